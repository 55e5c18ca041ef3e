package com.ximalaya.ting.android.adsdk.hybridview.exception;

/**
 * A JS call named an API the module does not have.
 */
public class JsApiException extends Exception {
    public final String module;
    public final String apiName;

    public JsApiException(String module, String apiName) {
        super("jsApi " + module + "." + apiName + " not found");
        this.module = module;
        this.apiName = apiName;
    }
}
