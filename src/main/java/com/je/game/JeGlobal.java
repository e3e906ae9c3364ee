package com.je.game;

import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

/**
 * App-wide access for code without a context of its own: it uses Unity's current activity.
 */
public class JeGlobal {
    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return UnityPlayer.currentActivity.getSharedPreferences(name, mode);
    }
}
