package com.ximalaya.ting.android.adsdk.splash;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.helper.TouchPositionHelper;

/**
 * The splash view's touch callback: keeps the down/up position of the last touch for the click
 * report; on touch up the host hears of it unless the ad's touch click type is 2.
 */
public class AdSplashTouchUpCallback implements TouchPositionHelper.TouchUpCallback {
    private final AdSplashView view;

    public AdSplashTouchUpCallback(AdSplashView view) {
        this.view = view;
    }

    @Override
    public void onTouchPercent(float xPercent, float yPercent) {
    }

    @Override
    public void onTouchPosition(AdDownUpPositionModel position) {
        view.downUpPosition = position;
    }

    @Override
    public void onTouchUp() {
        if (view.adModel == null || view.adModel.touchClickType != 2) {
            if (view.hostWrapper != null) {
                view.hostWrapper.handleTouchUp();
            }
        }
    }
}
