package com.je.sdks.umeng;

import android.app.Activity;

import com.je.natives.LogHelper;
import com.leon.channel.helper.ChannelReaderUtil;
import com.umeng.commonsdk.UMConfigure;

public class UMengManager {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static UMengManager instance;

    public static UMengManager Instance() {
        if (instance == null) {
            instance = new UMengManager();
        }
        return instance;
    }

    /**
     * Starts UMeng's statistics under the app key and the APK's channel ("test" without one).
     * The game calls this after the player accepted the privacy policy.
     */
    public void init(Activity activity) {
        String channel = ChannelReaderUtil.getChannel(activity.getApplicationContext());
        if (channel == null || channel.isEmpty()) {
            channel = "test";
        }
        LogHelper.logD("UMeng init channel: " + channel);
        UMConfigure.preInit(activity.getApplicationContext(), UMENG_APP_KEY, channel);
        UMConfigure.submitPolicyGrantResult(activity.getApplicationContext(), true);
        UMConfigure.init(activity.getApplicationContext(), UMENG_APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
