package com.quadania.mobileappsdk.common;

import android.util.Log;

public class ZTGiantCommonUtils {
    /** Framework trace lines, written only after IZTLibBase.enableDebugMode. */
    public static class ZTLog {
        static boolean debug;

        public static void d(String msg) {
            if (debug) {
                Log.d("ZTLog", msg);
            }
        }
    }
}
