/*
 * Holds one view and, acting as its system UI listener, reapplies the same six flags that
 * showVideoUI sets.
 */
package com.je.game;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final View view;

    SystemUiVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int flag) {
        // restore immersive full screen once the system bars come back
        if ((flag & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // Only the FULLSCREEN bit is tested, so a change that leaves it set is ignored.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
