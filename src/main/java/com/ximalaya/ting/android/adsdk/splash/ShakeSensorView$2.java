package com.ximalaya.ting.android.adsdk.splash;

/**
 * The shake hint's detector listener (= ShakeSensorShakeHandler).
 */
public class ShakeSensorView$2 extends ShakeSensorShakeHandler {
    public ShakeSensorView$2(ShakeSensorView view, SplashJumpHintHelper$2 listener) {
        super(view, listener);
    }
}
