/*
 * Answers device queries for the game, each as a string: which of the given packages are
 * installed, what kind of network is active, and the SIM carrier's name.
 */
package com.je.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class SystemUtils {
    /**
     * One flag per name, in the given order: "1" installed, "0" not, joined by ','.
     */
    public static String checkAppInstalled(String[] packageNames, Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder result = new StringBuilder();
        for (String name : packageNames) {
            if (result.length() > 0) {
                result.append(',');
            }
            try {
                // Only the exception matters here: NameNotFoundException marks the package as
                // missing, and the returned info is not used.
                pm.getPackageInfo(name, 0);
                result.append('1');
            } catch (PackageManager.NameNotFoundException e) {
                result.append('0');
            }
        }
        return result.toString();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (another mobile kind), "NONE" when not connected,
     * "UNKNOWN" for other networks.
     */
    public static String getNetStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not yet connected all
        // give "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any other connected type, such as ethernet, gives "UNKNOWN".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // Groups mobile subtypes by generation; a subtype not listed, such as
        // NETWORK_TYPE_UNKNOWN, falls to "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * The SIM's carrier name, "" without a SIM.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null name gives ""; with a SIM present the carrier's
        // name is returned as the system reports it.
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }
}
