/*
 * Immutable value object; the shorter constructors chain to the four-argument one, filling code 0,
 * null data and errorCode 0 where omitted. For example, new JsResult("ok") has code 0, msg "ok",
 * no data and errorCode 0.
 */
package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Result of a JS bridge call: code (0 = success), message, optional data and error code.
 */
public class JsResult {
    public final long code;
    public final String msg;
    public final Object data;
    /**
     * Separate from code and set only through the four-argument constructor; every other path
     * leaves it 0.
     */
    public final int errorCode;

    public JsResult(String msg) {
        this(0L, msg);
    }

    public JsResult(long code, String msg) {
        this(code, msg, null);
    }

    public JsResult(long code, String msg, Object data) {
        this(code, msg, data, 0);
    }

    public JsResult(long code, String msg, Object data, int errorCode) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.errorCode = errorCode;
    }

    public static JsResult create(long code, String msg) {
        return new JsResult(code, msg);
    }

    /**
     * Code 0 with an empty message and no data.
     */
    public static JsResult empty() {
        return new JsResult(0L, "");
    }

    @Override
    public String toString() {
        return "JsResult{code=" + code + ", msg=" + msg + ", data=" + data + ", errorCode=" + errorCode + "}";
    }
}
