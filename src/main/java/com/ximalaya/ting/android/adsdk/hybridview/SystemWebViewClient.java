package com.ximalaya.ting.android.adsdk.hybridview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The host's web view client for the system web view: tells the host's page listener when a page
 * has finished.
 */
public class SystemWebViewClient extends WebViewClient {
    private final HybridHost host;

    public SystemWebViewClient(HybridHost host) {
        this.host = host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (host != null && host.getPageListener() != null) {
            host.getPageListener().onPageFinished();
        }
    }
}
