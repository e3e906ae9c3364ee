/*
 * Timer task that treats the video as done when it fires. On the UI thread it sets videoFinished,
 * notifies the activity and calls tryCloseVideo, in the same order as VideoCompletionListener. If
 * activity is null when the task runs, nothing happens.
 */
package com.je.game;

import android.app.Activity;
import android.util.Log;

import com.je.config.GameConstants;

import java.util.TimerTask;

final class VideoTimeoutTask extends TimerTask {
    @Override
    public void run() {  // may be not in ui thread

        final Activity act = PermissionsDialog.activity;
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionsDialog.videoFinished = true;   // regarded as if the video played right after its timeout.
                    // Checked again because the static field is read anew when the posted runnable
                    // runs.
                    if (PermissionsDialog.activity != null) {
                        Log.i(GameConstants.TAG, "ShowVideo timeout");
                        PermissionsDialog.activity.videoPlayEndCallBack();
                    }
                    PermissionsDialog.tryCloseVideo();
                }
            });
        }
    }
}
