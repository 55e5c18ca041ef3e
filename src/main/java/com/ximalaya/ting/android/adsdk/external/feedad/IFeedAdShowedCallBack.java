package com.ximalaya.ting.android.adsdk.external.feedad;

/**
 * Told when a feed ad was shown.
 */
public interface IFeedAdShowedCallBack {
    void onAdShow(IFeedAd ad);
}
