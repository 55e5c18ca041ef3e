package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

/**
 * A splash ad load that can say whether its ad is ready.
 */
public interface SplashLoader {
    boolean isLoaded();
}
