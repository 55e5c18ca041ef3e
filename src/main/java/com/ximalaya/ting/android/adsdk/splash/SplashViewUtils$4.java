package com.ximalaya.ting.android.adsdk.splash;

import android.view.View;

import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * The flip area's gesture listener (= SplashViewUtils.FlipGestureListener).
 */
public class SplashViewUtils$4 extends SplashViewUtils.FlipGestureListener {
    public SplashViewUtils$4(AdModel ad, SplashViewUtils.FlipCallback callback, boolean onlyUpFling, int flipDistance, View flipView) {
        super(ad, callback, onlyUpFling, flipDistance, flipView);
    }
}
