/*
 * Runs a test harness for the channel framework. It creates the IZTLibBase singleton, starts it
 * with the build's game id, wires layout buttons to login, pay, quit, account switching, the user
 * center, ads, community and achievement calls, and forwards every activity lifecycle callback to
 * the matching framework hook. All results come back through mListener, keyed by a method code.
 * Code 8 starts login and, 600 ms later, retries a stored third-party token. Code 1 reports role
 * events, 3 shows the pay result, 4 finishes and exits the process, 7 checks login state, and 81
 * stores third-party info under "qq_json" for initQQTOken.
 */
package com.galbevel.channel.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    /**
     * View ids are looked up by name at run time. getIdentifier returns 0 when no resource with
     * that type and name exists in this package.
     */
    private int getResourceId(String type, String name) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.giant_activity_main);
        init();
    }

    private void init() {
        // Each button is found by resource name and routed to onClick, which matches the id
        // against the same names again.
        findViewById(getResourceId("id", "quadania_test_btn_login")).setOnClickListener(this);
        findViewById(getResourceId("id", "quadania_test_btn_pay")).setOnClickListener(this);
        findViewById(getResourceId("id", "quadania_test_btn_quit")).setOnClickListener(this);
        // newInstance runs before every getInstance call in this class. Debug switches are set
        // before initQuadaNia.
        IZTLibBase.newInstance(this);
        ZTHttpService.isDebug = true;
        IZTLibBase.getInstance().enableDebugMode();
        IZTLibBase.getInstance().initQuadaNia(BuildConfig.GAME_ID, "GameName",true, mListener);

        // The center and switch buttons start disabled and are enabled only when the framework
        // says the channel supports that feature.
        View centerBtn = findViewById(getResourceId("id", "quadania_test_btn_center"));
        centerBtn.setOnClickListener(this);
        centerBtn.setEnabled(false);
        if (IZTLibBase.getInstance().isHasCenterQuadaNia()) {
            centerBtn.setEnabled(true);
        }
        View switchBtn = findViewById(getResourceId("id", "quadania_test_btn_switch"));
        switchBtn.setOnClickListener(this);
        switchBtn.setEnabled(false);
        if (IZTLibBase.getInstance().isHasSwitchAccountQuadaNia()) {
            switchBtn.setEnabled(true);
        }

        View adload = findViewById(getResourceId("id", "quadania_test_btn_loadad"));
        View adshow = findViewById(getResourceId("id", "quadania_test_btn_showad"));
        View community = findViewById(getResourceId("id", "quadania_test_btn_community"));
        adload.setOnClickListener(this);
        adshow.setOnClickListener(this);
        community.setOnClickListener(this);

        // The ad buttons are enabled only for platform 28 and the community button only for
        // platform 37. For other platforms this code leaves them in their layout state.
        int platform = IZTLibBase.getInstance().getPlatform();
        if (platform == 28) {
            adload.setEnabled(true);
            adshow.setEnabled(true);
        }
        if (platform == 37) {
            community.setEnabled(true);
        }

        View authBtn = findViewById(getResourceId("id", "quadania_test_btn_realname"));
        authBtn.setOnClickListener(this);

        // Both calls pass null parameters, and their results are only logged.
        Log.e("push", "init:---------------> " + IZTLibBase.getInstance().callFunction("isSupport", null));
        Log.e("push", "getRegId:---------------> " + IZTLibBase.getInstance().callFunction("getRegId", null));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Each comparison resolves the name again, so the chain walks the names in order until one
        // matches the clicked view's id.
        if (id == getResourceId("id", "quadania_test_btn_login")) {
            IZTLibBase.getInstance().loginQuadaNia("1", "ZoneName", true);
        } else if (id == getResourceId("id", "quadania_test_btn_pay")) {
            ZTPayInfo payInfo = new ZTPayInfo();
            payInfo.setProductId("com.juzi.balls.mogu.100");
            payInfo.setZoneId("1");
            payInfo.setProductName("红领巾");
            payInfo.setMoneyName("红领巾");
            // setAmount(100) with ratio 1 is a single unit of the product once an adapter divides
            // by 100, as the c7723 adapter does.
            payInfo.setAmount(100);
            payInfo.setCharName("giant");
            payInfo.setExchangeRatio(1);

            JSONObject extraJson = new JSONObject();
            try {

                JSONObject gameJson = new JSONObject();
                gameJson.put("moneyName", "moneyName");
                // The extra string becomes {"extra":{"moneyName":"moneyName"}}. If the JSON build
                // fails, the extra is left unset and payment still proceeds.
                extraJson.put("extra", gameJson);

                payInfo.setExtra(extraJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IZTLibBase.getInstance().payQuadaNia(payInfo);
        } else if (id == getResourceId("id", "quadania_test_btn_quit")) {
            // This button quits only when the channel has its own quit dialog. The back key calls
            // quitQuadaNia unconditionally.
            if (IZTLibBase.getInstance().isHasQuitDialog()) {
                IZTLibBase.getInstance().quitQuadaNia();
            }
        } else if (id == getResourceId("id", "quadania_test_btn_switch")) {
            IZTLibBase.getInstance().switchAccountQuadaNia();
        } else if (id == getResourceId("id", "quadania_test_btn_center")) {
            IZTLibBase.getInstance().enterCenterQuadaNia();
        } else if (id == getResourceId("id", "quadania_test_btn_loadad")) {
            IZTLibBase.getInstance().callFunction("loadChannelAd", null);
            ZTGiantCommonUtils.ZTLog.d("要去加载广告-----");
        } else if (id == getResourceId("id", "quadania_test_btn_showad")) {
            IZTLibBase.getInstance().callFunction("showChannelAd", null);
            ZTGiantCommonUtils.ZTLog.d("要去展示广告-----");
        } else if (id == getResourceId("id", "quadania_test_btn_community")) {
            IZTLibBase.getInstance().callFunction("checkLicense", null);
        } else if (id == getResourceId("id", "quadania_test_btn_realname")) {
            //成就
            HashMap<String, String> achievementMap = new HashMap<>();
            achievementMap.put("achievementId", "ACH_11");
            achievementMap.put("achievement_type", "1");
            achievementMap.put("reach_value", "1");
            // The achievement map is passed as string pairs, including numeric values such as
            // reach_value "1".
            IZTLibBase.getInstance().callFunction("setAchievement", achievementMap);

            try {
                {
                    //json类型
                    JSONObject params = new JSONObject();
                    params.put("type", "1");
                    params.put("type1", 12.12);
                    JSONObject params1 = new JSONObject();
                    params1.put("type", "1");
                    params1.put("type1", 12.12);
                    // The inner object is stored as a string, so the logged JSON nests it escaped,
                    // for example "msg":"{\"type\":\"1\",\"type1\":12.12}". The object is only
                    // logged.
                    params.put("msg", params1.toString());
                    Log.i("json", "---" + params.toString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returning true consumes back, so the system does not finish the activity. quitQuadaNia is
     * called instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                IZTLibBase.getInstance().quitQuadaNia();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle hook forwards after its super call, so the framework sees the activity
        // state already updated.
        IZTLibBase.getInstance().onPauseQuadaNia();
    }

    @Override
    protected void onStop() {
        super.onStop();
        IZTLibBase.getInstance().onStopQuadaNia();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IZTLibBase.getInstance().onNewIntentQuadaNia(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IZTLibBase.getInstance().onResumeQuadaNia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyQuadaNia runs after super.onDestroy, and the other hooks also forward after their
        // super call.
        IZTLibBase.getInstance().destroyQuadaNia();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IZTLibBase.getInstance().onStartQuadaNia();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IZTLibBase.getInstance().onRestartQuadaNia();
    }

    private IZTListener mListener = new IZTListener() {
        @Override
        public void onFinished(int method, int errorCode, JSONObject msg) {
            Log.d("giant", "回调返回：" + "what:"+method+" errorcode:"+errorCode+" json:"+msg);
            // The method code chooses the action. Codes not listed here are only logged.
            switch (method) {
                case 8:
                    // Login starts as soon as init reports code 8, and the stored third-party
                    // token is tried 600 ms later.
                    IZTLibBase.getInstance().loginQuadaNia("1", "ZoneName", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initQQTOken();
                        }
                    }, 600);
                    break;
                // The login, create-role and level-up reports use fixed test values. This case
                // does not check errorCode.
                case 1:
                    //登录成功
                    IZTLibBase.getInstance().loginOkQuadaNia("123", "roleName",
                            "12", "1", "zone1");
                    IZTLibBase.getInstance().createRoleQuadaNia("123", "roleName", "12", "1", "zone1");
                    IZTLibBase.getInstance().roleLevelUpQuadaNia("123", "roleName", "12", "1", 1);

                    Toast.makeText(MainActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(MainActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    finish();
                    // The process exits right after finish, so nothing after a quit confirmation
                    // runs.
                    System.exit(0);
                    break;
                case 3:
                    if (errorCode == 0) {
                        Toast.makeText(MainActivity.this, msg.toString() + "支付完成", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("giant", "onFinished: " + method);
                        Log.d("giant", "onFinished: " + errorCode);
                        Log.d("giant", "onFinished: " + msg.toString());
                        Toast.makeText(MainActivity.this, msg.toString() + "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 7:
                    // The result is discarded. The call only queries state after a channel logout.
                    IZTLibBase.getInstance().isLogined();
                    break;
                case 81:
                    try {
                        // A message without a "type" key throws, and the exception is printed.
                        // Only "getThirdInfo" is stored.
                        String type = msg.getString("type");
                        if (type.equals("getThirdInfo")) {
                            // The whole callback JSON is saved. initQQTOken later reads msg.data
                            // from it, so the expected shape is
                            // {"type":"getThirdInfo","msg":{"data":{...}}}.
                            ZTSharedPrefs.putPair(IZTLibBase.getInstance().getActivity(), "qq_json", msg.toString());
                            initQQTOken();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IZTLibBase.getInstance().onActivityResultQuadaNia(requestCode, resultCode, data);
    }

    private void initQQTOken() {
        try {
            // An absent or empty preference skips the exchange entirely.
            String mQQJson = ZTSharedPrefs.getString(IZTLibBase.getInstance().getActivity(), "qq_json");
            Log.e(TAG, "initQQTOken : $mQQJson");
            if (!TextUtils.isEmpty(mQQJson)) {
                JSONObject mThirdInfoObj = new JSONObject(mQQJson);
                //qq授权成功返回，将openid，access_token，expires_time传giant framework
                HashMap<String, String> map = new HashMap<String, String>();
                // A missing "msg", "data", "access_token", "expires_time" or "openid" key throws a
                // JSONException, which is caught and printed before callFunction runs.
                JSONObject mThirdInfoObj_data = mThirdInfoObj.getJSONObject("msg").getJSONObject("data");
                map.put("sessionToken", mThirdInfoObj_data.getString("access_token"));
                map.put("expires_time", mThirdInfoObj_data.getString("expires_time"));
                map.put("openid", mThirdInfoObj_data.getString("openid"));
                // Type "4" matches the value qq_connection sends when it requests the third-party
                // info.
                map.put("type", "4");
                IZTLibBase.getInstance().callFunction("becomeWithSessionTokenInBackground", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统总内存
     *
     * @return 系统总内存单位B
     */
    private String getSysteTotalMemorySize() {
        //获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        //获得系统内存信息，保存在MemoryInfo对象上
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, so 4 GiB is returned as "4294967296".
        //字符类型转换
        return memoryInfo.totalMem + "";
    }

    /**
     * 获取系统可用内存
     *
     * @return 系统可用内存单位B，
     */
    private String getSystemAvaialbeMemorySize() {
        //获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        //获得系统可用内存，保存在MemoryInfo对象上
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes and is returned in the same decimal string form.
        //字符类型转换
        return memoryInfo.availMem + "";
    }

    public void qq_connection(View view) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Requests third-party info of type "4". The result comes back through mListener as code
        // 81, which stores it and starts initQQTOken.
        map.put("type", "4");//qq:4
        IZTLibBase.getInstance().callFunction("getThirdInfo", map);
    }

    /**
     * This method and its neighbours take a View so they match the form of a layout onClick
     * handler.
     */
    public void qq_auth(View view) {
        IZTLibBase.getInstance().callFunction("startAuthManagePage", null);
    }

    public void qq_addfriend(View view) {
        try {
            JSONObject joinFriendJson = new JSONObject();
            joinFriendJson.put("friend_label", "g_张三");
            joinFriendJson.put("add_msg", "新朋友");
            JSONArray openIdListArr = new JSONArray();
            // The open id list is built as a JSON array and then sent as one string under "param",
            // so the receiver parses it itself.
            openIdListArr.put("021DA8A3A3BE4F37BAD9AA60AF24C092");
            joinFriendJson.put("open_id_list", openIdListArr);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("param", joinFriendJson.toString());
            IZTLibBase.getInstance().callFunction("startJoinFriend", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
