/*
 * Handles a playback failure. It records the error flag in the activity's private preferences and
 * starts the game through the listener. It then marks the video finished, closes the shared dialog
 * at once instead of going through tryCloseVideo, and falls back to Unity's default splash.
 */
package com.je.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

import com.je.config.GameConstants;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * Both fields must be set before an error arrives, because onError dereferences them without
     * checks.
     */
    Activity activity;
    PermissionsDialog.StartGameListern startGameListener;

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.i(GameConstants.TAG, "ShowVideo onError " + what + " " + extra);
        SharedPreferences preference = activity.getPreferences(Context.MODE_PRIVATE);
        preference.edit().putBoolean(GameConstants.PREFKEY_SHOWVIDEO_ERROR, true).apply();
        startGameListener.StartGame();
        PermissionsDialog.videoFinished = true;
        PermissionsDialog.closeDialog();
        if (PermissionsDialog.activity != null) PermissionsDialog.activity.UseUnityDefaultSplashBeginUnity();
        return false;
    }
}
