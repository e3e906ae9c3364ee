/*
 * Returns true for every touch, so the view it is attached to never runs its own touch handling.
 */
package com.je.game;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; // consume every touch
    }
}
