/*
 * Checks the game utility's static queries against a game started through GameStart: asset lookup,
 * APK path, network codes, memory and disk figures, install and launch state, and channel name.
 * Shadows of the connectivity, activity, package and file-system services supply each input. So
 * every expected value follows from numbers set in the test.
 */
package com.je.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JeGameUtilityTest {
    /**
     * Makes a connected network of this type and subtype the active one, then returns the
     * utility's code for it.
     */
    private static int networkType(ConnectivityManager cm, int type, int subtype) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
        return JeGameUtility.GetNetworkType();
    }

    @Test
    public void assetsNetworkMemoryAndDisk() {
        JeMainActivity game = GameStart.started();
        assertTrue(JeGameUtility.IsFileExistInStreamingAssets("evvenia_share.properties"));
        assertFalse(JeGameUtility.IsFileExistInStreamingAssets("Data/a.bundle"));
        // A directory path is not reported as an existing file.
        assertFalse(JeGameUtility.IsFileExistInStreamingAssets("Data/"));
        assertEquals(game.getApplicationInfo().sourceDir, JeGameUtility.GetApkAbsPath());

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi gives 1, EDGE gives 2, LTE gives 4, and NR gives 0.
        assertEquals(1, networkType(cm, ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(2, networkType(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(4, networkType(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals(0, networkType(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the code is -1.
        assertEquals(-1, JeGameUtility.GetNetworkType());

        // An older sample is not kept (this host's process shows no memory to Debug).
        JeGameUtility.pss = JeGameUtility.pssSystem = 99;
        // After a query both samples read 0, so the seeded 99s are replaced.
        JeGameUtility.queryProcessPss();
        assertEquals(0, JeGameUtility.processPss() + JeGameUtility.processPssSystem());
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 25);
        // Free space is available blocks times block size. That is the fourth argument, 25 blocks
        // here.
        assertEquals(25L * ShadowStatFs.BLOCK_SIZE, JeGameUtility.GetFreeDiskSpace());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 3221225472L;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 3221225472 bytes / 1024 / 1024 = 3072, so the result is in megabytes.
        assertEquals(3072, JeGameUtility.getAvailMemory());
    }

    @Test
    public void installStateAndChannel() throws Exception {
        JeMainActivity game = GameStart.started();
        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo("com.je.skgame");
        info.firstInstallTime = 1000;
        info.lastUpdateTime = 1000;
        // Equal install and update times count as a first install, and a later update time does
        // not.
        assertTrue(JeGameUtility.isFirstInstall(game));
        info.lastUpdateTime = 2000;
        assertFalse(JeGameUtility.isFirstInstall(game));
        // isInstalledLaunch is true only on its first call.
        assertTrue(JeGameUtility.isInstalledLaunch(game));
        assertFalse(JeGameUtility.isInstalledLaunch(game));
        JeGameUtility.getInstalledVersion(game);
        // getInstalledVersion stores the version code under FORCE_VERSION_KEY.
        assertEquals(169260002, PreferenceManager.getDefaultSharedPreferences(game).getInt("FORCE_VERSION_KEY", 0));

        JeGameUtility.getUserInstalled(game);
        JeGameUtility.getUserInstalled(game);
        // The first call logs the first-time line and the second call the not-first-time line.
        assertEquals(Arrays.asList("第一次", "不是第一次"),
                ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.endsWith("第一次")).collect(Collectors.toList()));

        // With no channel written the result is null. After writeChannel it is the written name.
        assertNull(JeGameUtility.getChannelInfo(game));
        JeMainActivityDeviceTest.writeChannel("huawei");
        assertEquals("huawei", JeGameUtility.getChannelInfo(game));
    }
}
