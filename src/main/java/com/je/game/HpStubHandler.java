/*
 * A lazily created single instance that passes activity lifecycle events straight to the matching
 * HpStub calls and reports a user login to that SDK. init hands the Context to HpStub.Initialize.
 * setGiantHpStubUser first reports SDK initialization with GIANT_HP_KEY and the region, then the
 * login with an entity value built from the region.
 */
package com.je.game;

import android.content.Context;

import com.je.natives.LogHelper;
import com.quadania.hpsdk.HpStub;

public class HpStubHandler {
    private static HpStubHandler instance = null;
    public static HpStubHandler Instance() {
        if (instance == null) {
            instance = new HpStubHandler();
        }
        return instance;
    }
    public static String GIANT_HP_KEY = "YOUR_GIANT_HP_KEY";

    public void init(Context context){
        LogHelper.logD("===========  HpStub.Initialize ");
        HpStub.Initialize(context);
    }
    public void onStart(){
        HpStub.OnStart();
    }
    public void onStop(){
        HpStub.OnStop();
    }
    public void onRestart(){
        HpStub.OnRestart();
    }
    public void onResume(){
        HpStub.OnResume();
    }
    public void onPause(){
        HpStub.OnPause();
    }
    public void onDestroy(){
        HpStub.OnDestroy();
    }

    public void setGiantHpStubUser(String userID,String region){
        //HpStub初始化和登录
        HpStub.OnGiantSdkFinishedInit("",GIANT_HP_KEY,region);
        String entityVal = buildEntityKey(region);
        HpStub.OnGiantUserLogin(userID,entityVal,"");
        LogHelper.logD(String.format("===========  HpStub setGiantHpStubUser  userId: %s  entityVal : %s  ",userID,entityVal));
    }
    /**
     * For region "cn" the entity value is "qiuqiupaidui_cn".
     */
    private String buildEntityKey(String region) {
        return String.format("qiuqiupaidui_%s",region);
    }
}
