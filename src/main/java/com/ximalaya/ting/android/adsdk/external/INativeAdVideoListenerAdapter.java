/*
 * Gives seven video playback callbacks empty bodies, so an abstract subclass overrides only the
 * video events it needs and ignores the rest.
 */
package com.ximalaya.ting.android.adsdk.external;

public abstract class INativeAdVideoListenerAdapter implements INativeAdVideoListener {
    @Override
    public void onVideoAdStartPlay(INativeAd ad) {

    }

    @Override
    public void onRendingStart(INativeAd ad) {

    }

    @Override
    public void onVideoAdPaused(INativeAd ad) {

    }

    @Override
    public void onVideoAdContinuePlay(INativeAd ad) {

    }

    @Override
    public void onProgressUpdate(INativeAd ad, int current, int duration) {

    }

    @Override
    public void onVideoAdComplete(INativeAd ad) {

    }

    @Override
    public void onVideoError(INativeAd ad) {

    }
}
