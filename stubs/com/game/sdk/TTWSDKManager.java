/*
 * STAND-IN for the c7723 channel SDK (com.game.sdk: the channel's sign-in and billing service,
 * which no registry serves). Login answers the account a test has set with setAccount, else an
 * error; pay answers unpaid unless a test has called setPaid(true); channelLogout is the user
 * logging out in the channel's own UI. Requests are logged under the tag "TTWSDK".
 */
package com.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnLogoutListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.util.UserManager;

public class TTWSDKManager {
    private static final String TAG = "TTWSDK";
    private static final TTWSDKManager INSTANCE = new TTWSDKManager();
    private static String sAccount;
    private static boolean sPaid;
    private OnLogoutListener mLogoutListener;
    private Context mContext;

    public static TTWSDKManager getInstance(Context context) {
        INSTANCE.mContext = context;
        return INSTANCE;
    }

    public static void setAccount(String username) {
        sAccount = username;
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void channelLogout() {
        UserManager.setUser(null);
        if (INSTANCE.mLogoutListener != null) {
            INSTANCE.mLogoutListener.logoutEvent();
        }
    }

    public void logout(OnLogoutListener listener) {
        mLogoutListener = listener;
    }

    public void showLogin(Activity activity, boolean autoLogin, OnLoginListener listener) {
        Log.i(TAG, "login");
        if (sAccount == null) {
            listener.loginError(new LoginErrorMsg(-1, "no channel account"));
            return;
        }
        UserManager.setUser(sAccount);
        long time = System.currentTimeMillis() / 1000;
        listener.loginSuccess(new LogincallBack(sAccount, time, Integer.toHexString((sAccount + time).hashCode())));
    }

    public void showPay(Activity activity, String roleId, String roleName, String money, String serverId,
                        String serverName, String productName, String productDesc, String orderId,
                        OnPaymentListener listener) {
        Log.i(TAG, "pay " + money + " role " + roleId + "/" + roleName + " server " + serverId + "/"
                + serverName + " product " + productName + " order " + orderId);
        if (sPaid) {
            listener.paymentSuccess(new PaymentCallbackInfo("paid order " + orderId));
        } else {
            listener.paymentError(new PaymentErrorMsg(-1, "unpaid order " + orderId));
        }
    }

    /** The channel's exit dialog; confirming ends the session. */
    public void onKeyDownEvent(final OnLogoutListener listener) {
        new AlertDialog.Builder(mContext).setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserManager.setUser(null);
                        listener.logoutEvent();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    public void recycle(OnLogoutListener listener) {
        Log.i(TAG, "recycle");
        UserManager.setUser(null);
        listener.logoutEvent();
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onDestroy(Context context) {
        Log.i(TAG, "onDestroy");
    }
}
