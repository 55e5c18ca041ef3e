package com.ximalaya.ting.android.adsdk.external.feedad;

import com.ximalaya.ting.android.adsdk.external.INativeAd;

/**
 * One feed ad item: its data, its native ad (or group of them), its style and its closing.
 */
public interface IFeedAd {
    IAdModel getAdModel();

    INativeAd getNativeAd();

    GroupNativeAd getGroupNativeAd();

    int getShowstyle();

    void adClose();

    void adRealCloseByUser();

    boolean isAdRealCloseByUser();
}
