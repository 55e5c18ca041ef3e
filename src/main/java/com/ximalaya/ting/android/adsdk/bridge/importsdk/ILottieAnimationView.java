package com.ximalaya.ting.android.adsdk.bridge.importsdk;

/**
 * A Lottie animation view as the splash code drives it (AdLottieAnimationView implements it; the
 * object is also the View that gets added).
 */
public interface ILottieAnimationView {
    void setAnimation(String assetName);

    void loop(boolean loop);

    void playAnimation();
}
