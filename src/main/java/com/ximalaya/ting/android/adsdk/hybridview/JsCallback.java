package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Receives the result of a JS-SDK request (NetworkAdapter.handleJsSdk).
 */
public interface JsCallback {
    void callback(JsResult result);
}
