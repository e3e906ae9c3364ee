/*
 * Shows reward videos through TTAdSdk and reports each outcome to Unity. Instance creates the
 * singleton and initialises the SDK with the app id only on its first call, so show_video_ads
 * should be reached through Instance.
 */
package com.je.sdks.csjads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.je.natives.CallUnityHelper;
import com.je.natives.LogHelper;

/**
 * CSJ reward videos. The outcome goes to Unity as "CSJRewardVideoResult": "1" rewarded, "0" closed
 * without the reward, "-1:code" when no video could be shown.
 */
public class CSJAdManager {
    private static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    private static final String CSJ_REWARD_CODE_ID = "YOUR_CSJ_REWARD_CODE_ID";
    private static CSJAdManager instance;

    public static CSJAdManager Instance() {
        if (instance == null) {
            instance = new CSJAdManager();
            TTAdSdk.init(CSJ_APP_ID);
        }
        return instance;
    }

    public void show_video_ads(Activity activity) {
        TTAdSdk.showRewardVideo(activity, CSJ_REWARD_CODE_ID, new TTAdSdk.RewardVideoListener() {
            // A new listener is made for each video, so this flag starts false every time.
            // onRewardVerify sets it and onAdClose reads it: a verified reward followed by close
            // sends "1".
            private boolean rewarded;

            @Override
            public void onError(int code, String message) {
                LogHelper.logE("CSJ reward video error " + code + ": " + message);
                // The error code follows "-1:", so code 5 is sent as "-1:5".
                CallUnityHelper.getInstance().CallBack("CSJRewardVideoResult", "-1:" + code);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                rewarded = rewardVerify;
            }

            @Override
            public void onAdClose() {
                CallUnityHelper.getInstance().CallBack("CSJRewardVideoResult", rewarded ? "1" : "0");
            }
        });
    }
}
