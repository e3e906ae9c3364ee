package com.je.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.je.natives.LogHelper;

public class AppUtils {
    private static final long RESTART_DELAY_MS = 300;

    /**
     * Schedules the activity to start again in a moment, then finishes it and kills this process,
     * so the game comes back in a fresh process.
     */
    public static void flashToRestartApp(Activity activity) {
        Intent restart = new Intent(activity, activity.getClass());
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pending = PendingIntent.getActivity(activity.getApplicationContext(), 0, restart,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY_MS, pending);
        LogHelper.logD("flashToRestartApp: restart scheduled, killing the process");
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
