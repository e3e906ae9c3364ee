/*
 * Sends the channel login's parameters to the game server and stores the returned accid in the
 * framework's user info. It reports the outcome to the game as message 1, then lets the caller
 * continue on success.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.server.ZTGameServer;

import org.json.JSONObject;

import java.util.HashMap;

/** The game's side of the framework: turns a channel login into the game's account (message 1). */
public class ZTSDK {
    private final String mGameId;

    public ZTSDK(String gameId) {
        mGameId = gameId;
    }

    public String getGameId() {
        return mGameId;
    }

    /**
     * Message 1 is sent once on either path. The callback runs only on success, after that
     * message.
     */
    public void convertAccount(Activity activity, IZTLibBase lib, HashMap<String, Object> params,
                               HashMap<String, Boolean> configMap, ZTConvertSimple callback) {
        ZTMessage msg = new ZTMessage();
        try {
            JSONObject account = ZTGameServer.convertAccount(mGameId, lib.getAdapter(), params);
            // If the reply has no accid, getString throws, so nothing is stored and the failure
            // path runs.
            IZTLibBase.getUserInfo().set("accid", account.getString("accid"));
            msg.data = account;
        } catch (Exception e) {
            // A failure carries errcode -1 and the exception's text, with no data.
            msg.errcode = -1;
            msg.errmsg = e.getMessage();
            lib.sendMessage(1, msg);
            return;
        }
        lib.sendMessage(1, msg);
        callback.onSuccess(this, lib);
    }
}
