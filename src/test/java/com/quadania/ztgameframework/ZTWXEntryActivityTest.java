/*
 * Checks what ZTWXEntryActivity does with WeChat responses. Login results become WXCALLBACK
 * broadcasts to com.je.skgame. Share results reach the framework listener with
 * MPlatform.actionType as the message number. The config.wx.type user setting holds back one kind
 * or both. frameworkUp initialises the framework on a throwaway activity with a listener that
 * records into got, so each test builds its entry activity afterwards and feeds responses straight
 * to onResp.
 */
package com.quadania.ztgameframework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvenia.gup.sharesdk.controller.MPlatform;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZTWXEntryActivityTest {
    /**
     * Each entry is "message errCode errmsg"; message 8 is left out, so the lists asserted below
     * hold only the other messages.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void frameworkUp() {
        IZTLibBase lib = IZTLibBase.newInstance(Robolectric.buildActivity(Activity.class).setup().get());
        lib.initQuadaNia("5256", "Game", true, (m, e, j) -> {
            if (m != 8) got.add(m + " " + e + " " + j.optString("errmsg"));
        });
        // Each test starts with the key unset; only wxTypeConfigSuppressesResults sets it.
        IZTLibBase.getUserInfo().set("config.wx.type", null);
    }

    private static ZTWXEntryActivity entry() {
        // The empty intent gives WeChat's handleIntent nothing to decode, which is why responses
        // are passed to onResp directly.
        return Robolectric.buildActivity(ZTWXEntryActivity.class, new Intent()).setup().get();
    }

    private static BaseResp login(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-code";
        // The failed-login test expects this text back as the broadcast's JSONDATA.
        resp.errStr = "denied";
        return resp;
    }

    private static BaseResp share(int errCode) {
        BaseResp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void startRegistersTheShareAppIdAndHandsWeChatTheIntent() {
        ZTWXEntryActivity a = entry();
        assertEquals(0, a.mPlatform.mCallbackType);
        StringBuilder log = new StringBuilder();
        // The WeChat SDK logs under this tag; the test reads it to see that the placeholder share
        // app id was registered and that handleIntent ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) log.append(item.msg).append('\n');
        assertTrue(log.toString(), log.toString().contains("appId = YOUR_WX_SHARE_APP_ID"));
        assertTrue(log.toString().contains("handleIntent"));
    }

    @Test
    public void loginResultsAreBroadcastToThisPackage() {
        ZTWXEntryActivity a = entry();
        a.onResp(login(BaseResp.ErrCode.ERR_OK));
        a.onResp(login(BaseResp.ErrCode.ERR_USER_CANCEL));
        a.onResp(login(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertTrue(a.isFinishing());
        List<Intent> sent = broadcasts();
        // The first response already finishes the activity, yet all three are still broadcast, one
        // for each.
        assertEquals(3, sent.size());
        assertEquals("{\"code\":\"wx-code\"}", sent.get(0).getStringExtra("JSONDATA"));
        assertEquals("denied", sent.get(2).getStringExtra("JSONDATA"));
        for (int i = 0; i < 3; i++) {
            assertEquals("WXCALLBACK", sent.get(i).getAction());
            assertEquals("com.je.skgame", sent.get(i).getPackage());
            // CODE follows the result in order: ok gives 0, cancel gives -1, denied gives -2. The
            // default 9 fails the check if the extra is missing.
            assertEquals(-i, sent.get(i).getIntExtra("CODE", 9));
        }
        assertTrue(got.isEmpty());
    }

    @Test
    public void shareResultsGoToTheSdkListenerAsMessage5Or6() {
        ZTWXEntryActivity a = entry();
        // actionType is read when each response arrives, so changing it between calls switches the
        // message number from 5 to 6.
        MPlatform.actionType = 5;
        a.onResp(share(BaseResp.ErrCode.ERR_OK));
        a.onResp(share(BaseResp.ErrCode.ERR_SENT_FAILED));
        MPlatform.actionType = 6;
        a.onResp(share(BaseResp.ErrCode.ERR_USER_CANCEL));
        // The codes are the activity's own, not WeChat's. A failed send arrives as -4 and a cancel
        // as -1, each with its own Chinese errmsg.
        assertEquals("[5 0 微信分享成功, 5 -4 微信分享失败, 6 -1 取消微信朋友圈分享]", got.toString());
    }

    @Test
    public void wxTypeConfigSuppressesResults() {
        // Traced: "3" suppresses both kinds and leaves the activity running; "1" suppresses only
        // login, so one share arrives; "2" suppresses only share, so the later login yields the
        // single broadcast.
        IZTLibBase.getUserInfo().set("config.wx.type", "3");
        ZTWXEntryActivity a = entry();
        a.onResp(login(0));
        a.onResp(share(0));
        assertFalse(a.isFinishing());
        IZTLibBase.getUserInfo().set("config.wx.type", "1");
        a.onResp(login(0));
        assertTrue(broadcasts().isEmpty() && got.isEmpty());
        a.onResp(share(0));
        assertEquals(1, got.size());
        IZTLibBase.getUserInfo().set("config.wx.type", "2");
        a.onResp(share(0));
        a.onResp(login(0));
        assertEquals(1, got.size());
        assertEquals(1, broadcasts().size());
    }
}
