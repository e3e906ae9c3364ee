/* STAND-IN for the c7723 channel SDK (com.game.sdk), which no registry serves: see TTWSDKManager. */
package com.game.sdk.domain;

public interface OnLogoutListener {
    void logoutEvent();
}
