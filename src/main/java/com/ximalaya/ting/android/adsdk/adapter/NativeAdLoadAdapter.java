/*
 * Implements INativeAdLoadListener with an empty onNativeAdLoad, so subclasses need only implement
 * onAdResponse, which receives the first AdResponse.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.response.AdResponse;

import java.util.List;

public abstract class NativeAdLoadAdapter<T extends INativeAd> implements
        INativeAdLoadListener<T> {

    @Override
    public void onNativeAdLoad(List<T> t) {
    }

    public abstract void onAdResponse(AdResponse firstAdResponse);
}
