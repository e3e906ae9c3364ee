/* STAND-IN for the c7723 channel SDK (com.game.sdk), which no registry serves: see TTWSDKManager. */
package com.game.sdk.domain;

public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
