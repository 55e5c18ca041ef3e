package com.ximalaya.ting.android.adsdk.splash.longaditem;

import android.graphics.drawable.Drawable;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;

/**
 * What the pages of a long splash ad tell the splash component (LongSplashAdComponent), and the
 * images it already loaded.
 */
public interface SplashLongAdCallback {
    /** A page (index) was tapped at the given position. */
    void onAdClick(int index, AdDownUpPositionModel position);

    /** The first page is on screen. */
    void onFirstPageShown();

    /** The page's goto button was tapped. */
    void onGotoClick();

    /** The user toggled the sound. */
    void onVolumeClick();

    /** The image loaded for this url, or null. */
    Drawable getDrawable(String url);
}
