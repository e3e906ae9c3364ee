/*
 * All reports run on a Handler bound to the main looper. Each get call stops the previous task of
 * its kind and posts a new self-reposting task. The stop methods remove the current task. Battery
 * and signal each keep their own task field, so the two run and stop independently.
 */
package com.je.natives.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.je.natives.CallUnityHelper;
import com.je.util.SystemUtils;

/**
 * Reports the battery ("BatteryInfoResult": "percent:charging") and the signal
 * ("SignalInfoResult": "net status:level 0-4") to Unity at once and then every N seconds, until
 * stopped. A new request replaces the running one; N <= 0 reports once.
 */
public class SignalAndBatteryManager {
    private static SignalAndBatteryManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last posted task of each kind. The stop methods remove exactly these tasks.
     */
    private Runnable batteryTask;
    private Runnable signalTask;

    public static synchronized SignalAndBatteryManager getInstance() {
        if (instance == null) {
            instance = new SignalAndBatteryManager();
        }
        return instance;
    }

    public void getBatteryInfo(final Context context, int seconds) {
        // Stopping first means at most one battery loop runs, whatever the caller sends.
        stopGetBatteryInfo();
        batteryTask = repeat(seconds, () -> CallUnityHelper.getInstance().CallBack("BatteryInfoResult", readBattery(context)));
    }

    public void getSignalInfo(final Context context, int seconds) {
        stopGetSignalInfo();
        signalTask = repeat(seconds, () -> CallUnityHelper.getInstance().CallBack("SignalInfoResult",
                SystemUtils.getNetStatus(context) + ":" + readSignalLevel(context)));
    }

    public void stopGetBatteryInfo() {
        handler.removeCallbacks(batteryTask);
    }

    public void stopGetSignalInfo() {
        handler.removeCallbacks(signalTask);
    }

    /**
     * The task is posted at once, so the first report comes without delay. It then reposts itself
     * every seconds times 1000 ms, for example 5 gives 5000 ms. The long multiply keeps large
     * values from overflowing int.
     */
    private Runnable repeat(final int seconds, final Runnable report) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                report.run();
                if (seconds > 0) {
                    handler.postDelayed(this, seconds * 1000L);
                }
            }
        };
        handler.post(task);
        return task;
    }

    private static String readBattery(Context context) {
        // A null receiver returns the last sticky ACTION_BATTERY_CHANGED without registering
        // anything. Without one the report is "-1:0".
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "-1:0";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // FULL counts as charging, because the charger is still connected.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // Level is scaled to percent: level 45 with scale 50 gives 90, which reads "90:1" while
        // charging. A missing level gives -1.
        return (level < 0 ? -1 : level * 100 / scale) + ":" + (charging ? 1 : 0);
    }

    private static int readSignalLevel(Context context) {
        String net = SystemUtils.getNetStatus(context);
        // On Wi-Fi the RSSI is mapped to 5 buckets, 0 to 4.
        if ("WIFI".equals(net)) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? 0 : WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSignalStrength exists from Android P. Earlier versions, or no TelephonyManager,
        // report level 0.
        SignalStrength strength = tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? null : tm.getSignalStrength();
        return strength == null ? 0 : strength.getLevel();
    }
}
