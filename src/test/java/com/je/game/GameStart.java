package com.je.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.VideoView;

import com.unity3d.player.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game as Android does; finishSplash lets the splash video end as the player would. */
final class GameStart {
    /** A started game after a later launch: video ended, no dialogs, initPlugins run, Unity shown. */
    static JeMainActivity started() {
        RuntimeEnvironment.getApplication().getSharedPreferences(JeMainActivity.class.getName(), Context.MODE_PRIVATE)
                .edit().putBoolean("permissions_clicked", true).commit();
        ActivityController<JeMainActivity> controller = Robolectric.buildActivity(JeMainActivity.class).setup();
        finishSplash();
        return controller.get();
    }

    static void finishSplash() {
        VideoView video = ShadowDialog.getLatestDialog().findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
