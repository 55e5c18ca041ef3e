package com.ximalaya.ting.android.adsdk.adapter.base.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * Action button of a feed ad (layout id xm_ad_main_action_btn): shows the ad's button text and
 * is hidden when the ad has none.
 */
public class AdActionBtnViewForSDK extends TextView {

    public AdActionBtnViewForSDK(Context context) {
        super(context);
    }

    public AdActionBtnViewForSDK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdActionBtnViewForSDK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called again on every status change of the ad (e.g. download progress).
     */
    public void bindAction(INativeAd nativeAd) {
        show(nativeAd != null ? nativeAd.getButtonText() : null);
    }

    public void bindAction(AdModel ad, NativeAdBase nativeAd) {
        if (nativeAd != null) {
            bindAction(nativeAd);
        } else {
            show(ad != null ? ad.buttonText : null);
        }
    }

    private void show(String text) {
        setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
