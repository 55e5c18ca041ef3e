package com.ximalaya.ting.android.adsdk.bridge.util.sdkinit;

/**
 * Outcome of a third-party SDK's init.
 */
public interface ISDKInitCallBack {
    void initSuccess();

    void initFail(int code, String message);
}
