package com.ximalaya.ting.android.adsdk.adapter;

/**
 * Marker type of a GDT (Tencent) splash ad. The GDT adapter (GDTSDKManager, loaded by name) is
 * not part of this SDK, so no instance exists here; AdCacheManager files such ads apart.
 */
public interface GDTSplashAd {
}
