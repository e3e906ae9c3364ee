/*
 * Shows the payment web page in a fragment-hosted WebView and reports the outcome through
 * PayPlatformSdk callbacks. onCreate picks the page URL from the GIANT_PAY_TYPE extra and sets the
 * SDK state to 50 with the send flag on. Later, onAttachedToWindow sizes the window either to full
 * screen or to a centered, scaled box. Back presses step through WebView history and report the
 * current state on a second press within two seconds. onNewIntent forwards a numeric result to the
 * page's bridgeRedirect script, and onDestroy sends a final callback while the send flag is set.
 */
package com.evvenia.gup.payment.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evvenia.gup.payment.api.PayPlatformSdk;
import com.evvenia.gup.payment.base.BaseWebDefault;
import com.evvenia.gup.payment.utils.ConstantsUtil;
import com.evvenia.gup.payment.utils.MethodsUtil;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.log.GiantSDKLog;
import com.quadania.mobileappsdk.notchtools.ZTNotchTools;
import com.quadania.mobileappsdk.utils.LanguageUtils;
import com.quadania.mobileappsdk.utils.ReflectUtils;

import org.json.JSONObject;

public class WebPayActivity extends FragmentActivity {

    private WebView mWebView;
    public static float SCALE_H = 0.93f;// 适配的支付界面高度 占 屏幕高度 的比例
    public static float SCALE_W = 0.77f;// 适配的支付界面宽度 占 屏幕宽度 的比例
    /**
     * Used as the target width-to-height ratio of the scaled window: WVH_H when the box is taller
     * than wide, WVH_W when it is wider.
     */
    public static float WVH_H = 0.6425f;// 放大倍数
    public static float WVH_W = 1.987f; // 放大倍数
    private Fragment baseFragment;
    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime=0;
    /**
     * "1" and "2" pick their own URLs and anything else the default one; only "0" allows the
     * centered window.
     */
    private String type="0";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try{
            ZTNotchTools.getFullScreenTools().fullScreenDontUseStatus(WebPayActivity.this);
        }catch (Throwable e){}

