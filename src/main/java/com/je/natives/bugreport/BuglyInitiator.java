package com.je.natives.bugreport;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyInitiator {
    /**
     * Starts Bugly's crash reporting for this app under the given Bugly app id (release mode).
     */
    public static void initCrashReport(String appId, Context context) {
        CrashReport.initCrashReport(context.getApplicationContext(), appId, false);
    }
}
