package com.ximalaya.ting.android.adsdk.external;

/**
 * Result of a splash ad load: the ad, or an error through onLoadError.
 */
public interface ISplashAdLoadListener<T extends ISplashAd> extends IBaseLoadListener {

    void onSplashAdLoad(T splashAd);
}