        try {
            boolean ishor = PayPlatformSdk.getInstance().isHorizontalScreen();
            try {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    if (ishor) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//横屏,随传感器
                        }
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置为竖屏
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            try {
                // getStringExtra returns null when the extra is absent. onCreate then loads the
                // default URL, and onAttachedToWindow takes the full-window path.
                type = getIntent().getStringExtra(ConstantsUtil.GIANT_PAY_TYPE);
            }catch (Throwable e){
                type = "0";
            }
            // 50 is the code onNewIntent maps to cancel. It stays the reported state until
            // setCurrentState is called again, and the send flag makes onDestroy report it.
            PayPlatformSdk.getInstance().setSendmessge(true);
            PayPlatformSdk.getInstance().setCurrentState(50);
            if("1".equals(type)){
                baseFragment = BaseWebDefault.create(MethodsUtil.getOverseaPayUrl(this));
            }
            else if("2".equals(type)){
                baseFragment = BaseWebDefault.create(MethodsUtil.getZTHTPayUrl());
            }
            else {
                baseFragment = BaseWebDefault.create("https://pay-sdk.example/app" + MethodsUtil.getPayUrl(WebPayActivity.this, getIntent()));
            }
            // The fragment fills android.R.id.content and goes on the back stack. onKeyDown
            // consumes every back key, so back presses never pop that stack.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, baseFragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the page reports state 50 with a message; the activity is
            // not finished here.
            PayPlatformSdk.getInstance().callback("支付页面加载失败", 50);
        }
    }
    private void closeCurrentPage(){
        try {
            // A press more than 2000 ms after the last toast shows the toast again; a press within
            // that span reports the current state.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(WebPayActivity.this, ResourceUtil.getStringForResName(this,"evvenia_pay_string_toast_back"), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                PayPlatformSdk.getInstance().callback("", PayPlatformSdk.getInstance().getCurrentState());
            }
        }catch (Throwable error){
            GiantSDKLog.getInstance().d("GiantSdkPayBase","WebPayActivity:"+"closeCurrentPage"+error.getMessage());
            error.printStackTrace();}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (baseFragment instanceof BaseWebDefault) {
            mWebView = ((BaseWebDefault) baseFragment).getWebView();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no WebView yet, the back key is still consumed, so back cannot leave the page
            // at that point.
            if (mWebView == null) {
                closeOptionsMenu();
                return true;
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                // Stepping back to the first history entry reports the current state at once,
                // without waiting for another press.
                if (!mWebView.canGoBack())
                    PayPlatformSdk.getInstance().callback("", PayPlatformSdk.getInstance().getCurrentState());
            } else {
                closeCurrentPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LanguageUtils.updateLanguage returns, so
        // resource lookups here, such as the toast text, go through it.
        super.attachBaseContext(LanguageUtils.updateLanguage(newBase));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GiantSDKLog.getInstance().i("GiantSdkPayBase", "WebPayActivity:"+"onConfigurationChanged"+"-onConfigurationChanged");

    }

    @Override
    protected void onDestroy() {
        GiantSDKLog.getInstance().i("GiantSdkPayBase", "WebPayActivity:"+"onDestroy"+"-onDestroy");
        try {
            if (PayPlatformSdk.getInstance().isSendmessge()){
                GiantSDKLog.getInstance().i("GiantSdkPayBase", "WebPayActivity:"+"onDestroy"+"-issendmsg");
                PayPlatformSdk.getInstance().callback("", PayPlatformSdk.getInstance().getCurrentState(),false);
            }
        } catch (Exception error) {
        }
        try {
            // The Alipay interceptor is reached by reflection and any exception is dropped, so
            // destroy continues when that class is absent or its call fails.
            ReflectUtils.reflect("com.evvenia.gup.payment.ali.AliPayInterceptor").method("destroy");
        } catch (Exception error) {

        }
        super.onDestroy();

    }
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        GiantSDKLog.getInstance().i("GiantSdkPayBase", "WebPayActivity:"+"onNewIntent"+"-onNewIntent");
            // A missing status extra gives -1, which, like any other unknown code, maps to failed.
            final int status = intent.getIntExtra(ConstantsUtil.GIANT_PAY_STATUS, -1);
        try {
            if (baseFragment instanceof BaseWebDefault) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GiantSDKLog.getInstance().d("GiantSdkPayBase", "WebPayActivity:"+"onNewIntent"+"-onNewIntent"+status);
                            String currentState="failed";
                            // The mapping is 10 to done, 60 to doing and 50 to cancel. The chosen
                            // word is passed as the first bridgeRedirect argument, with an empty
                            // second one.
                            if(status== 10)
                                currentState="done";
                            else if(status== 60)
                                currentState="doing";
                            else  if(status== 50)
                                currentState="cancel";
                            mWebView = ((BaseWebDefault) baseFragment).getWebView();
                            // A null WebView or any other error here is swallowed, and the page
                            // then gets no update.
                            mWebView.loadUrl("javascript:bridgeRedirect('" + currentState + "','')");
                        }catch (Throwable e){}
                    }
                });
            }
        }catch (Throwable e){}
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only type "0" can use the centered window. Even then, a dcversion JSON with page_type
        // "1" falls back to full window, and JSON that fails to parse is logged before the
        // centered window is used.
        if("0".equals(type)) {
            try {
                if (!TextUtils.isEmpty(PayPlatformSdk.getInstance().getDcversion())) {
                    JSONObject jObj = new JSONObject(PayPlatformSdk.getInstance().getDcversion());
                    String page_type = jObj.optString("page_type");
                    if (!TextUtils.isEmpty(page_type) && "1".equals(page_type)) {
                        initOldWindow();
                        return;
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            initNewWindow();
        }else{
            initOldWindow();
        }
    }

    private void initOldWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //全屏必须用 MATCH_PARENT
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }
    private void initNewWindow() {
        final Window window = getWindow();
        WindowManager wm = window.getWindowManager();
        final Point point = new Point();
        Display display=wm.getDefaultDisplay();
        // getRealSize includes the system bars and exists from API 17; older devices use getSize,
        // which leaves decorations out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams wl = window.getAttributes();
        try {
            setViewWH(point, wl);
            wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            wl.dimAmount = 0.5f;
            window.setAttributes(wl);
            window.setBackgroundDrawableResource(ResourceUtil.getDrawableId(this,"evvenia_pay_drawable_window_bg"));
            // Touches outside the smaller window do not finish the activity. If any earlier step
            // in this block throws, the remaining attributes are left as they were.
            this.setFinishOnTouchOutside(false);
        }catch (Throwable error){}

    }

    private void setViewWH(Point point, WindowManager.LayoutParams wl) {
        boolean   isHorizontalScreen=PayPlatformSdk.getInstance().isHorizontalScreen();
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            // On API 26, onCreate requested no orientation, so the current landscape state comes
            // from IZTLibBase instead of the SDK setting.
            isHorizontalScreen=IZTLibBase.getInstance().isLandscape();
        }

        GiantSDKLog.getInstance().d("GiantSdkPayBase", "WebPayActivity:"+"initNewWindow"+point.y+"---"+point.x);
        Point point2= new Point();
        // point2 is the screen size turned to the wanted orientation: long side as x when
        // horizontal, as y otherwise.
        if(isHorizontalScreen){
            point2.x=Math.max(point.x,point.y);
            point2.y=Math.min(point.x,point.y);
        }else {
            point2.x=Math.min(point.x,point.y);
            point2.y=Math.max(point.x,point.y);
        }
        // These fields are static, so the override lasts for the whole process.
        String game_id = ZTSharedPrefs.getString(WebPayActivity.this, "game_id");
        try {
            // For this game_id, both scales become 0.83 and both ratios 1.795, so portrait and
            // landscape use the same values.
            if(TextUtils.equals(game_id, "5078")){
                SCALE_H = 0.83F;
                SCALE_W = 0.83F;
                WVH_H = 1.795F;
                WVH_W = 1.795F;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        float SCALE = SCALE_H;
        if (point2.x > point2.y){
            SCALE = SCALE_W;
        }
        wl.width = (int) (point2.x * SCALE);
        wl.height = (int) (point2.y * SCALE);
        float WVH = WVH_H;
        if (wl.width > wl.height){
            WVH = WVH_W;
        }

        // 按宽高比收缩,使窗口不超出缩放后的区域
        wl.width = (int) (wl.width * Math.min(1.0f, (float)wl.height/wl.width * WVH));
        wl.height = (int) (wl.height * Math.min(1.0f, (float)wl.width/wl.height/WVH));
    }

    @Override

    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("GiantSdkBasePay", "Pay onRestoreInstanceState: ");
        // A recreated instance has already run onCreate, which set the send flag, so finishing
        // here makes onDestroy report the current state instead of showing the page again.
        finish();

    }

    @Override
    protected void onStop() {
        super.onStop();
        GiantSDKLog.getInstance().i("GiantSdkPayBase", "WebPayActivity:"+"onStop"+"-onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        GiantSDKLog.getInstance().d("GiantSdkPayBase", "WebPayActivity:"+"onResume");

    }
}
