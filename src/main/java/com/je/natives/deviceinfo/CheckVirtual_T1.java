/*
 * Decides whether the app runs in an emulator by checking, in order, build fields, hardware names,
 * the qemu properties and the network operator name. The first check that matches returns true.
 */
package com.je.natives.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Emulator check from the build fields, the emulator's system properties and its fake operator.
 */
public class CheckVirtual_T1 {
    /**
     * Matched as substrings of the lowercased Build.HARDWARE, so "ranchu" is found in a value such
     * as "ranchu64".
     */
    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm_x86"};

    public static boolean isEmulator(Context context) {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.startsWith("sdk_gphone")) {
            return true;
        }
        String hardware = Build.HARDWARE.toLowerCase();
        for (String name : EMULATOR_HARDWARE) {
            if (hardware.contains(name)) {
                return true;
            }
        }
        // A value of "1" in either property marks a qemu-based system.
        if ("1".equals(getSystemProperty("ro.kernel.qemu")) || "1".equals(getSystemProperty("ro.boot.qemu"))) {
            return true;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An operator named "android" in any letter case counts as an emulator. A missing
        // TelephonyManager or a null name gives false.
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // gives "", which never equals "1".
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
