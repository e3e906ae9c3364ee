package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * STAND-IN for the Unity engine's player (the engine is the host program and is not rebuilt).
 * It is a plain view the activity can show, remembers the current activity, and logs every
 * message the Java side sends to the game's scripts under the tag "Unity".
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.BLACK);
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText("Unity player (stand-in)");
        addView(label);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }

    public void pause() {
        Log.i("Unity", "pause");
    }

    public void resume() {
        Log.i("Unity", "resume");
    }

    public void lowMemory() {
        Log.i("Unity", "lowMemory");
    }
}
