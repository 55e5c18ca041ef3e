/*
 * Ends the splash by removing the owning SplashAdFragment when the ad is clicked, skipped or times
 * out; the show event leaves the fragment in place.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.external.ISplashAd;

final class SplashInteractionListener implements ISplashAd.IAdInteractionListener {
    private final SplashAdFragment fragment;

    SplashInteractionListener(SplashAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdShow() {}

    @Override
    public void onAdClicked() {
        fragment.removeSelf();
    }

    @Override
    public void onAdSkip() {
        fragment.removeSelf();
    }

    @Override
    public void onAdTimeOver() {
        fragment.removeSelf();
    }
}
