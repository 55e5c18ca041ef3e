package com.ximalaya.ting.android.adsdk.splash;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;

/**
 * What SplashJumpHintHelper needs from the splash screen holding it: adding its hint views, the
 * click and the countdown. The splash adapter implements the abstract methods; the other names the
 * helper and its views call are defined on them.
 */
public interface SplashJumpCallback {
    void reportClick(AdReportCallback fillClickInfoCallback);

    void reportDeepLinkClick(AdReportCallback fillClickInfoCallback);

    boolean isCountDownFinished();

    void resumeCountDown();

    void notifyTimeOver();

    void stopCountDown();

    /** The shown ad is a long splash ad (display type 3). */
    boolean isDisplayTypeThree();

    /** Adds a hint view; a view that is no hot area limits taps to itself (or to maskView). */
    void addJumpView(View jumpHintView, ViewGroup.LayoutParams layoutParams, boolean isHotArea, View maskView);

    void setShowType(int showType);

    default void addJumpHintView(View jumpHintView, ViewGroup.LayoutParams layoutParams, boolean isHotArea, View maskView) {
        addJumpView(jumpHintView, layoutParams, isHotArea, maskView);
    }

    default void addView(View jumpHintView, ViewGroup.LayoutParams layoutParams, boolean isHotArea, View maskView) {
        addJumpView(jumpHintView, layoutParams, isHotArea, maskView);
    }

    /** The user did what the hint asked (shake, erase, tilt, tap): the ad's click. */
    default void onJumpClick(AdReportCallback fillClickInfoCallback) {
        reportClick(fillClickInfoCallback);
    }

    /** The confirm dialog holds the countdown while it shows. */
    default void onDialogShow() {
        stopCountDown();
    }

    /** No answer in time: the splash goes on, or ends if its time is up. */
    default void onDialogTimeout() {
        if (isCountDownFinished()) {
            notifyTimeOver();
        } else {
            resumeCountDown();
        }
    }

    default void onEraserTouchDown() {
        stopCountDown();
    }

    /** The splash is over, so a late hint action does nothing. */
    default boolean isHandled() {
        return isCountDownFinished();
    }

    /** The click is recorded when the confirm dialog shows. */
    default void setRecordClickAction(Runnable recordAction) {
        if (recordAction != null) {
            recordAction.run();
        }
    }

    /** A long splash ad shows its own jump hint. */
    default boolean shouldShowHint() {
        return !isDisplayTypeThree();
    }
}
