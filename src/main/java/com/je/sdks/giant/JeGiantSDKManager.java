/*
 * Connects the game to the IZTLibBase framework. onInit has the manifest-named channel adapter
 * created and started, and it turns every message the framework sends back into JSON with method,
 * errcode and msg, which goes to Unity under UNITY_METHOD. The lifecycle methods forward to the
 * adapter only after onInit has set mLib, so calls made earlier are dropped.
 */
package com.je.sdks.giant;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.je.natives.CallUnityHelper;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's bridge to the SDK framework: onInit brings it up for the game's activity and every
 * framework message goes to Unity; lifecycle calls are forwarded once it is up, ignored before.
 */
public class JeGiantSDKManager {
    /**
     * The game id passed to initQuadaNia; it is not final, so it can be assigned before onInit
     * runs.
     */
    public static String GIANT_GAME_ID = "YOUR_GIANT_GAME_ID";
    public static final String UNITY_METHOD = "OnGiantSDKFinished";

    private static JeGiantSDKManager instance;
    /**
     * Null until onInit, which is why every forwarding method checks it first.
     */
    private IZTLibBase mLib;

    public static JeGiantSDKManager Instance() {
        if (instance == null) {
            instance = new JeGiantSDKManager();
        }
        return instance;
    }

    public void onInit(Activity activity) {
        // newInstance throws IllegalStateException when the manifest names no usable adapter
        // class, so onInit fails before the framework starts.
        mLib = IZTLibBase.newInstance(activity);
        // The game's activity is portrait (manifest).
        mLib.initQuadaNia(GIANT_GAME_ID, activity.getPackageName(), true, new IZTListener() {
            @Override
            public void onFinished(int method, int errcode, JSONObject msg) {
                // A login result with method 1 and errcode 0 reaches Unity as a string like
                // {"method":1,"errcode":0,"msg":{...}}, where msg is the framework's object nested
                // inside.
                JSONObject json = new JSONObject();
                try {
                    json.put("method", method);
                    json.put("errcode", errcode);
                    json.put("msg", msg);
                } catch (JSONException e) {
                    // A JSONException is only printed; whatever was put before it is still sent.
                    e.printStackTrace();
                }
                CallUnityHelper.getInstance().CallBack(UNITY_METHOD, json.toString());
            }
        });
    }

    public void onStart() {
        // The base class does nothing here; it has an effect only when the adapter overrides it.
        if (mLib != null) mLib.onStartQuadaNia();
    }

    public void onRestart() {
        if (mLib != null) mLib.onRestartQuadaNia();
    }

    public void onResume() {
        if (mLib != null) mLib.onResumeQuadaNia();
    }

    public void onPause() {
        if (mLib != null) mLib.onPauseQuadaNia();
    }

    public void onStop() {
        if (mLib != null) mLib.onStopQuadaNia();
    }

    public void onDestroy() {
        if (mLib != null) mLib.destroyQuadaNia();
    }

    public void onNewIntent(Intent intent) {
        if (mLib != null) mLib.onNewIntentQuadaNia(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLib != null) mLib.onActivityResultQuadaNia(requestCode, resultCode, data);
    }

    // No channel adapter takes these four; the game forwards them for adapters that would.
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
