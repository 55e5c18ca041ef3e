/*
 * JsResult with code 0 that marks a successful call; AuthorizedCallback reports it but does not
 * pass it on to the page's callback. The constructors are private, so instances come only from the
 * static helpers, which all use the message "success".
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider;

import com.ximalaya.ting.android.adsdk.hybridview.JsResult;

/**
 * 成功结果；经{@link AuthorizedCallback}时不转交给原回调，只用于上报。
 */
public final class SuccessResult extends JsResult {

    private SuccessResult(String message) {
        super(0L, message);
    }

    private SuccessResult(long code, String message, Object data) {
        super(code, message, data);
    }

    private SuccessResult(long code, String message, Object data, int errorCode) {
        super(code, message, data, errorCode);
    }

    private static void deliverSuccess(JsCommand.Callback2 callback) {
        // This goes through deliver, so nothing happens when the callback is inactive.
        callback.deliver(new SuccessResult("success"));
    }

    private static boolean isSuccess(JsResult result) {
        return result instanceof SuccessResult;
    }

    private static SuccessResult newSuccess() {
        return new SuccessResult("success");
    }
}
