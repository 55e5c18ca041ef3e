package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Network side of the JS-SDK: its request, trusted hosts, error and call reports, script path.
 */
public interface NetworkAdapter {
    void handleJsSdk(JsCallback jsCallback);

    boolean isTrustedUrl(String url);

    void onModelError(String modelName, String errorInfo);

    void onFunctionCall(String url, String function);

    String getScriptPath();
}
