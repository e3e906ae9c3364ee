package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/** The game's receiver of the framework's numbered messages (see IZTLibBase). */
public interface IZTListener {
    void onFinished(int method, int errcode, JSONObject msg);
}
