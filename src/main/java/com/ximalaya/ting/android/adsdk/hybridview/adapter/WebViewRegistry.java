package com.ximalaya.ting.android.adsdk.hybridview.adapter;

import com.ximalaya.ting.android.adsdk.hybridview.WebViewWrapper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the web views the hybrid views have created, without holding them alive.
 */
public final class WebViewRegistry {
    private static final Map<WebViewWrapper, Boolean> WEB_VIEWS =
            Collections.synchronizedMap(new WeakHashMap<WebViewWrapper, Boolean>());

    private WebViewRegistry() {
    }

    public static void register(WebViewWrapper webViewWrapper) {
        if (webViewWrapper != null) {
            WEB_VIEWS.put(webViewWrapper, Boolean.TRUE);
        }
    }
}
