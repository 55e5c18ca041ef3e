package com.ximalaya.ting.android.adsdk.bridge.httpclient;

/**
 * Result of an asynchronous request; delivered on the UI thread unless the callback also
 * implements IHttpClientCallbackOnThread.
 */
public interface IHttpClientCallback {
    void onResponse(XmHttpResponse response);

    void onFailure(XmHttpRequest request, Exception error);
}
