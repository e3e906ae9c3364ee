/*
 * Acts as the framework's entry point and the base class of every channel adapter. newInstance
 * reads the adapter class name from the manifest meta-data, creates it by reflection and keeps it
 * as the process-wide instance. initQuadaNia must then run to store the listener and create the
 * ZTSDK that payQuadaNia and sendMessage depend on. Account and role values live in one static
 * UserInfo shared by every instance: isLogined reads "accid", and the role methods write charid,
 * charname, zoneId and zoneName. Subclasses supply identity, quit and postPayQuadaNia, and may
 * override the empty lifecycle hooks and the default login, user-centre and account-switch
 * methods.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.evvenia.gup.sharesdk.MShareSDK;
import com.quadania.mobileappsdk.sdk.ZTSDK;
import com.quadania.server.ZTGameServer;

import java.util.HashMap;

/**
 * The SDK framework's entry point. Each channel adapter extends it; newInstance makes the adapter
 * named by the manifest meta-data QUADANIA_CHANNEL_ADAPTER. Results go to the game's IZTListener
 * as numbered messages (1 login, 3 pay, 4 quit, 5/6 share, 7 logout, 8 channel ready).
 */
public abstract class IZTLibBase {
    private static final String ADAPTER_META_DATA = "QUADANIA_CHANNEL_ADAPTER";
    protected static final String TAG = "QuadaNia";

    /**
     * The last adapter made by newInstance; getInstance returns null before the first one.
     */
    private static IZTLibBase sInstance;
    /**
     * Static and final, so its values are kept when newInstance makes another adapter.
     */
    private static final UserInfo sUserInfo = new UserInfo();

    protected Activity mActivity;
    protected ZTSDK mGameListener;
    private IZTListener mListener;
    private ZTPayInfo mPayInfo;
    /**
     * Set by initQuadaNia; until then it is false, so isLandscape reports true.
     */
    private boolean mIsPortrait;

    public static IZTLibBase newInstance(Activity activity) {
        try {
            // An app with no meta-data, a missing key, an unknown class or a class that is not an
            // IZTLibBase all end in the IllegalStateException below.
            String name = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(ADAPTER_META_DATA);
            // Class.newInstance needs a public no-argument constructor in the adapter.
            IZTLibBase lib = (IZTLibBase) Class.forName(name).newInstance();
            // mActivity is set only after the constructor returns, so adapter constructors cannot
            // use it.
            lib.mActivity = activity;
            sInstance = lib;
            return lib;
        } catch (Exception e) {
            throw new IllegalStateException("no channel adapter in meta-data " + ADAPTER_META_DATA, e);
        }
    }

    public static IZTLibBase getInstance() {
        return sInstance;
    }

    /** Account, role and config.* values of the running session. */
    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public abstract String getAdapter();

    public abstract int getPlatform();

    public abstract boolean isHasQuitDialog();

    public abstract void quitQuadaNia();

    /** Hands the adapter's channel the order getPayInfo() holds. */
    protected abstract void postPayQuadaNia();

    public void enableDebugMode() {
        ZTGiantCommonUtils.ZTLog.debug = true;
    }

