package com.ximalaya.ting.android.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;

/**
 * Callbacks from a splash ad component to the screen showing it. Components reach it through
 * SplashAdHostWrapper.
 */
public interface SplashAdHost {
    void onAdShow();

    boolean isAdShowing();

    void onAdClose();

    void onAdComplete();

    void onAdClick(AdDownUpPositionModel adDownUpPositionModel, boolean z, AdReportCallback adReportCallback);

    /**
     * Bottom space in pixels left below the ad image. 0 means the image covers the full height.
     */
    void onBottomOffsetChanged(int offset);

    IFragmentManager getFragmentManager();

    Activity getActivity();

    void onAdEvent(AdModel adModel, SplashAdState splashAdState);

    void setShakeVertical(boolean isShakeVertical);

    void setShowAllAd(boolean isShowAllAd);

    void onSkip();

    int[] getViewLocation();

    void pauseAd();

    void resumeAd();

    void onBottomColorChanged(String bottomColor);

    void setPassValue(int mPassValue);

    void onAdRendered();

    ViewGroup getAdContainer();

    ViewGroup getBottomContainer();

    void onViewDragged(View draggedView);
}
