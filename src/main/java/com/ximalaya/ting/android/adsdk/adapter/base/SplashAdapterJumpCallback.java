package com.ximalaya.ting.android.adsdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;
import com.ximalaya.ting.android.adsdk.splash.SplashAdHintGotoOtherAppView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdState;
import com.ximalaya.ting.android.adsdk.splash.SplashJumpCallback;
import com.ximalaya.ting.android.adsdk.splash.SplashViewUtils;

/**
 * The splash adapter as seen by its jump hint helper: a hint the user acted on is the ad's click,
 * the countdown is the adapter's, and hint views go into the splash layout (below the flip area
 * when there is one).
 */
public class SplashAdapterJumpCallback implements SplashJumpCallback {
    private final AbstractSplashAdapter<?> adapter;
    private final SplashAdState splashData;
    private final AdModel model;

    public SplashAdapterJumpCallback(AbstractSplashAdapter<?> adapter, SplashAdState splashData, AdModel model) {
        this.adapter = adapter;
        this.splashData = splashData;
        this.model = model;
    }

    @Override
    public void reportClick(AdReportCallback fillClickInfoCallback) {
        adapter.onAdClick(null, fillClickInfoCallback, false);
    }

    @Override
    public void reportDeepLinkClick(AdReportCallback fillClickInfoCallback) {
        adapter.onClickReport(null, fillClickInfoCallback, true);
    }

    @Override
    public boolean isCountDownFinished() {
        return adapter.countDownFinished;
    }

    @Override
    public void resumeCountDown() {
        adapter.resumeCountDown();
    }

    @Override
    public void notifyTimeOver() {
        adapter.notifyTimeOver();
    }

    @Override
    public void stopCountDown() {
        adapter.stopCountDown();
    }

    @Override
    public boolean isDisplayTypeThree() {
        return splashData != null && splashData.displayType == 3;
    }

    @Override
    public void addJumpView(View jumpHintView, ViewGroup.LayoutParams layoutParams, boolean isHotArea, View maskView) {
        RelativeLayout fullscreenLayout = adapter.fullScreenLayout;
        if (fullscreenLayout != null) {
            if (jumpHintView instanceof SplashAdHintGotoOtherAppView) {
                jumpHintView.setId(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
            }
            ViewGroup contentLayout = adapter.contentLayout;
            View flipAreaView = fullscreenLayout.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_flip_area_view_id"));
            if (fullscreenLayout == contentLayout) {
                // special ads: just below the flip area, else above the first child
                fullscreenLayout.addView(jumpHintView, flipAreaView != null ? fullscreenLayout.indexOfChild(flipAreaView) : 1, layoutParams);
            } else if (contentLayout != null) {
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    // a negative bottom margin becomes less bottom padding
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    if (marginParams.bottomMargin < 0) {
                        int margin = marginParams.bottomMargin;
                        marginParams.bottomMargin = 0;
                        int pad = Math.max(0, jumpHintView.getPaddingBottom() + margin);
                        if (pad != jumpHintView.getPaddingBottom()) {
                            jumpHintView.setPadding(jumpHintView.getPaddingLeft(), jumpHintView.getPaddingTop(), jumpHintView.getPaddingRight(), pad);
                        }
                    }
                }
                if (flipAreaView != null) {
                    // in the root below the flip area, still clear of the logo strip
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin += adapter.markShown();
                    }
                    fullscreenLayout.addView(jumpHintView, fullscreenLayout.indexOfChild(flipAreaView), layoutParams);
                } else {
                    contentLayout.addView(jumpHintView, layoutParams);
                }
            }
        }
        // A hint that is no hot area takes only the taps on itself (or on its mask).
        if (!isHotArea) {
            SplashViewUtils.setupLocationIntercept(model, maskView == null ? jumpHintView : maskView, adapter.skipInterceptView);
        }
    }

    @Override
    public void setShowType(int showType) {
        adapter.showType = showType;
    }
}
