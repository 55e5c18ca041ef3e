package com.ximalaya.ting.android.adsdk.hybridview;

import android.webkit.WebChromeClient;

/**
 * The host's chrome client for the system web view. HybridView's own chrome client already shows
 * title and progress; this one keeps the host for the calls it passes on.
 */
public class SystemWebChromeClient extends WebChromeClient {
    protected final HybridHost host;

    public SystemWebChromeClient(HybridHost host) {
        this.host = host;
    }
}
