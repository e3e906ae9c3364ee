/* STAND-IN for the c7723 channel SDK (com.game.sdk), which no registry serves: see TTWSDKManager. */
package com.game.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack result);

    void loginError(LoginErrorMsg errorMsg);
}
