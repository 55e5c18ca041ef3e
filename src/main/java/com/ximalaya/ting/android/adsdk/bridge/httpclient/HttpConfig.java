package com.ximalaya.ting.android.adsdk.bridge.httpclient;

/**
 * HTTP defaults. A request whose three timeouts all equal DEFAULT_TIMEOUT runs on the client as
 * it is; XmOkHttpClient reads the timeouts as seconds.
 */
public final class HttpConfig {
    public static final int DEFAULT_TIMEOUT = 10;

    private HttpConfig() {
    }
}
