/*
 * Gives the SDK's pages a context whose resources follow the framework's configured language tag.
 */
package com.quadania.mobileappsdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.quadania.mobileappsdk.common.IZTLibBase;

import java.util.Locale;

/** The SDK's pages speak the language the framework's config sets (config.language), else the device's. */
public class LanguageUtils {
    public static Context updateLanguage(Context context) {
        String language = IZTLibBase.getUserInfo().get("config.language");
        // A null or empty setting returns the same context, so the device locale applies.
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // The configuration is copied first, so the app's shared configuration is left unchanged.
        // A tag such as en-US picks the English resources.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(config);
    }
}
