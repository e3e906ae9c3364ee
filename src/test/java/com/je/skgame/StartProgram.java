/*
 * Builds a launch intent from system properties and may first set up another activity (-Dbefore).
 * It may also swap the intent for a WeChat reply built by weChatResponse (-Dwechat). It then
 * starts the program under Robolectric with native graphics and advances the main looper alongside
 * real sleeps. Finally print walks the activity's view tree, and that of a showing dialog, and
 * -Dpng saves whichever of the two is on top.
 */
package com.je.skgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts one program the way Android does (README): -Dprogram=activity class, optional
 * -Daction, -Ddata and -Dextras="key=value;key=value". Prints the app's log lines and what the
 * screen shows. Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Test
    public void start() throws Exception {
        // Robolectric keeps android.util.Log output to itself unless given a stream; setting it
        // before the activity is built lets lines logged in onCreate show too.
        ShadowLog.stream = System.out;
        // An unset program property or a class that is not an Activity fails here, before any
        // activity starts.
        Class<? extends Activity> program = Class.forName(System.getProperty("program")).asSubclass(Activity.class);
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        intent.setClassName("com.je.skgame", program.getName());
        if (System.getProperty("data") != null) {
            intent.setData(Uri.parse(System.getProperty("data")));
        }
        // Each piece splits at its first '=', so "a=1;b=x=y" gives a="1" and b="x=y"; every value
        // is a String, and pieces without '=' (such as the single empty piece of the default "")
        // are skipped.
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        if (System.getProperty("before") != null) {
            // This activity is taken through create, start and resume and is never destroyed, so
            // whatever it leaves behind is still in place when the program starts.
            Robolectric.buildActivity(Class.forName(System.getProperty("before")).asSubclass(Activity.class)).setup();
        }
        if (System.getProperty("wechat") != null) {
            // The reply replaces the whole intent, so action, data and extras gathered above are
            // dropped.
            intent = weChatResponse(System.getProperty("wechat"));
        }
        Activity activity = Robolectric.buildActivity(program, intent).setup().get();
        // Timers of the app run on real threads: let real time pass while the looper runs.
        for (long i = 0; i < Long.getLong("seconds", 10) * 10; i++) {
            // With the default of 10 seconds this runs 100 steps; each sleep gives the app's own
            // threads real time, and idleFor moves the looper clock by the same 100 ms so delayed
            // posts become due.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("==== screen of " + program.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
        View screen = activity.getWindow().getDecorView();
        // Only the most recently created dialog is looked at; one that was dismissed is skipped by
        // isShowing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("==== dialog on top");
            screen = dialog.getWindow().getDecorView();
            print(screen, "");
        }
        // A width of 0 means the view was never laid out, and createBitmap rejects zero sizes; PNG
        // is lossless, so the quality 100 has no effect.
        if (System.getProperty("png") != null && screen.getWidth() > 0) {
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The intent WeChat sends back: "auth:errCode:code" or "share:errCode", made by WeChat's own SDK. */
    private static Intent weChatResponse(String spec) {
        // "auth:0:abc" gives a SendAuth.Resp with errCode 0 and code "abc", while "share:-2" gives
        // a SendMessageToWX.Resp with errCode -2. Any first part other than "auth" counts as
        // share. A missing errCode throws ArrayIndexOutOfBoundsException and a non-number throws
        // NumberFormatException.
        String[] parts = spec.split(":");
        BaseResp resp = "auth".equals(parts[0]) ? new SendAuth.Resp() : new SendMessageToWX.Resp();
        resp.errCode = Integer.parseInt(parts[1]);
        if (resp instanceof SendAuth.Resp && parts.length > 2) {
            ((SendAuth.Resp) resp).code = parts[2];
        }
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.je.skgame";
        args.targetClassName = "com.je.skgame.wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Robolectric records activities started from the application instead of launching them,
        // so the intent the SDK built with the bundle is read back here; it is null if send
        // started nothing.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth first, two more spaces per level. An INVISIBLE or GONE view hides its whole subtree.
     * TextView subclasses print under their own simple name, and only when they hold text. A
     * WebView is also a ViewGroup, so its children are visited after its URL line.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
