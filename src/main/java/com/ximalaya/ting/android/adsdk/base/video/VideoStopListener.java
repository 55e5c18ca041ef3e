package com.ximalaya.ting.android.adsdk.base.video;

/**
 * A VideoStateListener that also wants to know when playback stopped (surface gone).
 */
public interface VideoStopListener {
    void onStopped();
}
