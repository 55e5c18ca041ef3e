package com.ximalaya.ting.android.adsdk.splash;

/**
 * A splash component that ends with its own transition (the united splash's clip reveal) instead
 * of simply closing.
 */
public interface FlipSplashHandler {
    /** Ends the playback and starts the closing transition. */
    void onPlaybackEnded();
}
