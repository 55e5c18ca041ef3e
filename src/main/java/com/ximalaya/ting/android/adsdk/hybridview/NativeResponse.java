package com.ximalaya.ting.android.adsdk.hybridview;

import org.json.JSONObject;

/**
 * JsResult of the JS-SDK config calls: success, failure with a code, or a code with JSON data.
 */
public class NativeResponse extends JsResult {

    public NativeResponse(long code, String msg, JSONObject data) {
        super(code, msg, data);
    }

    public static NativeResponse success() {
        return new NativeResponse(0L, "success", null);
    }

    public static NativeResponse fail(long code, String msg) {
        return new NativeResponse(code, msg, null);
    }
}
