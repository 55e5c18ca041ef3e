/*
 * Contract between the splash components and the screen that hosts them. Implementers supply the
 * abstract methods: countdown, logo, clicks, skip, layouts and the united animation steps. The
 * default methods map the components' calls onto these. onAdClose and onAdComplete both end in
 * onSkip, pauseAd and resumeAd drive the countdown, and onBottomOffsetChanged becomes
 * onLogoHeightChanged.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;

public interface SplashAdHost {
    // What the splash adapter's host implements (adapter.SplashAdAdapter).

    void onAdDataReady(AdModel adModel, SplashAdState splashData);

    void startCountDownTimer();

    Activity getActivity();

    boolean isCountDownFinished();

    void resumeCountDown();

    void stopCountDown();

    void onLogoHeightChanged(int height);

    IFragmentManager getFragmentManager();

    void onAdClick(AdDownUpPositionModel positionModel, AdReportCallback reportCallback, boolean quitDetail);

    void setCountDownVisible(boolean visible);

    void setLogoVisible(boolean visible);

    void onSkip();

    int[] getUnitZoomRect();

    void onUnitedAnimationStart();

    void onUnitedAnimationFinish();

    void openHybridPage(String url);

    void setCount(int count);

    void releaseAll();

    ViewGroup getFullScreenLayout();

    ViewGroup getContentLayout();

    void setupLocationIntercept(View adContentView);

    // The names the splash components call, on the host's methods above.

    /** The component's view is bound and visible: the skip countdown starts. */
    default void onAdShow() {
        startCountDownTimer();
    }

    /**
     * The ad counts as showing as long as the host still returns an Activity.
     */
    default boolean isAdShowing() {
        return getActivity() != null;
    }

    /** The user closed the ad. */
    default void onAdClose() {
        onSkip();
    }

    /** The ad's material has played to its end. */
    default void onAdComplete() {
        onSkip();
    }

    /**
     * Reorders the arguments onto the abstract onAdClick.
     */
    default void onAdClick(AdDownUpPositionModel adDownUpPositionModel, boolean quitDetail, AdReportCallback adReportCallback) {
        onAdClick(adDownUpPositionModel, adReportCallback, quitDetail);
    }

    /**
     * The bottom offset the components report is taken as the height of the logo area.
     */
    default void onBottomOffsetChanged(int offset) {
        onLogoHeightChanged(offset);
    }

    default void onAdEvent(AdModel adModel, SplashAdState splashAdState) {
        onAdDataReady(adModel, splashAdState);
    }

    default void setShakeVertical(boolean isShakeVertical) {
    }

    default void setShowAllAd(boolean isShowAllAd) {
    }

    /**
     * Gives the on-screen x and y of the full-screen layout's top-left corner in a new two-element
     * array, or null when there is no such layout.
     */
    default int[] getViewLocation() {
        ViewGroup layout = getFullScreenLayout();
        if (layout == null) {
            return null;
        }
        int[] location = new int[2];
        layout.getLocationOnScreen(location);
        return location;
    }

    default void pauseAd() {
        stopCountDown();
    }

    default void resumeAd() {
        resumeCountDown();
    }

    default void onBottomColorChanged(String bottomColor) {
    }

    default void setPassValue(int mPassValue) {
    }

    default void onAdRendered() {
    }

    /**
     * Ad content is bound in the content layout, while bottom elements go in the full-screen
     * layout.
     */
    default ViewGroup getAdContainer() {
        return getContentLayout();
    }

    default ViewGroup getBottomContainer() {
        return getFullScreenLayout();
    }

    default void onViewDragged(View draggedView) {
    }
}
