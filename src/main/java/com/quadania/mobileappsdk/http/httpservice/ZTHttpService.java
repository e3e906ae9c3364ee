package com.quadania.mobileappsdk.http.httpservice;

/** The framework's server access; isDebug also turns on GiantSDKLog's debug lines. */
public class ZTHttpService {
    public static boolean isDebug;
}
