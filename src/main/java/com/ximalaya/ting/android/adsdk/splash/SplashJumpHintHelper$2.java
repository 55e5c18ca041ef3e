package com.ximalaya.ting.android.adsdk.splash;

/**
 * The shake callback of SplashJumpHintHelper (= ShakeClickListener).
 */
public class SplashJumpHintHelper$2 extends ShakeClickListener {
    public SplashJumpHintHelper$2(SplashJumpHintHelper helper) {
        super(helper);
    }
}
