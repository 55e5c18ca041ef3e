package com.ximalaya.ting.android.adsdk.splash;

/**
 * The eraser's click callback of SplashJumpHintHelper (= EraserClickListener).
 */
public class SplashJumpHintHelper$1 extends EraserClickListener {
    public SplashJumpHintHelper$1(SplashJumpHintHelper helper) {
        super(helper);
    }
}
