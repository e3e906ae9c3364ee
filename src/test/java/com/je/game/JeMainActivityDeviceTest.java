/*
 * Exercises the device-facing methods of a started JeMainActivity under Robolectric: hardware and
 * emulator probes, network naming, periodic battery and signal reports, traceroute, quit and
 * restart, notification settings, channel-based store routing, APK download and install, SDK setup
 * and small system calls. Each test first changes shadowed Android state, then calls one game
 * method. It then checks the started intent, the shadow's recorded state or the messages logged
 * under the Unity tag. unity() counts those messages, so the expected numbers are exact counts,
 * not mere presence checks.
 */
package com.je.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.je.config.JePermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JeMainActivityDeviceTest {
    /**
     * The game reads the same application's system services, so state set on their shadows here is
     * what the game observes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Matches the text anywhere in each Unity-tagged message, so a call like "SignalInfoResult("
     * counts every signal report whatever its values.
     */
    static long unity(String call) {
        return ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.contains(call)).count();
    }

    /** Writes the channel into the APK's zip comment, as channel packaging does. */
    static void writeChannel(String channel) throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // ZipOutputStream refuses to finish an archive that has no entries, so one empty entry
            // is written before the comment is set.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment(channel);
        }
        // Pointing sourceDir at the temp archive makes later reads of the app's own APK see this
        // comment, so tests call this before the method that reads the channel.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void deviceInfo() {
        JeMainActivity game = GameStart.started();
        // Each emulator signal is tested alone: the ranchu hardware name and ro.kernel.qemu=1 each
        // turn the result true. Each is reset before the next check so one can't mask the other.
        assertFalse(game.isEmulator());
        ShadowBuild.setHardware("ranchu");
        assertTrue(game.isEmulator());
        ShadowBuild.reset();
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertTrue(game.isEmulator());
        ShadowSystemProperties.reset();

        assertFalse(game.getCPUName().isEmpty());
        assertTrue(game.getCPUNumber() > 0);
        assertEquals("armeabi-v7a", game.getCPUABI());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("CMCC");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // An LTE mobile connection is reported as 4G, joined by a comma to the SIM operator name
        // set above.
        assertEquals("4G,CMCC", game.getNetTypeAndName());

        game.checkAppInstalled(new String[]{"com.je.skgame", "com.not.installed"}, 7);
        game.checkAppInstalled(new String[0], 8);
        // Results are keyed by the request id: for 7, the installed package maps to 1 and the
        // missing one to 0, in input order. An empty array still answers, with nothing after the
        // colon.
        assertEquals(1, unity("CheckAppInstalledResult(7:1,0)"));
        assertEquals(1, unity("CheckAppInstalledResult(8:)"));
    }

    @Test
    public void batteryAndSignalReportEveryNSecondsUntilStopped() {
        JeMainActivity game = GameStart.started();
        // Level 40 on a scale of 50 is reported as 40 * 100 / 50 = 80, followed after the colon by
        // 1 for the charging status.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        game.getBatteryInfo(5);
        game.getSignalInfo(3);
        // Over 10 s, one report at the start plus one per period gives 1 + 10/5 = 3 battery
        // results and 1 + floor(10/3) = 4 signal results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        game.stopGetBatteryInfo();
        game.stopGetSignalInfo();
        // Another 10 s pass after both stops; the unchanged counts show the repeating reports were
        // cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, unity("BatteryInfoResult(80:1)"));
        assertEquals(4, unity("SignalInfoResult("));
    }

    @Test
    public void tracertReportsTheLoopbackHop() throws Exception {
        JeMainActivity game = GameStart.started();
        game.RunTracert("127.0.0.1", 3);
        // The traceroute finishes off the test thread, so the test polls for up to 100 × 100 ms =
        // 10 s until TracertEnd is logged.
        for (int i = 0; i < 100 && unity("TracertEnd") == 0; i++) {
            Thread.sleep(100);
        }
        // Loopback is reached on the first hop, so exactly one hop line is logged, numbered 1.
        assertEquals(1, unity("TracertResult(1 127.0.0.1 "));
        assertEquals(1, unity("TracertResult("));
        assertEquals(1, unity("TracertEnd(127.0.0.1)"));
    }

    @Test
    public void applicationQuitEndsTheProcessAndFlashToRestartAppSchedulesTheRestart() {
        JeMainActivity game = GameStart.started();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        game.applicationQuit();
        // Quitting leaves no restart alarm behind; it finishes the activity and kills the process,
        // which the shadow records instead of doing.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        game.flashToRestartApp();
        // The restart is an alarm whose PendingIntent relaunches JeMainActivity; its saved intent
        // is read back through two shadows.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(JeMainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void notificationSettings() {
        JeMainActivity game = GameStart.started();
        game.openNotifyView();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.je.skgame", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue(game.checkNotifySetting());
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // checkNotifySetting follows NotificationManager's enabled flag, which is true by default
        // and false once the shadow disables it.
        assertFalse(game.checkNotifySetting());
    }

    @Test
    public void channelChoosesTheStoreAndTheHpStubEntity() throws Exception {
        JeMainActivity game = GameStart.started();
        // Activities started while the game came up are cleared, so the null check below sees only
        // what jumpAppStore starts.
        shadowOf(game).clearNextStartedActivities();
        assertEquals("test", game.getChannelInfo());
        game.jumpAppStore("");
        // With the default test channel, an empty URL opens nothing and a non-empty one is opened
        // as given.
        assertNull(shadowOf(game).getNextStartedActivity());
        game.jumpAppStore("https://game.example/dl");
        assertEquals("https://game.example/dl", shadowOf(game).getNextStartedActivity().getDataString());

        writeChannel("google");
        game.jumpAppStore("https://game.example/dl");
        // A google channel ignores the given URL and opens the Play Store page for the package.
        // This jump is started from the application context, so it is read from the application's
        // shadow.
        assertEquals("https://play.google.com/store/apps/details?id=com.je.skgame", shadowOf(app).getNextStartedActivity().getDataString());
        writeChannel("tapio");
        game.jumpAppStore("https://game.example/dl");
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://www.taptap.io/"));

        game.setGiantHpStubUser("u42");
        // The login line carries the user id and an entity that ends in the current channel,
        // tapio, written just above.
        assertTrue(ShadowLog.getLogsForTag("HpStub").stream().anyMatch(l -> l.msg.equals("OnGiantUserLogin u42 qiuqiupaidui_tapio ")));
    }

    @Test
    public void installApkNativeDownloadsThenInstalls() throws Exception {
        JeMainActivity game = GameStart.started();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int code = JePermissions.REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE_APPINSTALL;
        game.installAPKNative("https://game.example/update.apk");
        // Without storage permission the install first asks for it, using the install-specific
        // request code so the result below leads on to the download.
        assertEquals(code, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(write);
        game.onRequestPermissionsResult(code, write, new int[]{0});

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The newest request's id is taken as the count minus one, which relies on the shadow
        // numbering requests from zero.
        long id = downloads.getRequestCount() - 1;
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("https://game.example/update.apk", shadowOf(request).getUri().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        assertEquals("SK64UpdateAPK.apk", apk.getName());
        // The shadow downloads nothing, so an empty file is created at the destination before the
        // request is marked successful.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Completion arrives as the system broadcast carrying the request id; idling the main
        // looper lets the receiver run.
        shadowOf(Looper.getMainLooper()).idle();
        // Installs from unknown sources aren't allowed yet, so the game opens that settings screen
        // instead of installing.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        game.installAPK(apk.getPath());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Once installs are allowed, the installer intent is typed as an APK archive and its data
        // URI comes from the app's file provider authority.
        assertEquals("com.je.skgame.provider", install.getData().getAuthority());
    }

    @Test
    public void sdks() {
        JeMainActivity game = GameStart.started();
        // The crash reporter's app id is already set by startup, while the analytics key and the
        // test channel are set only by umengInit.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        game.umengInit();
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey);
        assertEquals("test", UMConfigure.sChannel);

        // The first call finds no reward ad registered for the code id and yields the no-ad error.
        // After one is added, the second call yields 1; idling runs the callbacks posted to the
        // main looper.
        game.csj_ShowRewardViodeAds();
        TTAdSdk.addRewardVideo("YOUR_CSJ_REWARD_CODE_ID");
        game.csj_ShowRewardViodeAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unity("CSJRewardVideoResult(-1:" + TTAdSdk.ERROR_NO_AD + ")"));
        assertEquals(1, unity("CSJRewardVideoResult(1)"));
    }

    @Test
    public void frameworkOnlyCalls() {
        JeMainActivity game = GameStart.started();
        game.setVibrator(200);
        // The duration is in milliseconds, as recorded by the vibrator shadow.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        game.pasteToBoard("invite-code");
        // The clipboard write is posted to the main looper, so the looper is idled before reading
        // it back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("invite-code", game.getClipBoard());
        game.startAppAction("weixin://dl/scan", "");
        // A URI scheme that no installed app handles ends in a toast instead of an activity start.
        assertEquals("手机未安装相关应用", ShadowToast.getTextOfLatestToast());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", game.getMobileAndroidID());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.je.skgame").signatures = new Signature[]{new Signature("0102")};
        // The signature bytes are hashed with SHA-1 and written as 20 upper-case hex pairs joined
        // by colons.
        assertEquals("0C:A6:23:E2:85:5F:2C:75:C8:42:AD:30:2F:E8:20:E4:1B:4D:19:7D", game.getSHA1());
        assertTrue(game.CheckAssetExist("evvenia_share.properties"));
        assertFalse(game.CheckAssetExist("Data/missing.bundle"));

        // An empty list requests nothing; a semicolon-separated list is split into one request of
        // two permissions.
        game.checkCustomPermissions("");
        assertNull(shadowOf(game).getLastRequestedPermission());
        game.checkCustomPermissions(Manifest.permission.CAMERA + ";" + Manifest.permission.RECORD_AUDIO);
        assertEquals(2, shadowOf(game).getLastRequestedPermission().requestedPermissions.length);
        game.ReadStoragePermissions();
        assertEquals(JePermissions.REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestCode);
    }
}
