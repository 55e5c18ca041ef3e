package com.ximalaya.ting.android.adsdk.bridge.util.sdkinit;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.external.mediation.IInitParams;

/**
 * Init of a third-party ad SDK: start it early, wait for it (with a timeout) before loading, and
 * ask whether it is done and succeeded.
 */
public interface ISDKInit<T extends IInitParams> {
    void preloadSDKAsync(Context context, T params);

    void checkSDKInit(Context context, int timeout, T params, ISDKInitCallBack resultCallBack);

    boolean isInitOver();

    boolean isInitSuccess();
}
