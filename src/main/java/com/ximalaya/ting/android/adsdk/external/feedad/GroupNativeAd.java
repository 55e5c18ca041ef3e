package com.ximalaya.ting.android.adsdk.external.feedad;

import com.ximalaya.ting.android.adsdk.external.INativeAd;

import java.util.List;

/**
 * Several native ads shown together as one feed item.
 */
public class GroupNativeAd {
    private final List<? extends INativeAd> nativeAds;

    public GroupNativeAd(List<? extends INativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    public List<? extends INativeAd> getNativeAds() {
        return nativeAds;
    }
}
