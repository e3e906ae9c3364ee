package com.je.game;

import android.content.Context;

/**
 * Tells whether the game's resources must be extracted again: on the first launch after an
 * install or update.
 */
public class JePatchsHandler {
    public interface PatchListener {
        void onFinsh(boolean needPatch);
    }

    public void onPatchListener(Context context, PatchListener listener) {
        listener.onFinsh(JeGameUtility.isInstalledLaunch(context));
    }
}
