package com.ximalaya.ting.android.adsdk;

/**
 * Thrown by AdSDK before init has succeeded; AdSDK's callers turn it into an
 * ISDKCode.ERROR_CODE_NO_INIT error for their listener.
 */
public class NotInitializedException extends Exception {

    public NotInitializedException() {
        super("AdSDK is not initialized, call init first");
    }
}
