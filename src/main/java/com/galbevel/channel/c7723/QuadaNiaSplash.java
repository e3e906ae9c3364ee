package com.galbevel.channel.c7723;

import android.content.pm.ActivityInfo;

import com.game.sdk.ui.BzSdkSplashActivity;

/**
 * Launched by initQuadaNia; closes itself when the splash stops and stays landscape.
 */
public class QuadaNiaSplash extends BzSdkSplashActivity {
    @Override
    public void onSplashStop() {
        finish();
    }

    @Override
    public int getSplashOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

}