    /** Starts the framework; once it is up, the adapter sets its channel up in initEVVENIAChannelBack. */
    public void initQuadaNia(final String gameId, final String subId, final boolean isPortrait, IZTListener listener) {
        mListener = listener;
        mIsPortrait = isPortrait;
        mGameListener = new ZTSDK(gameId);
        ZTSharedPrefs.putPair(mActivity, "game_id", gameId);
        MShareSDK.getInstance().setContext(mActivity.getApplicationContext());
        // Posting to the main looper makes initEVVENIAChannelBack run later on the main thread,
        // after initQuadaNia has returned, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initEVVENIAChannelBack(gameId, subId, isPortrait);
            }
        });
    }

    public void initEVVENIAChannelBack(String gameId, String subId, boolean isPortrait) {
        ZTGiantCommonUtils.ZTLog.d(getAdapter() + " framework up: game " + gameId + " " + subId);
    }

    public void loginQuadaNia(String channel, String zoneId, boolean hasRole) {
        ZTGiantCommonUtils.ZTLog.d(getAdapter() + " login, zone " + zoneId);
    }

    public boolean isLogined() {
        // "Logged in" means "accid" has a value in the shared UserInfo.
        return sUserInfo.get("accid") != null;
    }

    /** An order id from the game server, then the adapter's channel pay; no account, no order: message 3, -1. */
    public void payQuadaNia(ZTPayInfo payInfo) {
        // Stored first so that getPayInfo returns this order both to postPayQuadaNia and after a
        // failure.
        mPayInfo = payInfo;
        try {
            // Any exception, including a null mGameListener when initQuadaNia has not run, ends in
            // message 3 with errcode -1 and the exception's message; postPayQuadaNia is then
            // skipped.
            payInfo.setOrderId(ZTGameServer.createOrder(mGameListener.getGameId(), sUserInfo.get("accid"),
                    payInfo.getProductId(), payInfo.getAmount()));
        } catch (Exception e) {
            ZTMessage msg = new ZTMessage();
            msg.errcode = -1;
            msg.errmsg = e.getMessage();
            sendMessage(3, msg);
            return;
        }
        postPayQuadaNia();
    }

    public ZTPayInfo getPayInfo() {
        return mPayInfo;
    }

    public void loginOkQuadaNia(String charId, String charName, String level, String zoneId, String zoneName) {
        // Login and role creation record the same role fields plus zoneName; level is not stored
        // by any of the role methods.
        setRole(charId, charName, zoneId);
        sUserInfo.set("zoneName", zoneName);
    }

    public void createRoleQuadaNia(String charId, String charName, String level, String zoneId, String zoneName) {
        loginOkQuadaNia(charId, charName, level, zoneId, zoneName);
    }

    public void roleLevelUpQuadaNia(String charId, String charName, String level, String zoneId, int vipLevel) {
        setRole(charId, charName, zoneId);
        ZTGiantCommonUtils.ZTLog.d("role " + charId + " level " + level);
    }

    private void setRole(String charId, String charName, String zoneId) {
        sUserInfo.set("charid", charId);
        sUserInfo.set("charname", charName);
        sUserInfo.set("zoneId", zoneId);
    }

    public boolean isHasCenterQuadaNia() {
        return false;
    }

    public boolean isHasSwitchAccountQuadaNia() {
        return false;
    }

    public void enterCenterQuadaNia() {
        ZTGiantCommonUtils.ZTLog.d(getAdapter() + " has no user center");
    }

    public void switchAccountQuadaNia() {
        ZTGiantCommonUtils.ZTLog.d(getAdapter() + " has no account switch");
    }

    /** Named extra functions of a channel; this framework's adapters implement none. */
    public String callFunction(String name, HashMap<String, String> params) {
        // Example: callFunction("share", params) returns "share not supported by " followed by the
        // adapter name.
        return name + " not supported by " + getAdapter();
    }

    public boolean isLandscape() {
        return !mIsPortrait;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void sendMessage(int method, ZTMessage msg) {
        // Messages sent before initQuadaNia sets a listener are dropped; errcode is passed on its
        // own as well as inside msg.toJson().
        if (mListener != null) {
            mListener.onFinished(method, msg.errcode, msg.toJson());
        }
    }

    public void onStartQuadaNia() {
    }

    public void onRestartQuadaNia() {
    }

    public void onResumeQuadaNia() {
    }

    public void onPauseQuadaNia() {
    }

    public void onStopQuadaNia() {
    }

    public void destroyQuadaNia() {
    }

    public void onNewIntentQuadaNia(Intent intent) {
    }

    public void onActivityResultQuadaNia(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A plain string map: keys that were never set return null, and it has no synchronisation.
     */
    public static class UserInfo {
        private final HashMap<String, String> mValues = new HashMap<String, String>();

        public String get(String key) {
            return mValues.get(key);
        }

        public void set(String key, String value) {
            mValues.put(key, value);
        }
    }
}
