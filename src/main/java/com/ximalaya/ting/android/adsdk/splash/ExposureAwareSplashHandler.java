package com.ximalaya.ting.android.adsdk.splash;

/**
 * A splash component whose video may not have started; the splash view asks it before finishing.
 */
public interface ExposureAwareSplashHandler {
    /** True while no video is playing (no video bound, or the image fallback is shown). */
    boolean isVideoPending();
}
