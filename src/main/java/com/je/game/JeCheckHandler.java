package com.je.game;

import android.app.Activity;

/**
 * Decides whether the launch may go on after the splash video.
 */
public class JeCheckHandler {
    private static JeCheckHandler instance;

    public static JeCheckHandler Instence() {
        if (instance == null) {
            instance = new JeCheckHandler();
        }
        return instance;
    }

    /** The launch goes on only while the activity is still there. */
    public boolean checkLaunchValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
