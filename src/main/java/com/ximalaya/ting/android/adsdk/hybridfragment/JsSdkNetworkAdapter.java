/*
 * Network adapter for the hybrid view: it answers every JS SDK request with a success result,
 * accepts URLs whose host is one fixed domain or its subdomain, logs model errors and function
 * calls at debug level, and supplies the script path.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.hybridview.JsCallback;
import com.ximalaya.ting.android.adsdk.hybridview.NetworkAdapter;
import com.ximalaya.ting.android.adsdk.hybridview.JsResult;

public final class JsSdkNetworkAdapter implements NetworkAdapter {
    public static final String SCRIPT_PATH = "ya/ly.js";

    @Override
    public final void handleJsSdk(JsCallback jsCallback) {
        jsCallback.callback(new JsResult("success"));
    }

    @Override
    public final boolean isTrustedUrl(String url) {
        String host;
        // Empty URLs and URLs without a host are rejected. The lowercased host must equal the
        // domain or end with a dot plus it, e.g. A.audio-portal.example passes while
        // xaudio-portal.example fails.
        if (TextUtils.isEmpty(url) || (host = Uri.parse(url).getHost()) == null) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        return host.equals("audio-portal.example") || host.endsWith(".audio-portal.example");
    }

    @Override
    public final void onModelError(String modelName, String errorInfo) {
        AdLogger.d("JsSdkNetworkAdapter", "modelName=" + modelName + "  errorInfo=" + errorInfo);
    }

    @Override
    public final void onFunctionCall(String url, String function) {
        AdLogger.d("JsSdkNetworkAdapter", "url=" + url + "  function=" + function);
    }

    @Override
    public final String getScriptPath() {
        return SCRIPT_PATH;
    }
}
