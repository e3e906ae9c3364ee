/*
 * Builds the three payment page addresses: the game's pay query from the stored game id plus the
 * launching Intent's extras, the oversea page with game id and language, and a fixed page.
 */
package com.evvenia.gup.payment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quadania.mobileappsdk.common.ZTSharedPrefs;

import java.util.TreeSet;

/** The payment pages' addresses. */
public class MethodsUtil {
    /** The query of the game's pay page: the game id, then the Intent's extras by name. */
    public static String getPayUrl(Context context, Intent intent) {
        // The builder has no scheme, host or path, so the result carries only the encoded query.
        Uri.Builder query = new Uri.Builder().appendQueryParameter("game_id", ZTSharedPrefs.getString(context, "game_id"));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Sorting the keys makes the order stable: extras {b=2, a=1} give game_id first, then
            // a=1, then b=2. A null extra value becomes "null".
            for (String key : new TreeSet<String>(extras.keySet())) {
                query.appendQueryParameter(key, String.valueOf(extras.get(key)));
            }
        }
        return query.build().toString();
    }

    public static String getOverseaPayUrl(Context context) {
        return Uri.parse("https://pay-sdk.example/oversea").buildUpon()
                .appendQueryParameter("game_id", ZTSharedPrefs.getString(context, "game_id"))
                .appendQueryParameter("lang", context.getResources().getConfiguration().locale.toLanguageTag())
                .build().toString();
    }

    public static String getZTHTPayUrl() {
        return "https://pay-sdk.example/ztht";
    }
}
