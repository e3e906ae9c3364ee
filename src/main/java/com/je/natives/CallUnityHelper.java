package com.je.natives;

import com.unity3d.player.UnityPlayer;

/**
 * Sends results to the game's scripts: CallBack to the SDK callback object, NativeCallBack to the
 * native-event object; the method name is the script method that receives the message.
 */
public class CallUnityHelper {
    public static final String UNITY_CALLBACK_OBJECT = "JeSDKCallBack";
    public static final String UNITY_NATIVE_OBJECT = "JeNativeCallBack";

    private static CallUnityHelper instance;

    public static CallUnityHelper getInstance() {
        if (instance == null) {
            instance = new CallUnityHelper();
        }
        return instance;
    }

    public void CallBack(String methodName, String msg) {
        LogHelper.logD("CallBack " + methodName + " : " + msg);
        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT, methodName, msg == null ? "" : msg);
    }

    public void NativeCallBack(String methodName, String msg) {
        LogHelper.logD("NativeCallBack " + methodName + " : " + msg);
        UnityPlayer.UnitySendMessage(UNITY_NATIVE_OBJECT, methodName, msg == null ? "" : msg);
    }
}
