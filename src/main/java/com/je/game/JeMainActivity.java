/*
 * Hosts the Unity player on Android and acts as the bridge through which game code reaches native
 * services: location, QR scanning, photo picking, permissions, clipboard, device and network
 * information, APK download and install, and the SDK managers' lifecycle hooks. Startup runs in
 * stages. onCreate prepares preferences and assets and opens the splash video. When the video
 * ends, videoPlayEndCallBack either goes straight to CheckVersion or first shows the policy and
 * permission dialogs, and CheckVersion then calls initPlugins and StartUnity. Results reach the
 * game through CallUnityHelper callbacks, and most calls that need a permission resume later in
 * onRequestPermissionsResult.
 */
package com.je.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.je.config.GameConstants;
import com.je.config.JePermissions;
import com.je.download.DownloadApk;
import com.je.natives.CallUnityHelper;
import com.je.natives.LogHelper;
import com.je.natives.PermissionPageUtils;
import com.je.natives.amp.AmapLocation;
import com.je.natives.barcode.ZXingQRCodeManager;
import com.je.natives.bugreport.BuglyInitiator;
import com.je.natives.deviceinfo.CheckVirtual_T1;
import com.je.natives.deviceinfo.SignalAndBatteryManager;
import com.je.natives.net.Tracert;
import com.je.natives.permission.JePermissionsManager;
import com.je.natives.photos.GlideEngine;
import com.je.natives.photos.ImageSaveHelper;
import com.je.natives.photos.TakePhotoHelper;
import com.je.natives.social.FileProviderUtil;
import com.je.natives.ui.webview.GuideWebActivity;
import com.je.natives.ui.webview.GuideWebActivityTranslucent;
import com.je.paisdk.GNativeHelper;
import com.je.sdks.csjads.CSJAdManager;
import com.je.sdks.giant.JeGiantSDKManager;
import com.je.sdks.umeng.UMengManager;
import com.je.util.AppUtils;
import com.je.util.HardwareUtils;
import com.je.util.MarketUtils;
import com.je.util.NotificationUtils;
import com.je.util.SharePreferenceUtils;
import com.je.util.SystemUtils;
import com.leon.channel.helper.ChannelReaderUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.unity3d.player.JeBaseUnityPlayerActivity;
import com.unity3d.player.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class JeMainActivity extends JeBaseUnityPlayerActivity implements AudioManager.OnAudioFocusChangeListener,ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Log tag prefix; the static initializer also uses it, so it must be static.
     */
    private static String TAG = "Unity [JeMainActivity]";
    /**
     * Application context assigned in initPlugins. Methods that read it (permission checks,
     * install, clipboard, network info) rely on initPlugins having run first.
     */
    public static Context  contextNow;
    /**
     * Holds the string last passed to installAPKNative, so that the write-storage permission
     * callback can restart the same download once the user has answered.
     */
    private  static String apkDownlodURL = "";
    private static JeMainActivity m_CurrentActivity = null;
    /**
     * Public static handle to this activity, assigned in initPlugins together with contextNow.
     */
    public static JeMainActivity Instance;
    protected AssetManager m_AssetManager;
    private Bundle m_savedInstanceState;
    private SharedPreferences m_SharedPreferences = null;
    /**
     * Set to true when the splash video has finished, either through videoPlayEndCallBack or the
     * Unity default splash path.
     */
    private boolean m_bVideoEndCallBack = false;
    /**
     * Mirrors the stored PREFKEY_PERMISSIONS_CLICKED flag. When it is true, the policy and
     * permission dialogs are skipped and startup goes straight to CheckVersion.
     */
    private boolean m_isLicenseDialog = false;
    private boolean bEnableAppEnvInit = false;
    private String actionUriParamms = "";
    private final String buglyAppId = "YOUR_BUGLY_APP_ID";
    /**
     * Stays null until initLocationClient runs on the UI thread, which is why every use below
     * checks it for null first.
     */
    private AmapLocation mLocationClient;
    private PermissionPageUtils permissionPage = null;
    /**
     * One-shot flag read by onPause. openWebView clears it for a translucent page, so the next
     * pause leaves the Unity player running, and onPause then sets it back to true.
     */
    private boolean IsUnityPause = true;
    private String payload = null;
    /**
     * Deep-link value in the form "jumpType_jumpValue", set by SetUrlAwakeAppInfo and consumed
     * once by onGetAwakeGameUrlInfo.
     */
    private String awakeGameUrlParastr = null;
    /**
     * The last arguments given to getPoiSearch, kept so that the location permission callback can
     * run the same search after the user grants access.
     */
    int GetPoiSearch_page = 0;
    int GetPoiSearch_num = 0;
    String GetPoiSearch_types = "";
    /**
     * Returns the process's total proportional set size in kilobytes, read at the moment of the
     * call.
     */
    private static int getPssTotalImmediately(){
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return  info.getTotalPss();
    }
    static {
        // Logs memory before and after loading the native library, so the library's load cost
        // shows in the log as the difference between the two readings.
        LogHelper.i(TAG,"Memory 1 " + getPssTotalImmediately() +" kb");

        // Runs once when the class loads, before any instance exists, so native methods in that
        // library are available to everything below.
        System.loadLibrary("GNativekit");
        LogHelper.i(TAG,"Memory .. DelayWG " + getPssTotalImmediately() +" kb");
    }

	public JeMainActivity(){
	    super();
        // Called from the constructor, so it runs before onCreate and before any field set in
        // onCreate is available.
        DelayStartUnity();
    }

    private void CheckUnityShaderCache(){
        LogHelper.d(TAG,"====================== CheckUnityShaderCache ======================");
	    // Takes m_SharedPreferences, so it must run after onCreate has assigned them.
	    // DeleteShaderCacheTask is started only after that assignment.
	    JeGameUtility.CheckUnityShaderCache(this,m_SharedPreferences);
    }

	private  void  CheckVersion(){
		 LogHelper.i(TAG,"CheckVersion  StartUnity");
		 // Plugins are set up before StartUnity, so contextNow, Instance and the location client
		 // are in place before game code can call in.
		 initPlugins();

            StartUnity();
	}
	
	private void InitAppEnv(Bundle savedInstanceState){

	    Log.d(TAG,"=========== InitAppEnv  ===========");
        // Only records that environment init happened. The flag is logged by onNewIntent,
        // onConfigurationChanged and onSaveInstanceState.
        bEnableAppEnvInit = true;
    }
    private  void OpenAlertDialog(String title, String message){
        // Builds a two-button dialog. The negative button just dismisses it, and the positive one
        // sends the user to the app's permission settings. onRequestPermissionsResult uses it
        // after a denial.
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(JeMainActivity.this);
        dialog.setTitle(title );
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JumpPermissionPage();
            }
        });
        dialog.show();
    }
    public void JumpPermissionPage() {
        // permissionPage is created in initPlugins, so this relies on startup having reached that
        // point.
        permissionPage.jumpPermissionPage();
	}
    public void ReStartUnity() {
        // Calls the base class's onResume and onWindowFocusChanged directly, skipping this class's
        // overrides, so the SDK managers' resume and focus hooks are not triggered.
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    public void checkNeedExtratResource(){
         // Marks native patching as in progress. The listener clears the flag and stores whether
         // resources need extracting, so other code can wait for m_NativeIsPatching to turn false
         // before reading m_NativePatch.
         m_NativeIsPatching = true;
        JePatchsHandler patchs = new JePatchsHandler();
        patchs.onPatchListener(this, new JePatchsHandler.PatchListener() {
            @Override
            public void onFinsh(boolean needPatch) {
                m_NativePatch = needPatch;
                m_NativeIsPatching = false;
                LogHelper.d(TAG,String.format("=== 检查是否要解压资源 CheckNeedExtratResource : %s",needPatch));
            }
        });
    };



    @Override
    public void StartUnity()
    {
        super.StartUnity();
    }

    public void UseUnityDefaultSplashBeginUnity() {
        LogHelper.d(TAG, "UseUnityDefaultSplashBeginUnity");
        // Runs on the UI thread and does nothing if the Unity player has not been created.
        // Otherwise it marks the video as finished, starts Unity and reports "NativeVideoPlayEnd"
        // to the native side.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogHelper.d(TAG, "in UseUnityDefaultSplash run");
                if (mUnityPlayer != null) {
                    m_bVideoEndCallBack = true;
                    StartUnity();
                    CallUnityHelper.getInstance().NativeCallBack("NativeVideoPlayEnd", "");
                }
            }
        });
    }

    private void startLocating() {
        // 开始定位
        if(mLocationClient != null){
            mLocationClient.GetGPS();
        }

    }
    private void checkInitGamefPermission(){
    }
    private void initBugly(){
        // Crash reporting starts only when the installed app version is at least 1.20.24, compared
        // part by part in isCanCallAction. Any failure during init is logged and swallowed.
        if(!isCanCallAction("1.20.24")){
             return;
        }
        try {
            LogHelper.logD("============= initReport Id:" + buglyAppId);
            BuglyInitiator.initCrashReport(buglyAppId,getApplicationContext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void  initTwitter(){
    }
    private  void  initTapTap(){
    }
    private void initGoogle(){
    }
    private void initFacebook(){
    }
    private void initLocationClient(){
        // The client object is assigned before Init is attempted, so even if Init throws,
        // mLocationClient is not null and later GetGPS calls still reach it.
        mLocationClient = new AmapLocation();
        try {
            mLocationClient.Init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void  initGetAction(){
        // Reads the launch intent only on app version 1.0.1 or later. For ACTION_VIEW launches,
        // the full data URI string is stored and sent to Unity under "SetActionUriParmams". Other
        // actions leave actionUriParamms as an empty string.
        if(!isCanCallAction("1.0.1")){
             return;
        }
        try {
            Intent intent = getIntent();
            Uri uri = null;
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && Intent.ACTION_VIEW.equals(action)) {
                    uri = intent.getData();
                    if (uri != null) {
                        actionUriParamms = uri.toString();
                        LogHelper.logD("SetActionUriParmamsuri: " + uri.toString());
                        CallUnityHelper.getInstance().CallBack("SetActionUriParmams", actionUriParamms);
                    }
                }
            }
        }  catch (Exception e){
            e.printStackTrace();
        }
    }
    public String getActionUriParmams(){
        try {
            // Returns the URI stored by initGetAction, or an empty string if the app was not
            // launched through a view intent.
            return actionUriParamms;
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
    private  void  initPlugins(){
        try {
            // contextNow and Instance are set first so that the calls after them, and later bridge
            // calls, can use them. Location client creation is posted to the UI thread, so it may
            // finish after this method returns.
            contextNow = getApplicationContext();
            Instance = this;
            runOnUiThread(()->{
                initLocationClient();
            });
            permissionPage = new PermissionPageUtils(getApplicationContext());
            initBugly();
            initGetAction();
            JeGiantSDKManager.Instance().onInit(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // --------------------------------------------WebView Layout Implement-----------------------------------------------
    /**
     * 关键函数WebView实现
     * @param url url
     */
    public void openWebView(final String url , int showBottomLayout , int translucent) {
        // A translucent value above 0 opens the see-through page and clears IsUnityPause, so the
        // onPause caused by covering this activity does not pause Unity. Any other value opens the
        // normal page. The width and height extras are always 0.
        Intent intent = null;
        if(translucent >0){
            IsUnityPause = false;
            intent = new Intent(this, GuideWebActivityTranslucent.class);
        }else{
            intent = new Intent(this, GuideWebActivity.class);
        }
        intent.putExtra(GuideWebActivity.KEY_URL, url);
        intent.putExtra(GuideWebActivity.KEY_SHOW_BOTTOM_LAYOUT, showBottomLayout);
        intent.putExtra(GuideWebActivity.VIEW_WIDTH, 0);
        intent.putExtra(GuideWebActivity.VIEW_HEIGHT, 0);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_up_out);
    }

    /**
     * After the normal start, this class's own onPause, onResume and onWindowFocusChanged(true)
     * are called in turn. That pauses the Unity player if allowed, resumes it, and runs the SDK
     * managers' pause, resume and focus hooks on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        HpStubHandler.Instance().onStart();
        JeGiantSDKManager.Instance().onStart();
        onPause();
        onResume();

        onWindowFocusChanged(true);
    }
    /**
     * The permission manager gets the result first. Then per-request-code follow-ups run inside a
     * try whose exceptions are dropped. Finally the result is forwarded to JeGiantSDKManager,
     * which receives it even when a follow-up fails.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
	    LogHelper.logD("======== [onRequestPermissionsResult] requestCode:" + requestCode);
            JePermissionsManager.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        try
        {

            // Camera granted starts the scan flow again. A denial opens the settings dialog.
            if (requestCode == JePermissions.REQUEST_CODE_PERMISSION_CAMERA) {
                if (ContextCompat.checkSelfPermission(contextNow, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startBarcode();
                } else {
                    OpenAlertDialog("相机权限","需要使用相机才能扫描二维码");
                }
            }else if (requestCode == JePermissions.REQUEST_CODE_PERMISSION_READ_CONTACTS) {
                if (ContextCompat.checkSelfPermission(contextNow, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    OpenAlertDialog("通讯录权限","快速添加你的通讯录好友");
                }
            }else if (requestCode == JePermissions.REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION_GETGPS) {
                // For the GPS request code, the location request is sent whatever the grant result
                // is.
                if(mLocationClient != null){
                    mLocationClient.GetGPS();
                }
            }
            else if (requestCode == JePermissions.REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION_GETPOI) {
                //查询权限
                if (ContextCompat.checkSelfPermission(contextNow, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Reruns the search with the page, count and types saved by getPoiSearch.
                    if(mLocationClient != null){
                        mLocationClient.GetPoiSearch(GetPoiSearch_page, GetPoiSearch_num, GetPoiSearch_types);
                    }

                }else{
                    OpenAlertDialog("定位权限","快速定位你的当前所在地，参与游戏玩法");
                }
            }else if(requestCode == JePermissions.REQUEST_CODE_PERMISSION_RECORD_AUDIO_MIC){

                if (ContextCompat.checkSelfPermission(contextNow, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    OpenAlertDialog("麦克风权限","需要使用麦克风才能和他人进行音频通话");
                }
            }else  if(requestCode == JePermissions.REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE){
                if (ContextCompat.checkSelfPermission(contextNow, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    OpenAlertDialog("存储权限","需要使用存储才能使用对应功能");
                }
            }else if(requestCode == JePermissions.REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE){

            }else if(requestCode == 999){
			}else if(requestCode == JePermissions.REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE_APPINSTALL){
                Log.d(TAG, "======= [onRequestPermissionsResult] downloadTask");
                // Starts the download with the value saved by installAPKNative, without checking
                // whether storage was granted.
                downloadAppTask(apkDownlodURL);
            }
        }catch (Exception e){

        }

            JeGiantSDKManager.Instance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    public void ReadStoragePermissions() {
        try {
            // Asks only when the permission is missing. The result arrives in
            // onRequestPermissionsResult, which shows the settings dialog on denial.
            if (ContextCompat.checkSelfPermission(contextNow, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, JePermissions.REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE);
            }
        }catch (Exception e){

        }
    }
    public void jumpAppStore(String url) {
        // Channel "google" and channel "tapio" each open a fixed store page and ignore url. Any
        // other channel, including the "test" fallback, opens url, or only logs an error when url
        // is null or empty.
        String channel = getChannelInfo();
        if("google".equals(channel)){
                MarketUtils.jumpGooglePlay(getApplicationContext());
        }else if ("tapio".equals(channel)){
                MarketUtils.jumpTapTapGlobal(getApplicationContext());
        }
	    else {
                if(url != null && !url.equals("")){
                    MarketUtils.jumpURL(url, this);
                }else{
                    LogHelper.logE("jumpAppStore url is null");
                }
        }
	}
    private void launchBarcodeScanner(){
        ZXingQRCodeManager.Instance().startBarcodeActivity(this);
    }
    public void startBarcode() {
	        // The camera permission is bound to the manager before checkPermission, which tests
	        // the bound set. When it is missing, an explanation dialog is shown and confirming it
	        // launches the scanner on the UI thread. Cancelling does nothing.
	        String []permission = new String[1];
            permission[0] = Manifest.permission.CAMERA;
            // Bind Permission First.
            JePermissionsManager.Instance().bindPermission(this, permission);
            if(!JePermissionsManager.Instance().checkPermission()){
                // 用户权限信息弹框说明
                String title = getString(R.string.permission_camera_title);
                String content = getString(R.string.permission_camera_content);
                String fatilDesc = getString(R.string.permission_camera_deny);
                String uniqueId = "i_startBarcode";
                JePermissionsManager.Instance().requestPermissionsAskUI(title, content, fatilDesc, uniqueId,
                        () -> launchBarcodeScannerOnUi(),
                        () -> {});
            }else{
                // 立即执行获取权限的操作
                runOnUiThread(()->scanBarcode());
            }
	}
    private void launchBarcodeScannerOnUi(){
        runOnUiThread(()->launchBarcodeScanner());
    }
    private void  scanBarcode(){
        ZXingQRCodeManager.Instance().startBarcodeActivity(this);
    }
    /**
     * 振动设备
     * @param milliseconds 振动时间
     */
    public void setVibrator(long milliseconds) {

        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for the given number of milliseconds through the system vibrator service.
        vib.vibrate(milliseconds);
	}
    public void openMomoyuSocial(String shareContent) {
	}

    public void  momoyu_ShowAds(int comeFrom, String iconUrl,int  width,
                                int  height, String darkMaskingZone){
        LogHelper.logD("============ momoyu show ads");

	}

    public void mpg_233_ShowAds(int forcePopup) {
        LogHelper.logD("========== mpg_233_ShowAds  adStyle :" + forcePopup);
    }
    public void to_233_Login(boolean bRealAuth) {
        LogHelper.logD("to_233_Login  mustRealName:"+bRealAuth);
	}

    /**
     * CSJ sdk
     */
    public void csj_ShowRewardViodeAds() {
	    LogHelper.logD("AdsActivity btn_csj_ads_video");
        CSJAdManager.Instance().show_video_ads(this);
    }

    /**
     * 展示通知查看界面
     */
    public void openNotifyView() {
        // Opens the system's notification settings view for this app.
        NotificationUtils.openNotifyView(JeMainActivity.this);
	}
    public boolean checkNotifySetting() {
        return NotificationUtils.checkNotifySetting(this);
	}
    private void  showPolicyDiaglog(){
         // Shows the policy dialog, then the permissions dialog when the first is dismissed. Only
         // after the second dismissal is PREFKEY_PERMISSIONS_CLICKED saved and CheckVersion run on
         // the UI thread, so later launches skip both dialogs.
         PolicyDiaglog.showPolicyDialog(this, new DialogInterface.OnDismissListener() {
             @Override
             public void onDismiss(DialogInterface dialog) {
                 PermissionsDialog.showPermissionsDialog(JeMainActivity.this, new DialogInterface.OnDismissListener() {
                     @Override
                     public void onDismiss(DialogInterface dialog) {
                         getPreferences(MODE_PRIVATE).edit().putBoolean(GameConstants.PREFKEY_PERMISSIONS_CLICKED, true).apply();
                         JeMainActivity.this.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 LogHelper.i(TAG, String.format("PolicyDiaglog Ondismiss Thread id: %s  m_isLicenseDialog :%s", Thread.currentThread().getId(), m_isLicenseDialog));
                                 JeMainActivity.this.CheckVersion();
                             }
                         });
                     }
                 });
             }
         });
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG,"=========== onNewIntent  =========== bEnableAppEnvInit :" + bEnableAppEnvInit);

	    // Reads deep-link data from the new intent, replacing payload and possibly
	    // awakeGameUrlParastr from the earlier launch.
	    SetUrlAwakeAppInfo(intent);

        JeGiantSDKManager.Instance().onNewIntent(intent);
    }
    public void flashToRestartApp() {
        try {
            AppUtils.flashToRestartApp(JeMainActivity.this);
        } catch (Exception e) {
            LogHelper.logE(" flashToRestartApp e: " + e.toString());
        }
    }
    public void applicationQuit() {
        LogHelper.i(TAG,"applicationQuit");
        try {
            // finish is followed by killing the process, so no later lifecycle code is guaranteed
            // to run.
            JeMainActivity.this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            LogHelper.logE(" applicationQuit e: " + e.toString());
        }

    }

    public void ClearVersionUpdate()
    {
        // Undoes the increment made in onCreate and never goes below 0. For example, a stored 1
        // becomes 0, while a stored 0 stays 0 even when onStop runs several times per create.
        int user_launch_times = SharePreferenceUtils.getPrefInt(GameConstants.PREFKEY_USER_LANUCH_TIMES, 0);
        LogHelper.i(TAG,"ClearVersionUpdate : GetPreferencesInt:"+user_launch_times);
        if(user_launch_times > 0)
        {
            user_launch_times = user_launch_times -1;
            SharePreferenceUtils.setPrefInt(GameConstants.PREFKEY_USER_LANUCH_TIMES, user_launch_times);
        }
    }

    public boolean CheckAssetExist(String assetPath)
    {
        // Returns false when the lookup throws, as well as when the asset is missing.
        Boolean IsExist = false;
        try
        {
            IsExist = JeGameUtility.IsExistAppAsset(assetPath, m_AssetManager);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return IsExist;
    }
    /******************************************************************
    *                                   SDK                           *
    ******************************************************************/
    public String GetResDomain(){
        // Returns a fixed value.
        return "out|129";
    }

    public void SetAssetManager(){
        // Must run before CheckAssetExist, which passes m_AssetManager on. onCreate calls it right
        // after super.onCreate.
        m_AssetManager = getAssets();
        GNativeHelper.SetAssetManager(m_AssetManager);
    }

    public void requestSMS() {
	}
    public void sendSMS(String phoneNumber, String message) {
	}
    public String getPhoneConacts() {
        return "";
	}
    /******************************************************************
     *                             Facebook                            *
     ******************************************************************/
    public void facebookAppEventsReport(String uid) {
	}
    public void to_facebook_SignIn(){
        LogHelper.logD("=======  vvvv  to_facebook_SignIn =======");
	}
    public void to_facebook_SignOut(){
        LogHelper.logD("======= to_facebook_SignOut =======");
	}
    public void facebookGetAppFriends(){
        LogHelper.logD("====== facebookGetAppFriends =======");
	}
    public void to_facebook_OpenPage(String uid){
        LogHelper.logD("======= to_facebook_OpenPage =======");
	}
    /******************************************************************
     *                             Twitter                            *
     ******************************************************************/
    public void to_twitter_SignIn(){
        LogHelper.logD("======= to_twitter_SignIn =======");
	}
    public void to_twitter_SignOut(){
        LogHelper.logD("======= to_twitter_SignOut =======");
	}


    /******************************************************************
     *                             TapTap                            *
     ******************************************************************/
    public void to_taptap_SignIn(){
        LogHelper.logD("======= to_taptap_SignIn =======");
	}
    public void to_taptap_SignOut(){
        LogHelper.logD("======= to_taptap_SignOut =======");
    }
    /******************************************************************
     *                             GooglePlay                            *
     ******************************************************************/
    public void to_google_SignIn(){
        LogHelper.logD("======= to_google_SignIn =======");
	}
    public void to_google_SignOut(){
        LogHelper.logD("======= to_google_SignOut =======");
	}
    public void google_UnlockAchievement(String id, int value){

	}

    public void to_google_signInSilently()
    {
	}

    public void google_ScoreLeaderboards(String id, long value){
        LogHelper.logD("====== google_UnlockAchievement  id: " + id + " score: " + value);
    }

    /******************************************************************
     *                             adList                             *
     ******************************************************************/
    public boolean mobAds_RewardVideo_LoadOK(){
        return false;
    }
    public void mobAds_RewardVideo_Show(){
    }
	public void tradplus_RewardViode_Ads(String sAdid, String sCornerMask){

	}
    public boolean isEmulator(){
        // Delegates emulator detection to CheckVirtual_T1 and returns its answer.
        return CheckVirtual_T1.isEmulator(JeMainActivity.this);
    }


    /******************************************************************
     *                             appEvents                             *
     ******************************************************************/
    public void appsFlyerSetCustomerUserId(String userId,String channel){
	}
    public void appsFlyerSetEvent(String eventName,String eventValue){
        LogHelper.logD(" appsFlyerSetEvent eventName = "+eventName + ",eventValue = "+eventValue);
	}

    public void setCustomerUserId(String userId,String channelInfo){
	}
    public void umengInit(){
        // Initialises UMengManager with this activity.
        UMengManager.Instance().init(this);
	}
    public void setGiantHpStubUser(String user_id){
        LogHelper.logD("===========  HpStub setGiantHpStubUser userId: " + user_id);
        // The user id is paired with the channel from getChannelInfo, which falls back to "test".
        String channelInfo = getChannelInfo();
        HpStubHandler.Instance().setGiantHpStubUser(user_id,channelInfo);
	}

    public void getGPS() {
        LogHelper.logD("=================== getGPS ");
        // The privacy notice is marked as shown and agreed for the map and location SDKs before
        // any location request.
        MapsInitializer.updatePrivacyShow(this,true,true);
        AMapLocationClient.updatePrivacyAgree(this,true);
        // 高德权限
        String[] permission =new String[2];
        // Both fine and coarse location are bound, so checkPermission reflects the pair. With
        // permission, locating is posted to the UI thread. Without it, the explanation dialog's
        // confirm action calls confirmGpsPermission and cancel does nothing.
        permission[0] = Manifest.permission.ACCESS_FINE_LOCATION;
        permission[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Bind Permission First.
        JePermissionsManager.Instance().bindPermission(this, permission);
        if(!JePermissionsManager.Instance().checkPermission()){
            // 用户权限信息弹框说明
            String title = getString(R.string.permission_location_title);
            String content = getString(R.string.permission_location_content);
            String fatilDesc = getString(R.string.permission_location_deny);
            String uniqueId = "i_getGPS";
            JePermissionsManager.Instance().requestPermissionsAskUI(title, content, fatilDesc, uniqueId,
                    () -> confirmGpsPermission(),
                    () -> {});
        }else{
            // 立即执行获取权限的操作
            runOnUiThread(()->startLocating());
        }

	}
	private void confirmGpsPermission(){
        LogHelper.logD("=================== getGPS confirm ");
        // Unlike startLocating, this calls GetGPS on whatever thread runs the confirm callback.
        if(mLocationClient != null){
            mLocationClient.GetGPS();
        }
    }

	public void getPoiSearch(int page, int num, String types){
        // The parameters are saved before the permission check, so a later grant can rerun this
        // exact search from onRequestPermissionsResult.
        GetPoiSearch_page = page;
        GetPoiSearch_num = num;
        GetPoiSearch_types = types;

        LogHelper.logD("调用GetPoiSearch  page:" + page + " num: " + num + " types:" + types);
        //查询权限
        try {
            // If fine location is missing, the search stops here and resumes only in the
            // permission callback. Exceptions from the check are ignored, and the search then goes
            // ahead.
            if (ContextCompat.checkSelfPermission(contextNow, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, JePermissions.REQUEST_CODE_PERMISSION_ACCESS_FINE_LOCATION_GETPOI);
                return;
            }
        }catch (Exception e){

        }
        if(mLocationClient != null){
            mLocationClient.GetPoiSearch(page, num, types);
        }
    }
    /******************************************************************
     *                             GGetui                              *
     ******************************************************************/
    public String onGetGetuiInfoResult()
    {
        return "";
	}
    public String onGetAwakeGameUrlInfo() {
        // Return-once semantics: the stored value is cleared after being read, so a second call
        // returns null until a new deep link arrives.
        String ret = null;
        if(awakeGameUrlParastr != null){
            ret = awakeGameUrlParastr;
            awakeGameUrlParastr = null;
        }
        return ret;
    }
    public String getGetuiNotificationInfo()
    {
        return "";
	}
    public String getHeyHeyUserInfo()
    {
        return "";
    }
    public void SetUrlAwakeAppInfo(Intent intent){

        // Both onCreate and onNewIntent call this. The payload extra is always overwritten (null
        // when absent), but the jump value is set only when the data URI has both query
        // parameters. For example, "?jumpType=shop&jumpValue=12" gives "shop_12".
        if(intent != null) {
             payload = intent.getStringExtra("payload");
            Log.d(TAG, "= ======= = payload = " + payload);
            Uri uri = intent.getData();
            if(null != uri) {
                String jumpType = uri.getQueryParameter("jumpType");
                String jumpValue = uri.getQueryParameter("jumpValue");
                if(jumpType != null && jumpValue != null)
                {
                    awakeGameUrlParastr = jumpType + "_" + jumpValue;
                    Log.d(TAG, "=========== jumpType_jumpValue :" + awakeGameUrlParastr);
                }
            }


        }

	}
    /******************************************************************
     *                            System                             *
     ******************************************************************/
    public int getOSBuildVersion() {
        // Returns the device's Android API level.
        int version = android.os.Build.VERSION.SDK_INT;
        LogHelper.logD("os ver:"+version);
        return version;
    }
    public String getCPUName() {
        String hardware = "";
        try{
            // Returns an empty string if the hardware lookup throws.
            hardware = HardwareUtils.getHardWare();
        }
        catch (Exception e){
            LogHelper.logD(e.toString());
        }

        LogHelper.logD("os cpu:"+hardware);
        return hardware;
    }


    public int getCPUNumber() {
        int number = 0;
        try{
            // Returns 0 if the core count lookup throws.
            number = HardwareUtils.getNumberOfCPUCores();
        }
        catch (Exception e){
            LogHelper.logD(e.toString());
        }

        LogHelper.logD("os cpu num:"+number);
        return number;
    }


    public String getCPUABI() {
        // Unlike the two methods above, exceptions from this lookup are not caught.
        String cpuType = HardwareUtils.getCPUABI();

        LogHelper.logD("cpuabi:"+cpuType);
        return cpuType;
    }

    /******************************************************************
     *                            TakePhoto                            *
     ******************************************************************/
    public void takePhoto(final String callBackName,final int cropWidth,final int cropHeight, String callBackMessage,final int quality,final int maxFileSize) {
        // Only WRITE_EXTERNAL_STORAGE is checked. If it is missing, both dialog callbacks are
        // empty, so the picker does not open and the game has to call this method again once
        // permission exists. With permission, the picker opens on the UI thread.
        String[] permission = new String[1];
        permission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Bind Permission First.
        JePermissionsManager.Instance().bindPermission(this, permission);
        if(!JePermissionsManager.Instance().checkPermission()){
            // 用户权限信息弹框说明
            String title = getString(R.string.permission_take_photo_title);
            String content = getString(R.string.permission_take_photo_content);
            String fatilDesc = getString(R.string.permission_take_photo_deny);
            String uniqueId = "i_takePhoto";
            JePermissionsManager.Instance().requestPermissionsAskUI(title, content, fatilDesc, uniqueId,
                    () -> {},
                    () -> {});
        }else{
            // 立即执行获取权限的操作
            runOnUiThread(()-> runTakePhoto(callBackName,cropWidth,cropHeight,callBackMessage,quality,maxFileSize));
        }

	}
    private void runTakePhoto(final String callBackName,final int cropWidth,final int cropHeight, String callBackMessage,final int quality,final int maxFileSize){
        startTakePhoto(callBackName,cropWidth,cropHeight,callBackMessage,quality,maxFileSize);
    }
    private void startTakePhoto(final String callBackName,final int cropWidth,final int cropHeight, String callBackMessage,final int quality,final int maxFileSize){
        // Opens the image gallery without the camera option, allows one selection and forces a
        // square crop at cropWidth by cropHeight with the given quality. On success, the cropped
        // file is resized in place and its path is sent to Unity as "SelectPhotoOK".
        PictureSelector.create(JeMainActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isCamera(false)
                .maxSelectNum(1)
                .isEnableCrop(true)
                .cropImageWideHigh(cropWidth,cropHeight)
                .withAspectRatio(1, 1)// 裁剪宽、高比例
                .cutOutQuality(quality)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    // Only the first selected item is used, which matches maxSelectNum(1).
                    LocalMedia media = result.get(0);
                    String picPath = "";
                    if (media != null) {
                        picPath = media.getCutPath();
                        TakePhotoHelper.resizeImg(picPath,cropWidth,cropHeight,quality);
                        CallUnityHelper.getInstance().CallBack("SelectPhotoOK",picPath);
                        LogHelper.logD("onResult picPath: "+picPath);
                    } else {
                        String errorMessage = getString(R.string.tip_select_picture_empty);
                        Toast.makeText(JeMainActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                    }
                }
                @Override
                public void onCancel() {
                    LogHelper.logD("onCancel: ");
                }
            });
	}
    public void saveImgeToCamera(String sImageUrl){
        LogHelper.logD("============ saveImgeToCamera fileUrl:");
        // Hands the image reference to ImageSaveHelper to save into the device gallery.
        ImageSaveHelper.SaveImage(JeMainActivity.this,sImageUrl);
    }

    public void saveVideoToCamera(String[] sFilePath) {
        if(sFilePath == null){
            // A null array is replaced with an empty one, so FileProviderUtil always receives an
            // array and the log line can read its length.
            sFilePath = new String[0];
        }
        LogHelper.logD("============ saveVideoToCamera  videoPaths.length:"+ sFilePath.length);
        FileProviderUtil.SaveVideo(this,sFilePath);
    }



    public void  shareVideoKuaiShou(String[] sShareUrls, String[] sSharePicPaths,String sSharceText) {

	}

    public void appAuthKuaiShou() {
        LogHelper.logD("============ appAuthKuaiShou");
	}
    public void shareVideoDouYin(String[] sShareUrls, String[] sSharePicPaths,String sSharce) {
	}

    public void appAuthDouYin() {
        LogHelper.logD("============ appAuthDouYin");
	}

    public void checkGamePermissions(){
	}

    private void startInstallAPK(String sFilePath){
        // Does nothing if the file is missing.
        File file = new File(sFilePath);
        if (file.exists()) {
            Uri fileUri = null;
            Intent mintent = new Intent(Intent.ACTION_VIEW);
            // From Android N on, a FileProvider content URI is required and the installer is
            // granted read access. The authority is the package name plus ".provider", which has
            // to match the provider declared for the app. Older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String packageName = contextNow.getPackageName();
                fileUri = FileProvider.getUriForFile(contextNow, packageName+".provider", file);
                mintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(file);
            }
            try {
                // NEW_TASK is added because the launch goes through contextNow, which is the
                // application context rather than this activity.
                mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mintent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                //启动apk
                contextNow.startActivity(mintent);
            } catch (Exception e) {
                LogHelper.logD("======== [startInstallAPK] Exception:" + e.toString());
            }
        }
    }

    private void downloadAppTask(String sDownloadUrl){
        // DownloadApk is created and started on the UI thread, tagged "SK64UpdateAPK".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadApk downloadApk = new DownloadApk(JeMainActivity.this);
                String sSoreTag = "SK64UpdateAPK";
                downloadApk.startDownloadingApk(sDownloadUrl,sSoreTag);
            }
        });

    }

    public void installAPK(String sFilePath){
        LogHelper.logD("installAPK :" + sFilePath);
        // From Android O on, the app needs the unknown-sources permission. Without it, this only
        // shows a toast and opens that settings page without installing, so the caller has to
        // invoke installAPK again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限请求
                Toast.makeText(contextNow, "安装应用需要打开未知来源权限，请去设置中开启权限", Toast.LENGTH_SHORT).show();
                Intent forInstall = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                forInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contextNow.startActivity(forInstall);
            } else {
                startInstallAPK(sFilePath);
            }
        }else{
            startInstallAPK(sFilePath);
        }
    }
    public void installAPKNative(String sFilePath){
        LogHelper.logD("installAPKNative :" + sFilePath);
        // The argument is stored before the permission check, so the APPINSTALL branch of
        // onRequestPermissionsResult can start the same download once the user answers.
        JeMainActivity.apkDownlodURL = sFilePath;
        if (ContextCompat.checkSelfPermission(JeMainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LogHelper.logD("======= [checkWriteExternalStoragePermission] downloadTask");
            downloadAppTask(sFilePath);
        } else {
            Log.d(TAG, "======= [checkWriteExternalStoragePermission] requestWriteExternalStoragePermission");
            requestWriteExternalStoragePermission();
        }
    }
    private void requestWriteExternalStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                JePermissions.REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE_APPINSTALL);
    }
    public String getNetTypeAndName()
    {
        // Returns the network status and the operator name joined by a comma.
        String  netstatus = SystemUtils.getNetStatus(contextNow);
        String netName =  SystemUtils.getOperatorName(contextNow) ;
        LogHelper.logD(" getNetTypeAndName result = " + (netstatus + "," + netName));
        return netstatus + "," + netName;
    }


    @SuppressLint("NewApi")
    public void  pasteToBoard(final String text){
        // The clipboard is written on the UI thread with an empty label, replacing the current
        // primary clip.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) contextNow.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText( "",text);
                clipboard.setPrimaryClip(clip);
            }
        });

    }


    public void getBatteryInfo(int durationSeconds){
        // Collects battery data every durationSeconds until stopGetBatteryInfo is called. The
        // signal methods below work the same way through the same SignalAndBatteryManager
        // singleton.
        SignalAndBatteryManager.getInstance().getBatteryInfo(contextNow,durationSeconds);
    }

    public void getSignalInfo(int durationSeconds) {
        SignalAndBatteryManager.getInstance().getSignalInfo(contextNow,durationSeconds);
    }

    public void stopGetSignalInfo() {
        SignalAndBatteryManager.getInstance().stopGetSignalInfo();
    }
    public void stopGetBatteryInfo() {
        SignalAndBatteryManager.getInstance().stopGetBatteryInfo();
    }

    public void checkRalviDorPermission(int type){
        // Type 1 asks for the microphone only. Any other type asks for the microphone plus storage
        // and uses different dialog texts. The game receives "VoicePermissionResult" as "type:1"
        // when permission is already held or the first dialog callback fires, and "type:2" from
        // the second. For example, type 2 with the second callback gives "2:2".
        String uniqueId = String.format("i_checkRalviDorPermission_%d",type);
        String title;
        String content;
        String fatilDesc;
        String[] permission;
        if(type == 1){
            permission = new String[1];
            permission[0] = Manifest.permission.RECORD_AUDIO;
            title = getString(R.string.permission_audio_title);
            content = getString(R.string.permission_audio_content);
            fatilDesc = getString(R.string.permission_audio_deny_sdk31);
        }else{
            permission = new String[2];
            permission[0] = Manifest.permission.RECORD_AUDIO;
            permission[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

            title = getString(R.string.permission_write_audio_title);
            content = getString(R.string.permission_write_audio_content);
            fatilDesc = getString(R.string.permission_write_audio_deny_sdk31);
        }
        // Bind Permission First.
        JePermissionsManager.Instance().bindPermission(this, permission);
        if(!JePermissionsManager.Instance().checkPermission()){
            // 用户权限信息弹框说明
            JePermissionsManager.Instance().requestPermissionsAskUI(title, content, fatilDesc, uniqueId,
                    () -> CallUnityHelper.getInstance().CallBack("VoicePermissionResult",type + ":1"),
                    () -> CallUnityHelper.getInstance().CallBack("VoicePermissionResult",type + ":2"));
        }else{
            // 立即执行获取权限的操作
            CallUnityHelper.getInstance().CallBack("VoicePermissionResult",type + ":1");
        }
    }
    /**
     * 获取剪贴板上的文字
     */
    public String getClipBoard(){
        // Returns the text of the first clip item, or an empty string when there is no clipboard
        // service, no clip, empty text or any exception.
        ClipboardManager clipboard = (ClipboardManager) contextNow.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null){
            try {
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                    // 获取第一列数据
                    CharSequence str = clipboard.getPrimaryClip().getItemAt(0).getText();
                    if (str != null && str.length() > 0) {
                        return str.toString();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }
    public void checkAppInstalled(String [] sAppPackageNames,int requestId) {
        // For null or empty input, the game still gets a reply: the request id followed by a
        // colon, such as "7:". The same short form is sent if the check throws. Success sends "7:"
        // followed by the result.
        if (sAppPackageNames == null || sAppPackageNames.length == 0 ) {
            LogHelper.logD("============ UnityPlayerActivity checkAppInstalled appKeys is null or length is 0.");
            CallUnityHelper.getInstance().CallBack("CheckAppInstalledResult",String.format("%s:", requestId));
            return;
        }
        try
        {
          String messageRet = SystemUtils.checkAppInstalled(sAppPackageNames,JeMainActivity.this);
            CallUnityHelper.getInstance().CallBack("CheckAppInstalledResult",String.format("%d:%s", requestId, messageRet));

        }catch ( Exception e ){
            CallUnityHelper.getInstance().CallBack("CheckAppInstalledResult",String.format("%d:", requestId));
        }
    }

    public void checkCustomPermissions(String  mis){
        // The text is split on ";", so "A;B" requests two permissions and a value without ";"
        // requests one. Code 999 is explicitly ignored by onRequestPermissionsResult. An empty
        // string returns without asking.
        if("".equals(mis)){return;}
        String []permissions;
        if(mis.contains(";")){
            permissions = mis.split(";");
        }else{
            permissions = new String[1];
            permissions[0] = mis;
        }

        try {
            ActivityCompat.requestPermissions(this, permissions,999);
        }catch(Exception e){

        }
    }
    public void RunTracert(String ip,int maxhop){
        try {
            // Null or empty targets are skipped, and any exception from the traceroute is logged.
            if(ip == null){return;}
            if(ip.isEmpty()){return;}
            LogHelper.logD("RunTracert  url:" + ip + "  maxTtl: " + maxhop);
            new Tracert().executeTraceroute(ip,maxhop);
        }catch(Exception e){
            LogHelper.logD("RunTracert  e:" + e.toString());
        }
    }
    public void startAppAction(String sScheme,String sNullTips) {
         // The scheme URI is opened only if some activity resolves it. Otherwise a toast shows
         // sNullTips, or a default message when sNullTips is null or empty.
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sScheme));
         PackageManager packageManager = getPackageManager();
         List list = packageManager.queryIntentActivities(intent, 0);
         if (!list.isEmpty()) {
             LogHelper.log("startAppAction :"+sScheme);
             startActivity(intent);
         } else {
            String text = sNullTips == null || sNullTips.isEmpty() ?"手机未安装相关应用":sNullTips;
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
         }

    }
    public String getMobileAndroidID() {
        try {
            // Returns the device ANDROID_ID, or an empty string if reading it throws anything.
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogHelper.logD("====== getMobileAndroidID =======");
        } catch (Throwable tx) {

        }
        return "";
    }
     //------------------通用--------------------

    public  String getSHA1(){
        // Hashes the first signing certificate with SHA-1 and renders it as uppercase hex pairs
        // joined by colons. A byte 0x0A becomes "0A", and the trailing colon is cut off, giving 59
        // characters for the 20-byte digest. If the package or the algorithm lookup fails, it
        // returns an empty string.
        String resSHA1 = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            // 转换成  SHA1数字证书
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            // 把byte数组转化成16进制形式
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            resSHA1 = result.substring(0, result.length()-1);

        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return resSHA1;
    }


    /**
     * 移除用户可能不需要的cache文件
     * */
    private class DeleteShaderCacheTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Runs the shader cache check on a background thread so it does not block onCreate. The
         * returned 0 carries no meaning.
         */
        @Override
        public Integer doInBackground(String... sNoUse) {
                CheckUnityShaderCache();
            return 0;
        }
    }

    @Override
    public void onAudioFocusChange(int i) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Preferences are set up before super.onCreate so SharePreferenceUtils has a default store
        // before anything else runs. Each create adds 1 to the launch counter, which
        // ClearVersionUpdate takes back in onStop.
        m_savedInstanceState = savedInstanceState;
        m_SharedPreferences  =  getSharedPreferences(GameConstants.PREFKEY_VERSIONUPDATESTATE,MODE_PRIVATE);
        SharePreferenceUtils.setDefaultPreference(this, m_SharedPreferences);
        int time = SharePreferenceUtils.getPrefInt(GameConstants.PREFKEY_USER_LANUCH_TIMES,0) +1;
        SharePreferenceUtils.setPrefInt(GameConstants.PREFKEY_USER_LANUCH_TIMES,time);
        super.onCreate(savedInstanceState);
        HpStubHandler.Instance().init(this);
        // The asset manager is set right after super.onCreate, before checkNeedExtratResource and
        // the splash video start.
        SetAssetManager();
        m_CurrentActivity = this;
        // Sets the window background to color 0, which is fully transparent.
        getWindow().getDecorView().setBackgroundColor(0);//修改为黑色背景为直接透明

        // 清理Unity shader cache
        DeleteShaderCacheTask task = new DeleteShaderCacheTask();
        task.execute();

        checkNeedExtratResource();
            JeVideoView jeVideo = JeVideoView.getInstace();
            // Opens the splash video. The rest of startup (dialogs, plugins, Unity start)
            // continues only after it ends, through videoPlayEndCallBack or
            // UseUnityDefaultSplashBeginUnity.
            jeVideo.openSplashVideo(JeMainActivity.this);
        SetUrlAwakeAppInfo(getIntent());
    }



    @Override
    public void onStop() {
        // The counter is decremented before super.onStop and before the SDK stop hooks run.
        ClearVersionUpdate();
        LogHelper.i(TAG,"ClearVersionUpdate : onStop END");
        super.onStop();
            HpStubHandler.Instance().onStop();
            JeGiantSDKManager.Instance().onStop();
    }

    @Override
    public void onDestroy() {
        LogHelper.i(TAG,"JeMainActivity onDestroy");
        super.onDestroy();
        //在destroy时释放焦点
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is released and the location client destroyed after super.onDestroy. A
        // failure while destroying the location client is ignored, so the SDK onDestroy hooks
        // still run.
        am.abandonAudioFocus(this);
        try
        {
            if(mLocationClient!= null){
                mLocationClient.onDestroy();
            }
        }
        catch (Exception e)
        {
        }
        HpStubHandler.Instance().onDestroy();
        JeGiantSDKManager.Instance().onDestroy();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG,"=========== onConfigurationChanged  =========== bEnableAppEnvInit :" + bEnableAppEnvInit);
        JeGiantSDKManager.Instance().onConfigurationChanged(newConfig);
    }

    /**
     * Pauses the Unity player unless openWebView cleared IsUnityPause for a translucent page. In
     * that case this pause is skipped once and the flag is set back, so the next pause goes
     * through again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pause the Unity Player if the activity is running
        if(IsUnityPause && mUnityPlayer != null){
            mUnityPlayer.pause();
        }else{
            IsUnityPause = true;
        }
        HpStubHandler.Instance().onPause();
        JeGiantSDKManager.Instance().onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        HpStubHandler.Instance().onRestart();
        JeGiantSDKManager.Instance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        HpStubHandler.Instance().onResume();
        JeGiantSDKManager.Instance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG,"=========== onSaveInstanceState  =========== bEnableAppEnvInit :" + bEnableAppEnvInit);
        JeGiantSDKManager.Instance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JeGiantSDKManager.Instance().onWindowFocusChanged(hasFocus);
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the Unity player. Other trim levels just go to
        // the base class.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            // Release memory
            if (mUnityPlayer != null)
                mUnityPlayer.lowMemory();
        }
    }
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }
    public String getChannelInfo(){
        // Both a null and an empty channel become "test", so callers such as jumpAppStore and
        // setGiantHpStubUser always get a non-empty value.
        String sChannel = ChannelReaderUtil.getChannel(getApplicationContext());
        if(sChannel == null){
            sChannel = "test";
            LogHelper.log("============  channel info is null,force test .");
            return sChannel;
        }else if(sChannel.equals("")){
            LogHelper.log("============  channel info is empty,force test. ");
            sChannel = "test";
            return sChannel;
        }
        LogHelper.log("============  channel :" + sChannel);
        return sChannel;
    }
    public void videoPlayEndCallBack(){
         // Called when the splash ends. If the stored flag shows the dialogs were completed
         // before, startup goes straight to CheckVersion. Otherwise the policy dialog chain runs
         // on the UI thread and calls CheckVersion when it is done.
         m_bVideoEndCallBack = true;
         InitAppEnv(m_savedInstanceState);
         m_isLicenseDialog = getPreferences(MODE_PRIVATE).getBoolean(GameConstants.PREFKEY_PERMISSIONS_CLICKED, false);
         LogHelper.d(TAG,"VideoPlayEndCallBack m_isLicenseDialog : " + m_isLicenseDialog);

        if (m_isLicenseDialog) {
             CheckVersion();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JeMainActivity.this.showPolicyDiaglog();
                }
            });
        }
    }

    /**
     * 判断是sdk版本调用的功能
     * @param msdk
     * @return
     */
    private boolean isCanCallAction(String msdk){
        // Returns true when the installed versionName is at least msdk, comparing major, then
        // minor, then patch as integers. For example, "1.20.30" against "1.20.24" is true, and
        // "1.19.99" is false. It also returns false when the installed version has fewer parts or
        // any part fails to parse.
        String currSDK = "";
        boolean  bres = false;
        try {
             currSDK =  getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES).versionName; //返回值为当前包名的版本号

             String [] cSDKs = currSDK.split("\\.",currSDK.length());
             String [] Sdks = msdk.split("\\.",msdk.length());
             if(cSDKs.length >= Sdks.length){
                 int legalMajor = Integer.parseInt(Sdks[0]);
                 int currMajor = Integer.parseInt(cSDKs[0]);
                 if(currMajor <= legalMajor   ){
                     if(currMajor==legalMajor){
                         int legalMinor = Integer.parseInt(Sdks[1]);
                         int currMinor = Integer.parseInt(cSDKs[1]);
                         if(currMinor<=legalMinor ){
                             if(currMinor==legalMinor){
                                 int legalPatch = Integer.parseInt(Sdks[2]);
                                 int currPatch = Integer.parseInt(cSDKs[2]);
                                 if(currPatch >= legalPatch){
                                     bres = true;
                                 }
                             }

                         }else{
                             bres = true;
                         }
                     }
                 }else{
                     bres = true;
                 }
             }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogHelper.logD("isCanCallAction: "+ bres  + " version: " + currSDK  + " legalVer: " + msdk);
        return  bres;
    }

	private boolean isShowInitGamePermission()
    {
        // Returns false when the stored time is negative or less than two whole days old.
        // Otherwise it saves the current time and returns true. The default 0 counts as very old,
        // so the first call returns true.
        long lastTime = SharePreferenceUtils.getPrefLong(GameConstants.PREFKEY_IS_SHOW_INIT_PERMISSION, 0);
        if(lastTime < 0){
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        //计算天数
        long diff = (currentTimeMillis - lastTime)/(24*60*60*1000);
        LogHelper.d(TAG, "IsShowInitGamePermission  currentTimeMillis : " + currentTimeMillis + " diff: " + diff);
        if(diff < 2){
            return false;
        }

        SharePreferenceUtils.setPerfLong(GameConstants.PREFKEY_IS_SHOW_INIT_PERMISSION, currentTimeMillis);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogHelper.d(TAG,"=======  onActivityResult  requestCode: "+requestCode+" resultCode:"+resultCode);
            // Each result is passed to all three handlers in turn: QR scanner, photo helper, then
            // the SDK manager.
            ZXingQRCodeManager.Instance().onActivityResult(requestCode, resultCode, intent);
            TakePhotoHelper.onActivityResult(this, requestCode, resultCode, intent);
            JeGiantSDKManager.Instance().onActivityResult(requestCode, resultCode, intent);
    }
}
