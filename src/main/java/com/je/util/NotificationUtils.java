/*
 * Covers this app's notification settings: checkNotifySetting reports whether notifications are
 * enabled, and openNotifyView opens the system page where the player can change that.
 */
package com.je.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    /**
     * Opens the system page of this app's notification settings.
     */
    public static void openNotifyView(Context context) {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        // From Android 8 the settings page reads the package from EXTRA_APP_PACKAGE; earlier
        // versions read the "app_package" and "app_uid" extras, so the extras are chosen by
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    public static boolean checkNotifySetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
