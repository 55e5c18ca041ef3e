/*
 * Forwards each load-stage timing event to an optional IAdLoadTimeListener, so callers can fire
 * every event without checking whether a listener was supplied.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;

public final class AdLoadTimeDispatcher implements XmSplashAdParams.IAdLoadTimeListener {

    /**
     * Package-private so the manager can assign it directly; while it is null, every event is
     * dropped.
     */
    XmSplashAdParams.IAdLoadTimeListener listener;

    private void setListener(XmSplashAdParams.IAdLoadTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdRequestBegin() {
        // Each forwarding method repeats this null check, so an absent listener is never an error.
        if (listener != null) {
            listener.onAdRequestBegin();
        }
    }

    @Override
    public void onApiBack() {
        if (listener != null) {
            listener.onApiBack();
        }
    }

    @Override
    public void onResourceLoadBegin() {
        if (listener != null) {
            listener.onResourceLoadBegin();
        }
    }

    @Override
    public void onResourceLoadBack() {
        if (listener != null) {
            listener.onResourceLoadBack();
        }
    }

    @Override
    public void onSDKLoadBegin() {
        if (listener != null) {
            listener.onSDKLoadBegin();
        }
    }

    @Override
    public void onSDKLoadBack() {
        if (listener != null) {
            listener.onSDKLoadBack();
        }
    }
}
