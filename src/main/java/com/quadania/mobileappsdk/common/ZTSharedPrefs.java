/*
 * Stores and reads string pairs in one private preferences file that every framework caller
 * shares.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;

/** The framework's own key/value file on the device. */
public class ZTSharedPrefs {
    private static final String FILE = "quadania_sdk_prefs";

    public static String getString(Context context, String key) {
        // A missing key comes back as the empty string rather than null.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putPair(Context context, String key, String value) {
        // apply writes to disk in the background, but the next getString sees the new value at
        // once.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
