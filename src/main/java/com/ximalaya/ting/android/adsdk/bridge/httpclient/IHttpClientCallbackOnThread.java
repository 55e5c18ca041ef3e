package com.ximalaya.ting.android.adsdk.bridge.httpclient;

/**
 * Marks a callback that wants its result on the worker thread that ran the request.
 */
public interface IHttpClientCallbackOnThread extends IHttpClientCallback {
}
