package com.ximalaya.ting.android.adsdk.base.video;

/**
 * Video events AdVideoView hands to its owner (set with AdVideoView.setVideoStateChangeCallback;
 * the ad adapter forwards them to the app's video listener). Empty defaults: an owner overrides
 * only what it needs.
 */
public interface VideoStateListener {
    default void onVideoStart() {
    }

    default void onRenderingStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoResume() {
    }

    /** Progress tick: total duration and current position, in ms. */
    default void onVideoProgress(int total, int curr) {
    }

    default void onVideoComplete() {
    }

    default void onVideoError() {
    }
}
