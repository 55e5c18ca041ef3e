package com.ximalaya.ting.android.adsdk.external;

/**
 * Told when an ad load fails; the codes are those of ISDKCode.
 */
public interface IBaseLoadListener {

    void onLoadError(int code, String message);
}
