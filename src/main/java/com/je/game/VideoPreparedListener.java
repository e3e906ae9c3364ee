/*
 * Starts playback with crop-to-fill scaling once the player is ready, calls StartGame as playback
 * begins, and forwards later size changes to the held view.
 */
package com.je.game;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Both fields must be set before preparation completes; the size handler does not null-check
     * videoView.
     */
    CustomVideoView videoView;
    PermissionsDialog.StartGameListern startGameListener;

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        mp.start();
        mp.setLooping(false);

        startGameListener.StartGame();

        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoView.SetVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            }
        });
    }
}
