package com.quadania.mobileappsdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/** One result for the game: errcode (0 = success), an optional text and optional data. */
public class ZTMessage {
    public int errcode;
    public String errmsg;
    public JSONObject data;

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("errcode", errcode);
            json.putOpt("errmsg", errmsg);
            json.putOpt("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
