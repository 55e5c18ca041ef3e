package com.ximalaya.ting.android.adsdk.adapter.base.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.List;

/**
 * Renders an express feed ad into a container: binds the ad, gives the container and the click
 * views for exposure/click tracking, and the layout params of the ad mark.
 */
public interface FeedAdRendererBase {

    FrameLayout.LayoutParams createLayoutParams(int width, int height);

    XmNativeAdContainer getAdContainer();

    void bindAd(ViewGroup root, IExpressFeedAd.IExpressAdInteractionListener interactionListener,
                IFeedAd feedAd, AdModel ad, NativeAdBase nativeAd);

    void bindNativeAd(INativeAd nativeAd);

    List<View> getClickViews();
}
