package com.ximalaya.ting.android.adsdk.preload;

/**
 * Kicks off the preload work a splash show leaves behind: the preload config (materials and
 * offline landing pages) is fetched again.
 */
public final class SplashSdk {
    private SplashSdk() {
    }

    public static void fetch() {
        PreloadAdManager.fetchPreloadConfig();
    }
}
