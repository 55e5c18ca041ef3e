package com.ximalaya.ting.android.adsdk.bridge;

/**
 * An SDK failure with one of the ISDKCode error codes; ErrorCallBackUtil hands code and message
 * to the load listener.
 */
public class XmAdBaseException extends Exception {
    private final int code;

    public XmAdBaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
