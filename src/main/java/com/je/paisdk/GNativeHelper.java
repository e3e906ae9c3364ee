package com.je.paisdk;

import android.content.res.AssetManager;

/**
 * Java side of the native kit libGNativekit (loaded by JeMainActivity).
 */
public class GNativeHelper {
    /** Hands the app's assets to the native side, which reads the game's packed files from them. */
    public static native void SetAssetManager(AssetManager assetManager);
}
