package com.ximalaya.ting.android.adsdk.splash;

/**
 * A splash shown by a third-party SDK, whose clicks go through an intercepting layout.
 */
public interface SplashThirdSDKAdHelper {
    SplashThirdSDKAdInterceptAdClickFrameLayout getInterceptAdClickLayout();
}
