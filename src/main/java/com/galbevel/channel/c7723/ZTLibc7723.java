/*
 * Adapts the host framework's channel contract to TTWSDKManager for the channel reported as
 * "c7723". initQuadaNia only opens the landscape splash activity. initEVVENIAChannelBack creates
 * the manager, registers the logout listener and reports readiness with code 8. Login, pay and
 * quit then use the manager and report their results with sendMessage: code 1 for a login failure,
 * 3 for pay, 4 for quit and 7 for logout. The pause, resume and destroy hooks forward to static
 * TTWSDKManager calls only once the manager field is set, so calls made before initialization are
 * ignored.
 */
package com.galbevel.channel.c7723;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnLogoutListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.util.UserManager;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.sdk.ZTConvertSimple;
import com.quadania.mobileappsdk.sdk.ZTSDK;

import java.util.HashMap;

/**
 * Channel adapter "c7723" around TTWSDKManager. sdkmanager exists only after initEVVENIAChannelBack,
 * so the lifecycle hooks check it for null.
 */
public class ZTLibc7723 extends IZTLibBase{
    /**
     * Stays null until initEVVENIAChannelBack assigns it. Every lifecycle hook and quitQuadaNia
     * test it to tell whether channel initialization has happened.
     */
    private TTWSDKManager sdkmanager;

    @Override
    public String getAdapter() {
        return "c7723";
    }

    @Override
    public int getPlatform() {
        return 202;
    }

