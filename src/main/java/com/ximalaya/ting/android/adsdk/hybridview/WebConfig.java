package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Web loading settings: timeout, start/stop hooks and the host of a url.
 */
public interface WebConfig {
    int getTimeout();

    void onStart();

    void onStop();

    String getHost(String url);
}
