package com.ximalaya.ting.android.adsdk.splash;

/**
 * The splash view's click listener (= AdSplashClickListener).
 */
public class AdSplashView$2 extends AdSplashClickListener {
    public AdSplashView$2(AdSplashView view) {
        super(view);
    }
}
