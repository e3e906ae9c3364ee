package com.quadania.mobileappsdk.log;

import android.util.Log;

import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;

/** Log of the pay and share parts: info lines always, debug lines when ZTHttpService.isDebug. */
public class GiantSDKLog {
    private static final String TAG = "GiantSDK";
    private static final GiantSDKLog INSTANCE = new GiantSDKLog();

    public static GiantSDKLog getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        d(TAG, msg);
    }

    public void d(String tag, String msg) {
        if (ZTHttpService.isDebug) {
            Log.d(tag, msg);
        }
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
