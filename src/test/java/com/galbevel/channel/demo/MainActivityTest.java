/*
 * Runs the channel demo's main activity under Robolectric with a scripted channel SDK. It checks
 * the splash, auto login, account conversion, pay, quit and logout messages, lifecycle forwarding,
 * and which buttons the channel supports. Before each test the channel has no account and no
 * payment, and the framework's accid is cleared. Results are read from log lines under the giant,
 * TTWSDK and push tags, from the latest toast, and from the framework's user info. idle runs the
 * queued main-thread work, which is where the channel setup completes after the activity is
 * created.
 */
package com.galbevel.channel.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galbevel.channel.c7723.QuadaNiaSplash;
import com.game.sdk.TTWSDKManager;
import com.quadania.mobileappsdk.common.IZTLibBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Message number and errcode pairs, filled only by the listener the quit test installs.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void signedOut() {
        TTWSDKManager.setAccount(null);
        TTWSDKManager.setPaid(false);
        IZTLibBase.getUserInfo().set("accid", null);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, including the posted setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        // Each message goes on its own line, so a pattern over the result needs (?s) to span
        // lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    private static View button(MainActivity a, String name) {
        // Buttons are found by the id name quadania_test_btn_ plus the given name. An id missing
        // from the layout yields null.
        return a.findViewById(a.getResources().getIdentifier("quadania_test_btn_" + name, "id", a.getPackageName()));
    }

    private static MainActivity started() {
        // setup runs create, start and resume. idle then lets the posted channel setup run.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void startShowsSplashSetsChannelUpAndAutoLogsIn() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The splash is the first activity started, before any setup work runs.
        Intent splash = shadowOf(a).getNextStartedActivity();
        assertEquals(QuadaNiaSplash.class.getName(), splash.getComponent().getClassName());
        idle();
        // message 8 -> auto login; no channel account -> message 1 with errcode -1
        assertTrue(logs("giant"), logs("giant").matches("(?s).*what:8 errorcode:0.*what:1 errorcode:-1.*"));
        // The failed conversion's message is shown as a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"errcode\":-1"));

        QuadaNiaSplash s = Robolectric.buildActivity(QuadaNiaSplash.class, splash).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.getRequestedOrientation());
        assertFalse(s.isFinishing());
        // The splash is still open before the looper advances, and finishes within two seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(s.isFinishing());
    }

    @Test
    public void loginButtonConvertsTheChannelAccount() {
        MainActivity a = started();
        // The account is set after startup, so the auto login has already failed and this click
        // converts it.
        TTWSDKManager.setAccount("tester");
        button(a, "login").performClick();
        assertTrue(logs("giant").contains("what:1 errorcode:0"));
        // The converted id is the channel prefix c7723_ followed by the channel account name.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"accid\":\"c7723_tester\""));
        assertEquals("c7723_tester", IZTLibBase.getUserInfo().get("accid"));
        // Logging in also stores the demo's role, with char id 123 in zone1.
        assertEquals("123", IZTLibBase.getUserInfo().get("charid"));
        assertEquals("zone1", IZTLibBase.getUserInfo().get("zoneName"));
        assertTrue(IZTLibBase.getInstance().isLogined());
    }

    @Test
    public void payButtonNeedsAnAccountAndReportsTheChannelAnswer() {
        MainActivity a = started();
        // Without an account the pay click is refused before the channel. TTWSDK then logs only
        // the earlier login call.
        button(a, "pay").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not logged in"));
        assertEquals("", logs("TTWSDK").replace("login\n", ""));

        TTWSDKManager.setAccount("tester");
        button(a, "login").performClick();
        button(a, "pay").performClick();
        // amount 100 cents -> "1"; no char id / server name: the role data from loginOkQuadaNia
        assertTrue(logs("TTWSDK"), logs("TTWSDK").contains(
                "pay 1 role 123/giant server 1/zone1 product 红领巾 order 5256-c7723_tester-com.juzi.balls.mogu.100-100-"));
        // The channel answers failure while unpaid. setPaid makes the same request succeed.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("支付失败"));
        TTWSDKManager.setPaid(true);
        button(a, "pay").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("支付完成"));
    }

    @Test
    public void quitAndChannelLogoutReachTheListener() {
        MainActivity a = started();
        // message 4 makes the demo exit the process: a listener of the test's own takes the messages
        IZTLibBase.getInstance().initQuadaNia(BuildConfig.GAME_ID, "GameName", true,
                (m, e, j) -> got.add(m + " " + e));
        // Lets the new init deliver its message 8 before back is pressed.
        idle();
        // Back is consumed and reaches the test's listener as message 4.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("[8 0, 4 0]", got.toString());

        TTWSDKManager.setAccount("tester");
        button(a, "login").performClick();
        button(a, "quit").performClick();
        // Quit while logged in first opens a confirm dialog, so only the login's message 1 has
        // arrived.
        assertEquals("[8 0, 4 0, 1 0]", got.toString());
        // Confirming the dialog sends message 4.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[8 0, 4 0, 1 0, 4 0]", got.toString());

        button(a, "login").performClick();
        // A logout started by the channel reaches the game as message 7 and clears the login
        // state.
        TTWSDKManager.channelLogout();
        assertEquals("[8 0, 4 0, 1 0, 4 0, 1 0, 7 0]", got.toString());
        assertFalse(IZTLibBase.getInstance().isLogined());
    }

    @Test
    public void lifecycleReachesTheChannelOnceItIsSetUp() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Before idle the channel is not set up yet, so lifecycle calls are not forwarded.
        assertFalse(logs("TTWSDK").contains("onResume"));
        idle();
        c.pause().resume().stop().destroy();
        // Pause, resume and destroy reach the channel, and stop does not.
        assertEquals("login\nonPause\nonResume\nonDestroy\n", logs("TTWSDK"));
    }

    @Test
    public void onlyLayoutButtonsOfThisChannelAreEnabledAndExtraFunctionsAreUnsupported() {
        MainActivity a = started();
        for (String name : new String[]{"center", "switch", "loadad", "showad", "community"}) {
            assertFalse(name, button(a, name).isEnabled());
        }
        assertTrue(button(a, "login").isEnabled() && button(a, "realname").isEnabled());
        assertTrue(logs("push").contains("init:---------------> isSupport not supported by c7723"));
        ViewGroup buttons = (ViewGroup) button(a, "login").getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Clicks every enabled button past the first three children, exercising the extra
            // functions.
            if (buttons.getChildAt(i).isEnabled() && i > 2) buttons.getChildAt(i).performClick();
        }
        for (String name : new String[]{"getRegId", "loadChannelAd", "showChannelAd", "checkLicense", "setAchievement",
                "getThirdInfo", "startAuthManagePage", "startJoinFriend", "becomeWithSessionTokenInBackground"}) {
            // Each unsupported function returns a text naming itself and the channel c7723 instead
            // of throwing.
            assertEquals(name + " not supported by c7723", IZTLibBase.getInstance().callFunction(name, null));
        }
    }
}
