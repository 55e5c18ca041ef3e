/*
 * Callbacks for one native video ad's playback, each passing the ad; onProgressUpdate also passes
 * the current position and the duration.
 */
package com.ximalaya.ting.android.adsdk.external;

/**
 * Playback events of a native video ad (INativeAd.setVideoAdListener).
 */
public interface INativeAdVideoListener {

    void onVideoAdStartPlay(INativeAd ad);

    void onRendingStart(INativeAd ad);

    void onVideoAdPaused(INativeAd ad);

    void onVideoAdContinuePlay(INativeAd ad);

    void onProgressUpdate(INativeAd ad, int current, int duration);

    void onVideoAdComplete(INativeAd ad);

    void onVideoError(INativeAd ad);
}
