/* STAND-IN for the c7723 channel SDK (com.game.sdk), which no registry serves: see TTWSDKManager. */
package com.game.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** The channel's splash: a plain coloured screen for two seconds, then onSplashStop. */
public abstract class BzSdkSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getSplashOrientation());
        TextView splash = new TextView(this);
        splash.setText("7723 channel splash");
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.rgb(46, 125, 50));
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 2000);
    }

    public abstract void onSplashStop();

    public abstract int getSplashOrientation();
}
