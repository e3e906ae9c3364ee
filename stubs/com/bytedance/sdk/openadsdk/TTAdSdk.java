package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the CSJ (Pangle) ad SDK, which no registry serves: only the reward-video calls
 * CSJAdManager makes. Like the real service it can only show what it has in stock: a code id has
 * reward videos only as many as a test's own call stocked (addRewardVideo); otherwise the load
 * fails with "no ad". A shown video is watched to its end (reward verified), then closed.
 */
public class TTAdSdk {
    public static final int ERROR_NOT_INIT = 4000;
    public static final int ERROR_NO_AD = 20001;

    public interface RewardVideoListener {
        void onError(int code, String message);

        void onRewardVerify(boolean rewardVerify);

        void onAdClose();
    }

    private static String appId;
    private static final Map<String, Integer> stock = new HashMap<>();

    public static void init(String id) {
        appId = id;
    }

    public static synchronized void addRewardVideo(String codeId) {
        Integer count = stock.get(codeId);
        stock.put(codeId, count == null ? 1 : count + 1);
    }

    public static synchronized void showRewardVideo(Activity activity, String codeId, final RewardVideoListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onError(ERROR_NOT_INIT, "sdk not initialised");
            return;
        }
        Integer count = stock.get(codeId);
        if (count == null || count == 0) {
            listener.onError(ERROR_NO_AD, "no ad for " + codeId);
            return;
        }
        stock.put(codeId, count - 1);
        activity.runOnUiThread(() -> {
            listener.onRewardVerify(true);
            listener.onAdClose();
        });
    }
}
