package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's Unity host activity: makes the player on create (the player sets
 * UnityPlayer.currentActivity) and shows it at once, or, after DelayStartUnity, when StartUnity is
 * called.
 */
public class JeBaseUnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    /** Set while the native side checks whether resources must be extracted, and its answer. */
    protected boolean m_NativeIsPatching = false;
    protected boolean m_NativePatch = false;
    private boolean m_DelayStartUnity = false;
    private boolean m_UnityStarted = false;

    public void DelayStartUnity() {
        m_DelayStartUnity = true;
    }

    public void StartUnity() {
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        m_UnityStarted = true;
        mUnityPlayer.resume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        if (!m_DelayStartUnity) {
            StartUnity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (m_UnityStarted) {
            mUnityPlayer.resume();
        }
    }
}
