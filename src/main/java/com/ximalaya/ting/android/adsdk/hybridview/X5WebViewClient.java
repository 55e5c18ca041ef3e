package com.ximalaya.ting.android.adsdk.hybridview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The host's web view client for the X5 web view: tells the host's page listener when a page has
 * finished.
 */
public class X5WebViewClient extends WebViewClient {
    private final HybridHost host;

    public X5WebViewClient(HybridHost host) {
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
