/*
 * Launches JeMainActivity fresh under Robolectric to check its startup sequence: splash video,
 * privacy policy dialog, permission overview dialog, then the Unity player in the content view.
 * The permissions_clicked flag in the activity's preferences decides whether the dialogs appear. A
 * splash video error skips straight to Unity. Other checks cover deep-link parameters, launch
 * counting and shader-cache cleanup in VersionUpdateState, and lifecycle calls reaching logged SDK
 * hooks. Every launch is recorded so tearDown can destroy it.
 */
package com.je.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.je.config.JePermissions;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JeMainActivityLaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<JeMainActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() {
        JeVideoView.instance = null; // a fresh splash each test; earlier tests' 8 s timers see their own
        // AsyncTasks run synchronously on the calling thread, so their work is done by the time a
        // launch returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        for (ActivityController<JeMainActivity> c : launched) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy(); // a late splash timer then does nothing
            // Idling after each destroy lets posted work run against the destroyed activity here,
            // rather than during the next test.
            idle();
        }
    }

    private ActivityController<JeMainActivity> launch(Intent intent) {
        // setup drives the activity through create, start and resume; the looper is then idled so
        // posted startup work runs.
        ActivityController<JeMainActivity> c = Robolectric.buildActivity(JeMainActivity.class, intent).setup();
        launched.add(c);
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VideoView splashVideo() {
        // This relies on the splash being the newest dialog when it is called.
        return ShadowDialog.getLatestDialog().findViewById(R.id.videoView);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static String unityLog() {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) b.append(item.msg).append('\n');
        return b.toString();
    }

    private SharedPreferences activityPrefs() {
        return app.getSharedPreferences(JeMainActivity.class.getName(), Context.MODE_PRIVATE);
    }

    private static void assertUnityStarted(JeMainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Unity counts as started once a UnityPlayer is the first child of the content view and
        // its current activity is this one.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void firstLaunch_splashThenPolicyThenPermissionsThenUnity() {
        JeMainActivity activity = launch(null).get();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // The splash plays the raw videosplash resource, whose id ends the video URI, while the
        // content view stays empty until Unity starts.
        assertTrue(shadowOf(splashVideo()).getVideoURIString().endsWith("/" + R.raw.videosplash));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        GameStart.finishSplash();
        assertFalse(splash.isShowing());
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull(policy.findViewById(R.id.childText));
        click(policy, R.id.yes);

        Dialog permissions = ShadowDialog.getLatestDialog();
        ViewGroup items = permissions.findViewById(R.id.items);
        String[] names = {"相机", "相册", "设备", "麦克风", "定位", "存储"};
        // The permission overview lists six rows in a fixed order, each with a name, a non-empty
        // description and an icon.
        assertEquals(6, items.getChildCount());
        for (int i = 0; i < 6; i++) {
            View row = items.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.description)).getText().length() > 0);
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        }
        // The flag is written only when the overview's button is clicked, which is what lets later
        // launches skip the dialogs.
        assertFalse(activityPrefs().getBoolean("permissions_clicked", false));
        click(permissions, R.id.button);

        assertTrue(activityPrefs().getBoolean("permissions_clicked", false));
        assertUnityStarted(activity);
    }

    @Test
    public void policyNo_finishes_andItsLinksOpen() {
        JeMainActivity activity = launch(null).get();
        GameStart.finishSplash();
        Dialog policy = ShadowDialog.getLatestDialog();
        // Tapping the policy text opens the privacy URL with a view intent.
        click(policy, R.id.childText);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.studio.example/privacy", link.getDataString());
        click(policy, R.id.no);
        assertTrue(activity.isFinishing());
        // Declining finishes the activity without setting the flag, so the dialogs will show again
        // on the next launch.
        assertFalse(activityPrefs().getBoolean("permissions_clicked", false));
    }

    @Test
    public void laterLaunch_withDeepLink_skipsDialogs_andAlertOpensPermissionSettings() {
        // commit, unlike apply, writes before returning, so the launch below already sees the
        // flag.
        activityPrefs().edit().putBoolean("permissions_clicked", true).commit();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("skgame://open?jumpType=3&jumpValue=42"));
        JeMainActivity activity = launch(view).get();
        // The deep link's jumpType and jumpValue are joined as 3_42 and handed out only once; the
        // second call returns null.
        assertEquals("3_42", activity.onGetAwakeGameUrlInfo());
        assertNull(activity.onGetAwakeGameUrlInfo());

        GameStart.finishSplash();
        // Only the splash was ever shown, which shows the policy and permission dialogs were
        // skipped.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertUnityStarted(activity);
        assertTrue(unityLog().contains("JeSDKCallBack.SetActionUriParmams(skgame://open?jumpType=3&jumpValue=42)"));
        // initPlugins brought the SDK framework up: its messages reach Unity, the lifecycle reaches the channel
        assertTrue(unityLog().contains("JeSDKCallBack.OnGiantSDKFinished({\"method\":8,\"errcode\":0"));
        // Pausing the activity reaches the channel SDK, which logs onPause.
        launched.get(0).pause();
        assertTrue(ShadowLog.getLogsForTag("TTWSDK").stream().anyMatch(item -> item.msg.equals("onPause")));

        // A denied permission result brings up an alert whose positive button opens this app's
        // details page in settings.
        activity.onRequestPermissionsResult(JePermissions.REQUEST_CODE_PERMISSION_READ_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.je.skgame", settings.getDataString());
    }

    @Test
    public void videoError_startsUnityWithDefaultSplash() {
        JeMainActivity activity = launch(null).get();
        // A splash video error sets ShowVideo_Error in the preferences and starts Unity at once,
        // reporting the video end to Unity.
        shadowOf(splashVideo()).getOnErrorListener().onError(null, 1, 0);
        idle();
        assertTrue(activityPrefs().getBoolean("ShowVideo_Error", false));
        assertUnityStarted(activity);
        assertTrue(unityLog().contains("JeNativeCallBack.NativeVideoPlayEnd()"));
    }

    @Test
    public void createAndStop_countLaunches_cleanShaderCacheOncePerVersion_checkPatch_reportToHpStub() throws Exception {
        // A fixed lastUpdateTime gives both launches the same version, so the shader cache is
        // cleaned on the first launch and kept on the second.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = 1000;
        File cache = new File(app.getExternalCacheDir(), "UnityShaderCache");
        File shader = new File(cache, "a.bin");
        assertTrue(cache.mkdirs() && shader.createNewFile());
        SharedPreferences state = app.getSharedPreferences("VersionUpdateState", Context.MODE_PRIVATE);

        JeMainActivity first = launch(null).get();
        assertEquals(1, state.getInt("user_launch_times", 0));
        assertFalse(shader.exists());
        assertTrue((Boolean) ReflectionHelpers.getField(first, "m_NativePatch"));

        // The shader is recreated so the second launch can show it is left alone, while the count
        // rises to 2 and m_NativePatch stays false.
        assertTrue(shader.createNewFile());
        ActivityController<JeMainActivity> second = launch(null);
        assertEquals(2, state.getInt("user_launch_times", 0));
        assertTrue(shader.exists());
        assertFalse((Boolean) ReflectionHelpers.getField(second.get(), "m_NativePatch"));

        second.pause().stop();
        // Stopping lowers the launch count again, from 2 to 1.
        assertEquals(1, state.getInt("user_launch_times", 0));
        second.restart().pause().stop().destroy();
        List<String> hp = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HpStub")) hp.add(item.msg);
        // Each lifecycle step, from initialization with the package name to destroy, must reach
        // the HpStub log.
        for (String call : new String[]{"Initialize com.je.skgame", "OnStart", "OnResume", "OnPause", "OnStop", "OnRestart", "OnDestroy"}) {
            assertTrue(call, hp.contains(call));
        }
    }
}
