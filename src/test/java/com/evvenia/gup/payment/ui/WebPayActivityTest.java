/*
 * Drives the payment web page activity under Robolectric. It checks which page each pay type
 * loads, how the window is sized, how the back key and pushed pay states behave, and what result
 * reaches the game. Before each test the framework starts for game 5078 with a listener that keeps
 * only message 3, as "errcode json" strings. So reports holds exactly the pay results the activity
 * sends back. The helpers open the activity with a pay type and key/value extras, find its web
 * view in the content fragment, and read the window's width and height.
 */
package com.evvenia.gup.payment.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evvenia.gup.payment.api.PayPlatformSdk;
import com.evvenia.gup.payment.base.BaseWebDefault;
import com.evvenia.gup.payment.utils.ConstantsUtil;
import com.quadania.mobileappsdk.common.IZTLibBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {
    /**
     * Pay results in arrival order, one entry per message 3.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void frameworkForAGameInLandscape() {
        IZTLibBase lib = IZTLibBase.newInstance(Robolectric.buildActivity(Activity.class).setup().get());
        lib.initQuadaNia("5078", "Game", false, (m, e, j) -> {
            if (m == 3) reports.add(e + " " + j);
        });
        // Clears any page_type setting, so the centred size applies unless a test sets it again.
        IZTLibBase.getUserInfo().set("config.dcversion", null);
    }

    /**
     * extras are read as key, value pairs, so they must come in an even count or the loop indexes
     * past the end.
     */
    private static ActivityController<WebPayActivity> open(String type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class);
        // A null type leaves the extra out, which selects the app page.
        if (type != null) intent.putExtra(ConstantsUtil.GIANT_PAY_TYPE, type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(WebPayActivity.class, intent).setup();
    }

    private static WebView web(WebPayActivity a) {
        // The web fragment is placed in android.R.id.content.
        return ((BaseWebDefault) a.getSupportFragmentManager().findFragmentById(android.R.id.content)).getWebView();
    }

    private static String size(WebPayActivity a) {
        WindowManager.LayoutParams wl = a.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so "-1x-1" means the page fills the window.
        return wl.width + "x" + wl.height;
    }

    @Test
    public void eachPayTypeOpensItsPage() {
        // With no type, the app page gets game id, amount and order from the extras. Type 1 gets
        // the overseas page with a language tag, and type 2 a fixed page.
        assertEquals("https://pay-sdk.example/app?game_id=5078&amount=600&order=A1",
                shadowOf(web(open(null, "order", "A1", "amount", "600").get())).getLastLoadedUrl());
        assertEquals("https://pay-sdk.example/oversea?game_id=5078&lang=en-US", shadowOf(web(open("1").get())).getLastLoadedUrl());
        assertEquals("https://pay-sdk.example/ztht", shadowOf(web(open("2").get())).getLastLoadedUrl());
    }

    @Test
    public void gamePageIsCentredUnlessThePageTypeAsksForTheFullWindow() {
        // Seeds the static scale fields with other values, so the assertion below shows the
        // activity replaces them per game.
        WebPayActivity.SCALE_W = 0.77f;
        WebPayActivity.WVH_W = 1.987f;
        // 470x320 landscape: game 5078's 0.83 of it, then its aspect factor 1.795 shortens the height
        assertEquals("390x217", size(open("0").get()));
        // Width is 470 × 0.83 ≈ 390. Height is 390 / 1.795 ≈ 217. SCALE_W now holds the game's
        // 0.83, not the seeded 0.77.
        assertEquals(0.83f, WebPayActivity.SCALE_W, 0f);
        assertEquals("-1x-1", size(open(null).get()));
        assertEquals("-1x-1", size(open("2").get()));
        // A page_type of 1 in the dcversion config makes even type 0 fill the window.
        IZTLibBase.getUserInfo().set("config.dcversion", "{\"page_type\":\"1\"}");
        assertEquals("-1x-1", size(open("0").get()));
    }

    @Test
    public void backStepsBackInThePageThenNeedsTwoPressesToCloseAndReport() {
        // With three history entries, back goes back one page, is consumed, and reports nothing.
        ActivityController<WebPayActivity> c = open("0");
        WebPayActivity a = c.get();
        for (String page : new String[]{"p1", "p2", "p3"}) shadowOf(web(a)).pushEntryToHistory(page);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        assertTrue(reports.isEmpty());

        // A fresh page has no history, so the first back press only shows a toast.
        c = open("0");
        a = c.get();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("Press back again to leave the payment page", ShadowToast.getTextOfLatestToast());
        assertTrue(reports.isEmpty());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The second press reports state 50 with errcode -1 and finishes the activity.
        assertEquals("[-1 {\"errcode\":-1,\"errmsg\":\"\",\"data\":{\"state\":50}}]", reports.toString());
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // Destroying after that finish must not send a second report.
        assertEquals(1, reports.size());
    }

    @Test
    public void pushedResultsReachThePageBridge() {
        ActivityController<WebPayActivity> c = open("0");
        // Each pushed status maps to a bridge name: 10 done, 60 doing, 50 cancel, 7 failed. Each
        // is passed to bridgeRedirect with an empty second argument.
        int[] states = {10, 60, 50, 7};
        String[] names = {"done", "doing", "cancel", "failed"};
        for (int i = 0; i < states.length; i++) {
            // newIntent delivers the status to the running activity instead of opening a new one.
            c.newIntent(new Intent().putExtra(ConstantsUtil.GIANT_PAY_STATUS, states[i]));
            assertEquals("javascript:bridgeRedirect('" + names[i] + "','')", shadowOf(web(c.get())).getLastLoadedUrl());
        }
    }

    @Test
    public void destroyReportsTheStateOnceAndARestoredPageCloses() {
        ActivityController<WebPayActivity> c = open("0");
        // The pay SDK's current state is what destroy reports. State 10 gives errcode 0.
        PayPlatformSdk.getInstance().setCurrentState(10);
        c.pause().stop().destroy();
        assertEquals("[0 {\"errcode\":0,\"errmsg\":\"\",\"data\":{\"state\":10}}]", reports.toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class);
        // An activity recreated from saved state, here an empty Bundle, finishes at once instead
        // of reloading a page.
        assertTrue(Robolectric.buildActivity(WebPayActivity.class, intent).setup(new Bundle()).get().isFinishing());
    }
}
