package com.evvenia.gup.payment.api;

import android.app.Activity;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;

import org.json.JSONObject;

import java.util.Collections;

/**
 * State of the payment page and its report to the SDK framework: message 3, errcode 0 when the
 * state is 10 (paid), else -1. States: 10 done, 60 paying, 50 cancelled (the page's start value).
 */
public class PayPlatformSdk {
    private static final PayPlatformSdk INSTANCE = new PayPlatformSdk();
    private boolean mSendmessge;
    private int mCurrentState;
    private Activity mPayPage;

    public static PayPlatformSdk getInstance() {
        return INSTANCE;
    }

    /** The page follows the game: landscape when the framework was started for landscape. */
    public boolean isHorizontalScreen() {
        return IZTLibBase.getInstance() != null && IZTLibBase.getInstance().isLandscape();
    }

    public boolean isSendmessge() {
        return mSendmessge;
    }

    public void setSendmessge(boolean sendmessge) {
        mSendmessge = sendmessge;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int currentState) {
        mCurrentState = currentState;
    }

    /** The pay page's settings from the framework's config (JSON, e.g. page_type). */
    public String getDcversion() {
        return IZTLibBase.getUserInfo().get("config.dcversion");
    }

    /** The activity showing the pay page (set by BaseWebDefault), closed by callback. */
    public void setPayPage(Activity page) {
        mPayPage = page;
    }

    public void callback(String msg, int state) {
        callback(msg, state, true);
    }

    public void callback(String msg, int state, boolean closePage) {
        mSendmessge = false;
        if (IZTLibBase.getInstance() != null) {
            ZTMessage result = new ZTMessage();
            result.errcode = state == 10 ? 0 : -1;
            result.errmsg = msg;
            result.data = new JSONObject(Collections.singletonMap("state", state));
            IZTLibBase.getInstance().sendMessage(3, result);
        }
        if (closePage && mPayPage != null) {
            mPayPage.finish();
        }
    }
}
