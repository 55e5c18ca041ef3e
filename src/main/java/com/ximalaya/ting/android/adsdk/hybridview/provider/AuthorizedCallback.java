/*
 * Wraps a caller's callback for one command call made by AuthorizedRegistry. It forwards every
 * result except a SuccessResult to the wrapped callback, and reports only the first result of the
 * call. The results array is a one-element slot created per call, so the report-once rule holds
 * separately for each call.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.JsResult;

final class AuthorizedCallback extends JsCommand.Callback2 {
    final AuthorizedRegistry outer;
    final JsCommand.Callback2 callback;
    /**
     * One-element slot shared with the execute call that created this wrapper; a non-null slot
     * means this call's result was already reported.
     */
    final JsResult[] results;
    final HybridView webView;
    final String appId;
    final String module;
    final String apiName;
    final long time;
    final String url;
    final String savedUrl;

    AuthorizedCallback(AuthorizedRegistry outer, JsCommand.Callback2 callback, JsResult[] results,
                       HybridView webView, String appId, String module, String apiName, long time, String url, String savedUrl) {
        this.outer = outer;
        this.callback = callback;
        this.results = results;
        this.webView = webView;
        this.appId = appId;
        this.module = module;
        this.apiName = apiName;
        this.time = time;
        this.url = url;
        this.savedUrl = savedUrl;
    }

    @Override
    protected final void onResult(JsResult result) {
        // SuccessResult instances are kept from the page. Any other result, errors included, is
        // passed on, and deliver drops it if the wrapped callback has been deactivated.
        if (!(result instanceof SuccessResult)) {
            callback.deliver(result);
        }
        //同一操作 只上报一次
        if (results[0] == null) {
            results[0] = result;
            AuthorizedRegistry.reportResult(result, webView, appId, module, apiName, url, savedUrl);
        }
    }
}
