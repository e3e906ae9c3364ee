/*
 * Marks the shared video finished, notifies the activity, then calls tryCloseVideo, which does
 * nothing unless videoFinished is already true.
 */
package com.je.game;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        PermissionsDialog.videoFinished = true;
        if (PermissionsDialog.activity != null) {
            PermissionsDialog.activity.videoPlayEndCallBack();
        }
        PermissionsDialog.tryCloseVideo();
    }
}
