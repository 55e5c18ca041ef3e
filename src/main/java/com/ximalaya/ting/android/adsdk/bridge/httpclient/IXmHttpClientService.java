package com.ximalaya.ting.android.adsdk.bridge.httpclient;

/**
 * The SDK's HTTP service: a blocking request, its body as text, or a request run in the
 * background with a callback.
 */
public interface IXmHttpClientService {
    String requestStringResult(XmHttpRequest request) throws Exception;

    XmHttpResponse requestSync(XmHttpRequest request) throws Exception;

    void requestAsync(XmHttpRequest request, IHttpClientCallback callback) throws Exception;
}