    @Override
    public void destroyQuadaNia() {
        // The base teardown runs first. Any failure in the channel's static teardown is only
        // printed, so it cannot stop the destroy path.
        super.destroyQuadaNia();
        try {
            if(sdkmanager != null)
            {
                TTWSDKManager.onDestroy(mActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isHasQuitDialog() {
        // Returning true lets the demo's quit button go on to call quitQuadaNia.
        return true;
    }

    @Override
    public void initQuadaNia(String gameId, String subId, boolean isPortrait, IZTListener listener) {
        super.initQuadaNia(gameId, subId, isPortrait, listener);
        // Only shows the landscape splash here. The SDK manager is created later, in
        // initEVVENIAChannelBack.
        Intent intent = new Intent();
        intent.setClass(mActivity,QuadaNiaSplash.class);

        mActivity.startActivity(intent);
    }

    @Override
    public void loginQuadaNia(String channel, String zoneId, boolean hasRole) {
        super.loginQuadaNia(channel, zoneId, hasRole);

        // sdkmanager is used without a null check, so login requires initEVVENIAChannelBack to have
        // run first.
        sdkmanager.showLogin(mActivity, true,new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack result) {
                //成功回调
                Log.d("BZSDK", "loginSuccess logintime:" + result.logintime + " username:" + result.username);
                try {
                    // The numeric login time is passed as a decimal string. A failure in the
                    // conversion step is printed, and this callback then reports nothing.
                    convertAccount(result.username, "" + result.logintime, result.sign);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                //错误回调
                Log.d(TAG, "loginFail-loginFail:" + loginErrorMsg.code + "-errMsg:" + loginErrorMsg.msg);
                ZTMessage msgRes = new ZTMessage();
                // A login failure reaches the game as code 1 with errcode -1. The channel's error
                // code and message are only logged.
                msgRes.errcode = -1;
                sendMessage(1, msgRes);
            }
        });
    }

    /**
     * configMap is sent empty and the success callback does nothing.
     */
    private void convertAccount(String username, String loginTime, String token) {
        HashMap<String, Boolean> configMap = new HashMap<String, Boolean>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("logintime", loginTime);
        params.put("username", username);
        params.put("sign", token);
        // Hands the channel's login fields to the game listener, which performs the account
        // conversion. The success callback adds nothing further.
        mGameListener.convertAccount(mActivity, this, params, configMap, new ZTConvertSimple() {

            @Override
            public void onSuccess(ZTSDK sdk, IZTLibBase lib) {
            }

        });
    }

    @Override
    public void quitQuadaNia() {
        try {
            // A logged-in user goes through onKeyDownEvent and anyone else through recycle. Both
            // report code 4 only when the SDK fires logoutEvent. Before the SDK manager exists,
            // code 4 is sent at once. A thrown error is printed and no message is sent.
            if(sdkmanager != null && UserManager.getInstance(mActivity).checkLogin()) {
                sdkmanager.onKeyDownEvent( new OnLogoutListener() {
                    @Override
                    public void logoutEvent() {
                        ZTMessage msgRes = new ZTMessage();
                        msgRes.errcode = 0;
                        sendMessage(4, msgRes);
                    }
                });
            }else if(sdkmanager == null)
            {
                ZTMessage msgRes = new ZTMessage();
                msgRes.errcode = 0;
                sendMessage(4, msgRes);
            }else
            {
                sdkmanager.recycle(new OnLogoutListener() {
                    @Override
                    public void logoutEvent() {
                        ZTMessage msgRes = new ZTMessage();
                        msgRes.errcode = 0;
                        sendMessage(4, msgRes);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEVVENIAChannelBack(String gameId, String subId, boolean isPortrait) {
        super.initEVVENIAChannelBack(gameId, subId, isPortrait);
        /**
         * 游戏初始化
         */
        sdkmanager = TTWSDKManager.getInstance(mActivity);

        // Registered once at init time. A channel-side logout clears the stored "accid" before the
        // game receives code 7, so a handler reading user info afterwards sees no account.
        sdkmanager.logout(new OnLogoutListener() {
            @Override
            public void logoutEvent() {
                //登出回调
                IZTLibBase.getUserInfo().set("accid",null);
                ZTMessage msgRes = new ZTMessage();
                msgRes.errcode = 0;
                sendMessage(7, msgRes);
            }
        });


        // Code 8 is sent only after sdkmanager is assigned. The demo listener starts login on code
        // 8, so loginQuadaNia finds the manager ready.
        ZTMessage msgRes = new ZTMessage();
        msgRes.errcode = 0;
        sendMessage(8, msgRes);
    }

    @Override
    protected void postPayQuadaNia() {
        // The pay fields come from getPayInfo, which the base class prepares before calling this
        // method.
        ZTPayInfo payInfo = getPayInfo();

        try {
            // An empty or null char id, char name, zone id or server name falls back to the stored
            // user info keys "charid", "charname", "zoneId" and "zoneName". The amount is divided
            // by 100, so the demo's amount of 100 is passed as 1. The product name fills both the
            // name and description arguments. If the manager is not set, the exception is caught
            // and printed and no code 3 is sent.
            sdkmanager.showPay(mActivity, TextUtils.isEmpty(payInfo.getCharId()) ? getUserInfo().get("charid") : payInfo.getCharId(), TextUtils.isEmpty(payInfo.getCharName()) ? getUserInfo().get("charname") : payInfo.getCharName(),
                    payInfo.getAmount() / 100 + "", TextUtils.isEmpty(payInfo.getZoneId()) ? getUserInfo().get("zoneId") : payInfo.getZoneId()
                    , TextUtils.isEmpty(payInfo.getServerName()) ? getUserInfo().get("zoneName") : payInfo.getServerName(),
                    payInfo.getProductName(),payInfo.getProductName(), payInfo.getOrderId(), new OnPaymentListener() {
                @Override
                public void paymentSuccess(PaymentCallbackInfo result) {
                    //支付成功回调
                    ZTMessage msgRes = new ZTMessage();
                    msgRes.errcode = 0;
                    // Pay success and failure share code 3 and differ only in errcode, 0 or -1.
                    // The channel's message is only logged.
                    sendMessage(3, msgRes);
                    Log.d("BZSDK", "pay_result:" + result.msg);
                }

                @Override
                public void paymentError(PaymentErrorMsg errorMsg) {
                    //支付失败回调
                    ZTMessage msgRes = new ZTMessage();
                    msgRes.errcode = -1;
                    sendMessage(3, msgRes);
                    Log.d("BZSDK", "pay_result:" + errorMsg.msg);
                }
            });
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeQuadaNia() {
        super.onResumeQuadaNia();
        try {
            if(sdkmanager != null)
            {
                // Forwarded only after initialization, and any error is printed instead of
                // rethrown.
                TTWSDKManager.onResume(mActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPauseQuadaNia() {
        super.onPauseQuadaNia();
        try {
            if(sdkmanager != null) {
                // Pause follows the same guard as resume, so pause and resume calls stay paired
                // once the manager exists.
                TTWSDKManager.onPause(mActivity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
