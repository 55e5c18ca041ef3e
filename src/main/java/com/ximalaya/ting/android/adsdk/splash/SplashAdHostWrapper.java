package com.ximalaya.ting.android.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;

/**
 * Forwards each call only when the delegate is non-null. With a null delegate, calls do nothing
 * and getters return null.
 */
public final class SplashAdHostWrapper {
    private final SplashAdHost delegate;

    private final SplashOffsetListener listener;

    public SplashAdHostWrapper(SplashAdHost delegate, SplashOffsetListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    public final void onAdShow() {
        if (delegate != null) {
            delegate.onAdShow();
        }
    }

    public final boolean isAdShowing() {
        if (delegate != null) {
            return delegate.isAdShowing();
        }
        return false;
    }

    public final void onAdClose() {
        if (delegate != null) {
            delegate.onAdClose();
        }
    }

    public final void onAdComplete() {
        if (delegate != null) {
            delegate.onAdComplete();
        }
    }

    public final void onAdClick(AdDownUpPositionModel adDownUpPositionModel, boolean isFullScreenVideo, AdReportCallback callback) {
        if (delegate != null) {
            delegate.onAdClick(adDownUpPositionModel, isFullScreenVideo, callback);
        }
    }

    /**
     * The offset listener hears the value before the delegate. Both get the same pixels, and the
     * listener still gets it when the delegate is null.
     */
    public final void onBottomOffsetChanged(int marginPadding) {
        if (listener != null) {
            listener.onOffsetChanged(marginPadding);
        }
        if (delegate != null) {
            delegate.onBottomOffsetChanged(marginPadding);
        }
    }

    public final IFragmentManager getFragmentManager() {
        // The only forwarder that catches exceptions from the delegate; any failure becomes a null
        // return.
        try {
            if (delegate != null) {
                return delegate.getFragmentManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final Activity getActivity() {
        if (delegate != null) {
            return delegate.getActivity();
        }
        return null;
    }

    public final void onAdEvent(AdModel adModel, SplashAdState state) {
        if (delegate != null) delegate.onAdEvent(adModel, state);
    }

    public final void setShakeVertical(boolean isShakeVertical) {
        if (delegate != null) delegate.setShakeVertical(isShakeVertical);
    }

    public final void setShowAllAd(boolean isShowAllAd) {
        if (delegate != null) delegate.setShowAllAd(isShowAllAd);
    }

    public final void onSkip() {
        if (delegate != null) {
            delegate.onSkip();
        }
    }

    public final int[] getViewLocation() {
        if (delegate != null) {
            return delegate.getViewLocation();
        }
        return null;
    }

    public final void pauseAd() {
        if (delegate != null) {
            delegate.pauseAd();
        }
    }

    public final void resumeAd() {
        if (delegate != null) {
            delegate.resumeAd();
        }
    }

    public final void onBottomColorChanged(String bottomColor) {
        if (delegate != null) {
            delegate.onBottomColorChanged(bottomColor);
        }
    }

    public final void setPassValue(int color) {
        if (delegate != null) {
            delegate.setPassValue(color);
        }
    }

    public final void onAdRendered() {
        if (delegate != null) {
            delegate.onAdRendered();
        }
    }

    public final ViewGroup getAdContainer() {
        if (delegate != null) {
            return delegate.getAdContainer();
        }
        return null;
    }

    public final ViewGroup getBottomContainer() {
        if (delegate != null) {
            return delegate.getBottomContainer();
        }
        return null;
    }

    public final void onViewDragged(View draggedView) {
        if (delegate != null) {
            delegate.onViewDragged(draggedView);
        }
    }


    // The calls of the splash components and the splash view, on the host's methods.

    /** Same as onAdClick; the view's name for it. */
    public final void onAdClicked(AdDownUpPositionModel position, boolean inJumpArea, AdReportCallback callback) {
        onAdClick(position, inJumpArea, callback);
    }

    public final ViewGroup getFullScreenLayout() {
        return delegate != null ? delegate.getFullScreenLayout() : null;
    }

    public final ViewGroup getContentLayout() {
        return delegate != null ? delegate.getContentLayout() : null;
    }

    /** The layout the splash view and its hint views live in. */
    public final ViewGroup getContainerView() {
        return getFullScreenLayout();
    }

    /** The layout the ad content is bound in. */
    public final ViewGroup getAdContentView() {
        return getContentLayout();
    }

    /** Bounds the united splash's reveal shrinks to (left, top, right, bottom), or null. */
    public final int[] getClipTarget() {
        return delegate != null ? delegate.getUnitZoomRect() : null;
    }

    /** Hint views and background go before the reveal starts. */
    public final void prepareClipReveal() {
        if (delegate != null) delegate.releaseAll();
    }

    public final void onClipRevealStart() {
        if (delegate != null) delegate.onUnitedAnimationStart();
    }

    public final void onClipRevealEnd() {
        if (delegate != null) delegate.onUnitedAnimationFinish();
    }

    public final void setSkipButtonVisible(boolean visible) {
        if (delegate != null) delegate.setCountDownVisible(visible);
    }

    public final void setAdMarkVisible(boolean visible) {
        if (delegate != null) delegate.setLogoVisible(visible);
    }

    /** The component's own closing transition is over: the splash ends. */
    public final void finishSplash() {
        if (delegate != null) delegate.onSkip();
    }

    /** The video is over; the countdown no longer runs while the closing frame is made. */
    public final void onVideoFinished() {
        if (delegate != null) delegate.stopCountDown();
    }

    public final void setContentVisibility(int visibility) {
        ViewGroup content = getContentLayout();
        if (content != null) content.setVisibility(visibility);
    }

    /** Gives the skip countdown its time again (the user is still reading the long ad). */
    public final void resetSkipCountdown() {
        if (delegate != null) {
            delegate.stopCountDown();
            delegate.startCountDownTimer();
        }
    }

    /** Swipe on the flip area is taken only while enabled. */
    public final void setSwipeEnabled(boolean enabled) {
        View flipArea = findInContainer("xm_ad_flip_area_view_id");
        if (flipArea != null) flipArea.setEnabled(enabled);
    }

    /** Shows or hides the jump hint view. */
    public final void setHintVisible(boolean visible) {
        View hint = findInContainer("xm_ad_jump_view_id");
        if (hint != null) hint.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** A link of the ad's page opens the ad's landing page. */
    public final void openUrl(String url) {
        if (delegate != null) delegate.openHybridPage(url);
    }

    /** A touch on the flip area: the position is kept by the view, nothing more for the host. */
    public final void handleTouchUp() {
    }

    public final void onFlipStateChanged(int state) {
        // 1: the flip has started; the countdown waits for it
        if (delegate == null) return;
        if (state == 1) {
            delegate.stopCountDown();
        } else {
            delegate.resumeCountDown();
        }
    }

    private View findInContainer(String idName) {
        ViewGroup container = getContainerView();
        if (container == null) return null;
        int id = com.ximalaya.ting.android.adsdk.base.util.ResourceUtil.getId(container.getContext(), idName);
        return id != 0 ? container.findViewById(id) : null;
    }


    /**
     * Receives each bottom offset ahead of the host delegate.
     */
    public interface SplashOffsetListener {
        void onOffsetChanged(int marginPadding);
    }
}
