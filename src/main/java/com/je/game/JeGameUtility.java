/*
 * Static helpers, many of them working through UnityPlayer.currentActivity, for quitting the
 * process, checking packaged assets, reading network type, disk, memory and channel information,
 * and tracking install and update state in shared preferences. Memory figures follow a
 * query-then-read pattern: queryProcessPss refills the static PSS fields, and the processPss*
 * getters return whatever the last query stored. CheckUnityShaderCache and isInstalledLaunch
 * compare a package value with one saved in preferences and then overwrite it, so each change is
 * acted on once.
 */
package com.je.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.je.config.GameConstants;
import com.je.natives.LogHelper;
import com.leon.channel.helper.ChannelReaderUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class JeGameUtility {

	public static StringBuffer g_logBuffer = new StringBuffer();

	/**
	 * Returned by getPssTotal but not assigned by any method here; getPssTotalImmediately reads
	 * the total directly instead.
	 */
	public static int pssTotal;
	/**
	 * Per-category PSS values in kilobytes, reset to 0 and refilled by each queryProcessPss call.
	 */
	public static long pssSystem;
	public static long pssPrivateOther;
	public static long pssGraphics;
	public static long pssStack;
	public static long pssCode;
	public static long pssNativeHeap;
	public static long pssJavaHeap;
	public static long pss;

	/**
	 * Returned by getCpuUsage; no method here writes it.
	 */
	public static double cpuUsage;

	/**
	 * Finishes the Unity activity and then ends the whole process, so no code after this call
	 * should be expected to run.
	 */
	public static void ExitApp()
	{
		UnityPlayer.currentActivity.finish();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(0);
	}

	/**
	 * Splits the asset path at its last slash into a folder and a name, lists that folder and
	 * checks the name is among its entries. For "data/a.bundle" it lists "data" and looks for
	 * "a.bundle"; a name with no slash lists the asset root through the empty path.
	 */
	public static boolean IsFileExistInStreamingAssets(String srcfile) {
		AssetManager am = UnityPlayer.currentActivity.getApplicationContext().getAssets();
		try {
			String path = "";
			String finalfile = "";
			int lastPos = srcfile.lastIndexOf('/');		
			if (lastPos >= 0) {
				path = srcfile.substring(0, lastPos);
				finalfile = srcfile.substring(lastPos + 1);
			} else {
				finalfile = srcfile;
			}

			List<String> relist = Arrays.asList(am.list(path));
			boolean bfound = relist.contains(finalfile);
			if (!bfound) {
				LogHelper.logD("IsFileExistInStreamingAssets srcfile = " + srcfile + " || path=" + path + " ||finalfile=" + finalfile);
			}
			return bfound;
		} catch (Throwable t) {
			t.printStackTrace();
		}

		LogHelper.logD("IsFileExistInStreamingAssets failed1 " + srcfile);
		return false;
	}

	/**
	 * Location of the installed APK from ApplicationInfo.sourceDir, or an empty string if the
	 * lookup throws.
	 */
	public static String GetApkAbsPath()
	{
		try {
			PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
			ApplicationInfo apkInfo = pm.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			return apkInfo.sourceDir;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * Maps the active connection to a code: 1 for Wi-Fi, 2, 3 or 4 for the listed 2G, 3G and LTE
	 * mobile subtypes, 0 for a missing connectivity service or an unlisted type or subtype, and -1
	 * when no network is available and connected or the lookup throws.
	 */
	public static int GetNetworkType()
	{
		final int NETWORK_TYPE_4G = 4;
		final int NETWORK_TYPE_3G = 3;
		final int NETWORK_TYPE_2G = 2;
		final int NETWORK_TYPE_WIFI = 1;
		final int NETWORK_TYPE_UNKNOWN = 0;
		// Stays -1 for the no-network and exception paths, both of which return it unchanged.
		int networktype = -1;

		try {
			ConnectivityManager connectMgr = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == connectMgr) {
				return NETWORK_TYPE_UNKNOWN;
			}

			NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
			if (mNetworkInfo == null || !mNetworkInfo.isAvailable() || !mNetworkInfo.isConnected()) {
				return networktype;
			}

			switch (mNetworkInfo.getType()) {
				case ConnectivityManager.TYPE_WIFI: {
					return NETWORK_TYPE_WIFI;
				}
				case ConnectivityManager.TYPE_MOBILE: {
					// Any mobile subtype not listed below returns 0 through the default case.
					switch (mNetworkInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN: {
							networktype = NETWORK_TYPE_2G;
							break;
						}

						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP: {
							networktype = NETWORK_TYPE_3G;
							break;
						}

						case TelephonyManager.NETWORK_TYPE_LTE: {
							networktype = NETWORK_TYPE_4G;
							break;
						}

						default: {
							return NETWORK_TYPE_UNKNOWN;
						}
					}
					// The chosen mobile code is returned by the final return after the try block.
					break;
				}
				default: {
					return NETWORK_TYPE_UNKNOWN;
				}
			}
		}
		catch(Exception e)
		{
		}

		return networktype;
	}

	/**
	 * Clears the UnityShaderCache folder under the external cache dir once per app version. When
	 * the version name differs from the one saved under PREFKEY_REMOVE_SHADER_APPVERSION,
	 * including the empty default on first run, it deletes each direct entry of the folder and
	 * saves the current version, so later launches of the same version skip the deletion. Without
	 * an external cache dir or the folder, nothing is deleted and the saved version is left
	 * unchanged.
	 */
	public static void CheckUnityShaderCache(Context context, SharedPreferences rms)
	{
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null)
			return;

		String cacheFolderPath = cacheDir.getPath() + "/UnityShaderCache";
		File cacheFolder = new File(cacheFolderPath);
		if (!cacheFolder.exists())
			return;

		String AppVersion = getAppVersionName(context);
		String RmsAppVersion = rms.getString(GameConstants.PREFKEY_REMOVE_SHADER_APPVERSION, "");
		if (!AppVersion.equals(RmsAppVersion))
		{
			LogHelper.logD("====================== CheckUnityShaderCache :" + cacheFolderPath);
			LogHelper.logD("======================Need Delete Unity Shader Cache, AppVersion = " + AppVersion + ", RmsAppVersion = " + RmsAppVersion + "======================");
			File[] cacheFiles = cacheFolder.listFiles();
			if (cacheFiles != null)
			{
				for (int i = 0; i < cacheFiles.length; ++i)
					cacheFiles[i].delete();
				LogHelper.logD("======================Delete Unity Shader Cache End, " + cacheFiles.length + " files has beed deleted======================");
			}
			// Saved even when listFiles returned null, so this version is not checked again;
			// commit writes synchronously.
			SharedPreferences.Editor edit = rms.edit();
			edit.putString(GameConstants.PREFKEY_REMOVE_SHADER_APPVERSION, AppVersion);
			edit.commit();
		}
	}

	private static String getAppVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Used when the package lookup fails; it differs from the empty stored default, so a first
		// shader-cache check still clears the folder.
		return "0.0.0.0";
	}

	/**
	 * Treats an asset as present when AssetManager.open succeeds, closing the stream at once. The
	 * result depends only on whether ims was assigned, so if close throws after a successful open
	 * the method still reports true.
	 */
	public static boolean IsExistAppAsset(String path, AssetManager assetManager) {
		InputStream ims = null;

		try {
			ims = assetManager.open(path);
			ims.close();
		} catch (IOException e) {
			LogHelper.logE("IsExistAssetbundle  e:" + e.getMessage());
		}
		boolean isExist = ims != null;
		LogHelper.logD("IsExistAssetbundle  path:" + path + "  isExist: " + isExist);
		return isExist;
	}
	/**
	 * Returns true on the first call after an install or update: the package's lastUpdateTime is
	 * compared with the value stored under PREFKEY_INSTALLED_UPDATETIME_KEY, which defaults to 0,
	 * and a newer time is stored before reporting true. Later calls find the times equal and
	 * return false; errors are logged and also give false.
	 */
	public static boolean isInstalledLaunch(Context context)
	{
		boolean finalInstalled = false;
		try {
			String currentpkgName = context.getPackageName();
			long currentUpdateTime = context.getPackageManager().getPackageInfo(currentpkgName, 0).lastUpdateTime;
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			long lastVersion = mPrefs.getLong(GameConstants.PREFKEY_INSTALLED_UPDATETIME_KEY, 0);
			if (currentUpdateTime > lastVersion) {
				LogHelper.logD(String.format("getInstalledSTime 当前版本大于上次版本  currentUpdateTime: %s  lastUpdateTime: %s", currentUpdateTime, lastVersion));
				mPrefs.edit().putLong(GameConstants.PREFKEY_INSTALLED_UPDATETIME_KEY, currentUpdateTime).commit();
				finalInstalled = true;
			}
			LogHelper.logD(String.format("getInstalledSTime  currentUpdateTime: %s  lastUpdateTime: %s", currentUpdateTime, lastVersion));
		} catch (Exception e) {
			LogHelper.logD(String.format("getInstalledSTime error : %s", e.toString()));
		}

		return finalInstalled;
	}
	/**
	 * Despite its name it returns nothing: it keeps the highest versionCode seen under the
	 * "FORCE_VERSION_KEY" preference, writing only when the current code is higher, so a downgrade
	 * leaves the stored value as it was.
	 */
	public static void getInstalledVersion(Context context) {
		try {
			String currentpkgName = context.getPackageName();
			int currentVersion = context.getPackageManager().getPackageInfo(currentpkgName, 0).versionCode;
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			int lastVersion = mPrefs.getInt("FORCE_VERSION_KEY", 0);
			if (currentVersion > lastVersion) {
				LogHelper.logD(String.format("getInstalledVersion 当前版本大于上次版本  currentVersion: %s  lastVersion: %s", currentVersion, lastVersion));
				mPrefs.edit().putInt("FORCE_VERSION_KEY", currentVersion).commit();
			}
			LogHelper.logD(String.format("getInstalledVersion currentVersion: %s  lastVersion: %s", currentVersion, lastVersion));
		} catch (Exception e) {
			LogHelper.logD(String.format("getInstalledVersion %s", e.toString()));
		}
	}
	/**
	 * Returns 0 if the package lookup fails.
	 */
	public static long getPackageFirstInstallTime(Context context) {
		String pkgName = context.getPackageName();
		long firstInstallTime = 0l;
		try {
			firstInstallTime = context.getPackageManager().getPackageInfo(pkgName, 0).firstInstallTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return firstInstallTime;
	}
	public static  long getPackageLastUpdateTime(Context context) {
		String pkgName = context.getPackageName();
		long lastUpdateTime = 0l;
		try {
			lastUpdateTime = context.getPackageManager().getPackageInfo(pkgName, 0).lastUpdateTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastUpdateTime;
	}
	/**
	 * True when firstInstallTime equals lastUpdateTime, as it does before any update; if both
	 * lookups fail, both are 0 and it also reports true.
	 */
	public static  boolean isFirstInstall(Context context){
		return getPackageFirstInstallTime(context) == getPackageLastUpdateTime(context);
	}
	/**
	 * Logs whether this is the first call for the app's data: the "FIRST" flag, read through
	 * JeGlobal.getSharedPreferences in the file named by PREFKEY_USER_FIRST_INSTALLED, defaults to
	 * true and is set to false on that first call.
	 */
	public static void getUserInstalled(Context context){
		SharedPreferences mPrefs = JeGlobal.getSharedPreferences(GameConstants.PREFKEY_USER_FIRST_INSTALLED, Context.MODE_PRIVATE);
		boolean isFirst = mPrefs.getBoolean("FIRST", true);
		String desc = "";
		if (isFirst) {
			desc = "第一次";
			mPrefs.edit().putBoolean("FIRST", false).commit();
		} else {
			desc = "不是第一次";
		}
		LogHelper.logD(desc);
	}
	public static void getFilePath(Context context){
	}

	/**
	 * Reads total PSS at call time into the shared memoryInfo object, unlike getPssTotal, which
	 * returns a field.
	 */
	public static int getPssTotalImmediately()
	{
		Debug.getMemoryInfo(memoryInfo);
		return memoryInfo.getTotalPss();
	}

	/**
	 * One MemoryInfo object reused and overwritten by both PSS queries instead of being allocated
	 * per call.
	 */
	private static Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
	/**
	 * On API 23 (M) and above, which getMemoryStat requires, it zeroes the cached fields and
	 * refills them from Debug.getMemoryInfo. getMemoryStat returns strings, so each is parsed with
	 * Long.parseLong; if one parse throws, the fields after it keep the 0 written at the start. On
	 * lower API levels the fields are left untouched.
	 */
	public static void queryProcessPss()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				pssSystem = 0;
				pssPrivateOther = 0;
				pssGraphics = 0;
				pssStack = 0;
				pssCode = 0;
				pssNativeHeap = 0;
				pssJavaHeap = 0;
				pss = 0;
				/*
				 PSS类似于RSS,它依然不能包含内存交换的数据,但是它按比例包含了所有共享库所占的内存大小
				 以下各项为APP 当前花费的内存的KB.
				 */

				Debug.getMemoryInfo(memoryInfo);
				pss = memoryInfo.getTotalPss();
				pssJavaHeap = Long.parseLong(memoryInfo.getMemoryStat("summary.java-heap"));
				pssNativeHeap = Long.parseLong(memoryInfo.getMemoryStat("summary.native-heap"));
				pssCode = Long.parseLong(memoryInfo.getMemoryStat("summary.code"));
				pssStack = Long.parseLong(memoryInfo.getMemoryStat("summary.stack"));
				pssGraphics = Long.parseLong(memoryInfo.getMemoryStat("summary.graphics"));
				pssPrivateOther = Long.parseLong(memoryInfo.getMemoryStat("summary.private-other"));
				pssSystem = Long.parseLong(memoryInfo.getMemoryStat("summary.system"));

			} catch (Exception ex) {
				Log.i("queryProcessPss", "queryProcessPss error " + ex.toString());
			}
		}
	}
	
	public static int getPssTotal()
	{
		return pssTotal;
	}

	public static long processPss()
	{
		return pss;
	}

	public static long processPssJavaHeap()
	{
		return pssJavaHeap;
	}

	public static long processPssNativeHeap()
	{
		return pssNativeHeap;
	}

	public static long processPssCode()
	{
		return pssCode;
	}

	public static long processPssStack()
	{
		return pssStack;
	}

	public static long processPssGraphics()
	{
		return pssGraphics;
	}

	public static long processPssPrivateOther()
	{
		return pssPrivateOther;
	}

	public static long processPssSystem()
	{
		return pssSystem;
	}
	
	/**
	 * Bytes available on the data partition; any error returns Long.MAX_VALUE, so a failure reads
	 * as unlimited space rather than none.
	 */
	public static long GetFreeDiskSpace(){
		try{			
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			return stat.getAvailableBytes();
		}
		catch(Throwable e)
		{
		    Log.i("GetFreeDiskSpace","java GetFreeDiskSpace " + e.toString());
			return Long.MAX_VALUE;
		}
	}
	
    /**
     * Converts bytes to whole megabytes by integer division, so 3,221,225,472 bytes gives 3072;
     * returns -1 if the activity service is unavailable.
     */
    public static long getAvailMemory() {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        if(am == null)
        	return -1;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / (1024*1024);
	}
    
	static public double getCpuUsage()
	{
		return cpuUsage;
	}
	
	/**
	 * Returns the channel read through ChannelReaderUtil unchanged, whether null, empty or set;
	 * only the log line differs among the three cases.
	 */
	public static String getChannelInfo(Context mContext) {
	
		String channelNcpid = ChannelReaderUtil.getChannel(mContext.getApplicationContext());			
		if (channelNcpid == null)
			LogHelper.log("============  channel info is null ");
		else{
			if (channelNcpid.equals(""))
				LogHelper.log("============  channel info is empty " );
			else
				LogHelper.log("============  channel :" + channelNcpid);
		}		
		
		return channelNcpid;
	}
}
