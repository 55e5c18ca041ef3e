package com.ximalaya.ting.android.adsdk.hybridview.exception;

/**
 * A JS bridge call could not be run.
 */
public class JsBridgeException extends Exception {
    public JsBridgeException(Throwable cause) {
        super(cause);
    }
}
