/* STAND-IN for the c7723 channel SDK (com.game.sdk), which no registry serves: see TTWSDKManager. */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
    public String msg;

    public PaymentCallbackInfo(String msg) {
        this.msg = msg;
    }
}
