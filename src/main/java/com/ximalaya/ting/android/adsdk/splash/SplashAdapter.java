package com.ximalaya.ting.android.adsdk.splash;

/**
 * A splash adapter that shows a third-party SDK's splash (it has the intercepting click layout).
 */
public interface SplashAdapter extends SplashThirdSDKAdHelper {
}
