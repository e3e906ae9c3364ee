package com.evvenia.gup.sharesdk.controller;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;

import java.util.Properties;

/** One share platform's settings ("<name>.<key>" in the settings file) and its share results. */
public class MPlatform {
    /** The share in progress: 5 WeChat friend, 6 WeChat Moments. */
    public static int actionType;
    /** 0: the share app id answers WeChat, else the login app id. */
    public int mCallbackType;
    private final String mName;
    private final Properties mSettings;

    MPlatform(String name, Properties settings) {
        mName = name;
        mSettings = settings;
        mCallbackType = Integer.parseInt(getMarsPlatform("MCallbackType"));
    }

    public String getMarsPlatform(String key) {
        return mSettings.getProperty(mName + "." + key, "");
    }

    /** A share result to the game's SDK listener as message type (5 or 6). */
    public static void marsShareSendMessage(int code, int type, String msg) {
        if (IZTLibBase.getInstance() != null) {
            ZTMessage result = new ZTMessage();
            result.errcode = code;
            result.errmsg = msg;
            IZTLibBase.getInstance().sendMessage(type, result);
        }
    }
}
