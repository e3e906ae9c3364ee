/*
 * Static wrappers over android.util.Log. d, e and i take the caller's tag.
 */
package com.je.natives;

import android.util.Log;

import com.je.config.GameConstants;

/**
 * Log lines of the native side: with a tag, or under GameConstants.TAG.
 */
public class LogHelper {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Logs at info level. logD and logE are the debug and error forms under the same tag.
     */
    public static void log(String msg) {
        Log.i(GameConstants.TAG, msg);
    }

    public static void logD(String msg) {
        Log.d(GameConstants.TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(GameConstants.TAG, msg);
    }
}
