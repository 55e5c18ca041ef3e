package com.ximalaya.ting.android.adsdk.splash;

/**
 * The shake hint's tap handler (= ShakeSensorClickHandler).
 */
public class ShakeSensorView$1 extends ShakeSensorClickHandler {
    public ShakeSensorView$1(ShakeSensorView view, SplashJumpHintHelper$2 listener) {
        super(view, listener);
    }
}
