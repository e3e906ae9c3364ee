package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.IZTLibBase;

/** Told when a channel account has become a game account. */
public interface ZTConvertSimple {
    void onSuccess(ZTSDK sdk, IZTLibBase lib);
}
