package com.ximalaya.ting.android.adsdk.hybridview;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The host's chrome client for the X5 web view. HybridViewUseX5's own chrome client already shows
 * title and progress; this one keeps the host for the calls it passes on.
 */
public class X5WebChromeClient extends WebChromeClient {
    protected final HybridHost host;

    public X5WebChromeClient(HybridHost host) {
        this.host = host;
    }
}
