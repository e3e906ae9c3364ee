/*
 * Plays a bundled splash video full screen in a borderless dialog, then hands control back to the
 * main activity when playback ends, fails, or runs past eight seconds. openSplashVideo stores the
 * activity and, on Lollipop or later, builds the dialog and video view in showVideoUI, which wires
 * up the prepared, completion and error listeners. Completion and the timer both go through
 * TryCloseVideoUI(true). That call closes the dialog on the UI thread and calls the activity's end
 * callback. An error records a preference flag and calls TryCloseVideoUI(false), which starts the
 * default splash instead. The shared isClosed flag lets the timer skip its close once closeVideoUI
 * has already run.
 */
package com.je.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import androidx.annotation.RequiresApi;

import com.je.config.GameConstants;
import com.je.natives.LogHelper;
import com.unity3d.player.R;

import java.util.Timer;
import java.util.TimerTask;

public class JeVideoView {

    private Dialog dialog;
    private MediaController mediaController;

    private JeMainActivity activity;

    private boolean isClosed;

    /**
     * Returns true in every case, so touches on the video view never reach the view's own touch
     * handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (activity == null) {
                return true;
            }
            LogHelper.d(GameConstants.TAG, "=== [JeVideoView]  OnTouchListener ");
            return true;
        }
    };

    /**
     * Created lazily by getInstace, and no other code here assigns it.
     */
    static JeVideoView instance;

    private MediaPlayer.OnErrorListener errorListener;

    public JeVideoView() {
        // registered with the video view in showVideoUI
        errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The activity field must already be set by openSplashVideo, because it is
                // dereferenced without a check.
                SharedPreferences preference = activity.getPreferences(Context.MODE_PRIVATE);
                preference.edit().putBoolean(GameConstants.PREFKEY_SHOWVIDEO_ERROR, true).apply();
                TryCloseVideoUI(false);
                return false;
            }
        };
    }

    public static JeVideoView getInstace() {
        if (instance == null) {
            instance = new JeVideoView();
        }
        return instance;

    }


    private CustomVideoView videoView;

    /**
     * Starts playback with crop-to-fill scaling once the source is ready, then forwards later size
     * changes to the custom view. The null check covers size events that arrive after closeVideoUI
     * has cleared videoView.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mp.start();
            mp.setLooping(false);

            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if(videoView != null){
                        videoView.SetVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                }
            });

        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            TryCloseVideoUI(true);
        }
    };

    /**
     * Does nothing when there is no activity or when the launch check fails. With call true, it
     * closes the dialog and notifies the activity on the UI thread, so it can be called from the
     * timer's thread. With false, it leaves the dialog open and asks the activity to begin Unity
     * with its default splash.
     */
    public void TryCloseVideoUI(boolean call) {
        if(activity == null){
            return;
        }
        if(!JeCheckHandler.Instence().checkLaunchValid(activity)){
            LogHelper.e(GameConstants.TAG, "[JeVideoView] isVaildGo failure.");
            return;
        }
        if (call) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogHelper.d(GameConstants.TAG, "[JeVideoView] TryCloseVideoUI");
                    closeVideoUI();
                    activity.videoPlayEndCallBack();
                }
            });
        } else {
            activity.UseUnityDefaultSplashBeginUnity();
        }
    }


    /**
     * Sets isClosed first so a pending timer run skips its close. The fields are cleared, so a
     * second call changes nothing except the flag.
     */
    private void closeVideoUI() {
        LogHelper.d(GameConstants.TAG, "=== [JeVideoView] CloseVideoUI");
        isClosed = true;
        if (dialog != null) {
            dialog.hide();
            dialog.dismiss();
            videoView = null;
            dialog = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showVideoUI() {
        // Resetting the flag here lets the timer armed below close this showing.
        isClosed = false;
        mediaController = new MediaController(activity);
        dialog = new Dialog(activity, R.style.CheckPermissionDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        dialog.getWindow().setFlags(flag, flag);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));


        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        // Hides the status and navigation bars in sticky immersive mode, so a swipe only brings
        // the bars back briefly.
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOption);

        // Not cancelable, so the Back key cannot end the video; only the close paths above dismiss
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.videoview);
        videoView = dialog.findViewById(R.id.videoView);

        videoView.setOnTouchListener(touchListener);

        // The timeout is 1000 * 8 = 8000 ms. The task runs on the Timer's own thread, so it
        // cancels the timer to make it one-shot and posts the close to the UI thread. isClosed is
        // checked there, so a video that already finished is not closed twice.
        Timer mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimer.cancel();
                if(activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!isClosed){
                                isClosed = true;
                                LogHelper.d(GameConstants.TAG, "=== [JeVideoView] Timer TryCloseVideoUI ");
                                TryCloseVideoUI(true);
                            }
                        }
                    });
                }
            }
        }, 1000 * 8);

        videoView.setMediaController(mediaController);
        // Builds an android.resource URI from the package name and the raw resource id of the
        // splash video.
        videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.videosplash));

        videoView.start();

        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);

        dialog.show();

    }
    /**
     * act must be a JeMainActivity, or the cast throws ClassCastException. Below Lollipop nothing
     * is shown and no callback fires.
     */
    public void openSplashVideo(Activity act) {
        LogHelper.d(GameConstants.TAG, "=== [JeVideoView] openSplashVideo ");

        activity =  (JeMainActivity)act;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showVideoUI();
        }

    }


}
