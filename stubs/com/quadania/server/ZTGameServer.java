package com.quadania.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * STAND-IN for the maker's account and order server (a game server the framework calls over the
 * network). It answers only from what it is sent: the game account of a channel login, and an
 * order id for an account's purchase.
 */
public class ZTGameServer {
    private static int sOrders;

    public static JSONObject convertAccount(String gameId, String channel, Map<String, Object> params) throws JSONException {
        Object username = params.get("username");
        if (username == null || "".equals(username) || params.get("sign") == null) {
            throw new IllegalArgumentException("login data incomplete");
        }
        JSONObject account = new JSONObject();
        account.put("accid", channel + "_" + username);
        account.put("username", username);
        account.put("gameId", gameId);
        account.put("logintime", params.get("logintime"));
        return account;
    }

    public static String createOrder(String gameId, String accid, String productId, int amount) {
        if (accid == null) {
            throw new IllegalArgumentException("not logged in");
        }
        return gameId + "-" + accid + "-" + productId + "-" + amount + "-" + (++sOrders);
    }
}
