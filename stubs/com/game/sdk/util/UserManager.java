/* STAND-IN for the c7723 channel SDK (com.game.sdk), which no registry serves: see TTWSDKManager. */
package com.game.sdk.util;

import android.content.Context;

/** Who is signed in to the channel. */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    String username;

    public static UserManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean checkLogin() {
        return username != null;
    }

    public static void setUser(String username) {
        INSTANCE.username = username;
    }
}
