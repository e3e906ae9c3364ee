package com.quadania.hpsdk;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the maker's reporting SDK (HpStub): it logs each report it gets under the tag
 * "HpStub" instead of sending it.
 */
public class HpStub {
    private static final String TAG = "HpStub";

    public static void Initialize(Context context) {
        Log.i(TAG, "Initialize " + context.getPackageName());
    }

    public static void OnStart() {
        Log.i(TAG, "OnStart");
    }

    public static void OnStop() {
        Log.i(TAG, "OnStop");
    }

    public static void OnRestart() {
        Log.i(TAG, "OnRestart");
    }

    public static void OnResume() {
        Log.i(TAG, "OnResume");
    }

    public static void OnPause() {
        Log.i(TAG, "OnPause");
    }

    public static void OnDestroy() {
        Log.i(TAG, "OnDestroy");
    }

    public static void OnGiantSdkFinishedInit(String appId, String key, String region) {
        Log.i(TAG, "OnGiantSdkFinishedInit " + appId + " " + key + " " + region);
    }

    public static void OnGiantUserLogin(String userId, String entity, String extra) {
        Log.i(TAG, "OnGiantUserLogin " + userId + " " + entity + " " + extra);
    }
}
