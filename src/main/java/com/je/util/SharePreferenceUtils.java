/*
 * Gives static int and long access to the one SharedPreferences object stored by
 * setDefaultPreference. Every getter and setter uses that field, so setDefaultPreference must run
 * before any of them. Writes use apply, so a read right after a set sees the new value while the
 * disk write happens later.
 */
package com.je.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the preferences set as default (JeMainActivity sets "VersionUpdateState").
 */
public class SharePreferenceUtils {
    private static SharedPreferences preferences;

    public static void setDefaultPreference(Context context, SharedPreferences prefs) {
        // Replaces any object set before; only prefs is kept.
        preferences = prefs;
    }

    public static int getPrefInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void setPrefInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getPrefLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void setPerfLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
