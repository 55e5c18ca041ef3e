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
public final class SplashAdHostWrapper implements SplashAdHost {
    private final SplashAdHost delegate;

    private final SplashOffsetListener listener;

    public SplashAdHostWrapper(SplashAdHost delegate, SplashOffsetListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public final void onAdShow() {
        if (delegate != null) {
            delegate.onAdShow();
        }
    }

    @Override
    public final boolean isAdShowing() {
        if (delegate != null) {
            delegate.isAdShowing();
        }
        return false;
    }

    @Override
    public final void onAdClose() {
        if (delegate != null) {
            delegate.onAdClose();
        }
    }

    @Override
    public final void onAdComplete() {
        if (delegate != null) {
            delegate.onAdComplete();
        }
    }

    @Override
    public final void onAdClick(AdDownUpPositionModel adDownUpPositionModel, boolean isFullScreenVideo, AdReportCallback callback) {
        if (delegate != null) {
            delegate.onAdClick(adDownUpPositionModel, isFullScreenVideo, callback);
        }
    }

    /**
     * The offset listener hears the value before the delegate. Both get the same pixels, and the
     * listener still gets it when the delegate is null.
     */
    @Override
    public final void onBottomOffsetChanged(int marginPadding) {
        if (listener != null) {
            listener.onOffsetChanged(marginPadding);
        }
        if (delegate != null) {
            delegate.onBottomOffsetChanged(marginPadding);
        }
    }

    @Override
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

    @Override
    public final Activity getActivity() {
        if (delegate != null) {
            return delegate.getActivity();
        }
        return null;
    }

    @Override
    public final void onAdEvent(AdModel adModel, SplashAdState m) {
        if (delegate != null) delegate.onAdEvent(adModel, m);
    }

    @Override
    public final void setShakeVertical(boolean isShakeVertical) {
        if (delegate != null) delegate.setShakeVertical(isShakeVertical);
    }

    @Override
    public final void setShowAllAd(boolean isShowAllAd) {
        if (delegate != null) delegate.setShowAllAd(isShowAllAd);
    }

    @Override
    public final void onSkip() {
        if (delegate != null) {
            delegate.onSkip();
        }
    }

    @Override
    public final int[] getViewLocation() {
        if (delegate != null) {
            return delegate.getViewLocation();
        }
        return null;
    }

    @Override
    public final void pauseAd() {
        if (delegate != null) {
            delegate.pauseAd();
        }
    }

    @Override
    public final void resumeAd() {
        if (delegate != null) {
            delegate.resumeAd();
        }
    }

    @Override
    public final void onBottomColorChanged(String bottomColor) {
        if (delegate != null) {
            delegate.onBottomColorChanged(bottomColor);
        }
    }

    @Override
    public final void setPassValue(int color) {
        if (delegate != null) {
            delegate.setPassValue(color);
        }
    }

    @Override
    public final void onAdRendered() {
        if (delegate != null) {
            delegate.onAdRendered();
        }
    }

    @Override
    public final ViewGroup getAdContainer() {
        if (delegate != null) {
            return delegate.getAdContainer();
        }
        return null;
    }

    @Override
    public final ViewGroup getBottomContainer() {
        if (delegate != null) {
            return delegate.getBottomContainer();
        }
        return null;
    }

    @Override
    public final void onViewDragged(View draggedView) {
        if (delegate != null) {
            delegate.onViewDragged(draggedView);
        }
    }


    /**
     * Receives each bottom offset ahead of the host delegate.
     */
    public interface SplashOffsetListener {
        void onOffsetChanged(int marginPadding);
    }
}
