/*
 * Renders one FeedAdImpl into a host container as a template ad. bindExpressAdToView first runs a
 * series of checks: a missing listener, container or ad, a close by the user, a true tryShowAd
 * result or a missing model. It then takes a renderer from the shared FeedViewCache by ad id, or
 * creates one, and lets it build the views. When the ad has a native adapter, the adapter is bound
 * to the renderer's container and click views; clicks and shows go to the listener, and status
 * changes go back to the renderer. getOtherInfo exposes ad id, user type, show style and album
 * promotion fields as strings.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.AnchorFeedView;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.FeedAdRendererBase;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.FeedViewCache;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.PictureFeedView;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmNativeAdContainer;
import com.ximalaya.ting.android.adsdk.external.feedad.IAlbumAdInfo;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 模版广告包装实现类
 */
public final class ExpressFeedAdWrapper implements IExpressFeedAd {
    /**
     * The wrapped ad; both its adapter and its model list drive rendering.
     */
    private FeedAdImpl adModelHolder;
    /**
     * Supplies the showedCallBack that is passed to tryShowAd on each bind.
     */
    private RecommendFeedAdHelper adManager;
    /**
     * Shared with the provider and keyed by ad id; the provider clears it on each load.
     */
    FeedViewCache nativeAdCache;

    public ExpressFeedAdWrapper(FeedAdImpl feedAdImpl, RecommendFeedAdHelper recommendFeedAdManager, FeedViewCache cache) {
        adModelHolder = feedAdImpl;
        adManager = recommendFeedAdManager;
        nativeAdCache = cache;
    }

    @Override
    public final void bindExpressAdToView(ViewGroup parentContainer, IExpressAdInteractionListener adInteractionListener) {
        // Without a listener no failure can be reported, so the bind silently does nothing.
        if (adInteractionListener == null) {
            return;
        }
        if (parentContainer == null || adModelHolder == null) {
            adInteractionListener.onAdRenderFail();
            return;
        }

        // Once the user has really closed this ad, every later bind fails.
        if (adModelHolder.isAdRealCloseByUser()) {
            adInteractionListener.onAdRenderFail();
            return;
        }

        // A true result from tryShowAd ends the bind as a render failure, the same as a missing
        // container.
        if (RecommendFeedAdHelper.tryShowAd(adModelHolder, adManager.showedCallBack)) {
            adInteractionListener.onAdRenderFail();
            return;
        }
        final NativeAdBase nativeAdAdapter = adModelHolder.adapter;
        // The adapter's model wins; otherwise getAdModel picks one, and in FeedAdImpl that is
        // always an AdModel or null.
        final AdModel adModel = nativeAdAdapter != null ? nativeAdAdapter.adModel : (AdModel) adModelHolder.getAdModel();
        if (adModel == null) {
            adInteractionListener.onAdRenderFail();
            return;
        }

        int adId = adModel.getAdid();
        int showStyle = adModel.showStyle;
        // On a cache hit the show style is not looked at again, so two wrappers with the same ad
        // id draw through one renderer.
        FeedAdRendererBase nativeAdShower = nativeAdCache.mFeedViewsByAdId.get(adId);
        if (nativeAdShower == null) {
            // pick the renderer by show style and cache it per ad id
            switch (showStyle) {
                // Styles 23803 and 23804 and any unlisted style get a PictureFeedView; only 23805
                // gets an AnchorFeedView.
                case 23803:
                    nativeAdShower = new PictureFeedView();
                    break;
                case 23804:
                    nativeAdShower = new PictureFeedView();
                    break;
                case 23805:
                    nativeAdShower = new AnchorFeedView();
                    break;
                default:
                    nativeAdShower = new PictureFeedView();
                    break;
            }
            nativeAdCache.mFeedViewsByAdId.put(adId, nativeAdShower);
        }
        if (nativeAdShower != null) {
            nativeAdShower.bindAd(parentContainer, adInteractionListener, adModelHolder, adModel, nativeAdAdapter);
            // With no native adapter, the renderer's bindAd is the whole binding; no click or show
            // forwarding is set up.
            if (nativeAdAdapter == null) {
                return;
            }
            XmNativeAdContainer adContainer = nativeAdShower.getAdContainer();
            List<View> clickViews = nativeAdShower.getClickViews();
            int iconSize;
            // A positive adapter value is kept; otherwise 40dp is converted with the SDK context
            // and written back, so later binds of this adapter skip the conversion.
            if (nativeAdAdapter.iconSize > 0) {
                iconSize = nativeAdAdapter.iconSize;
            } else {
                iconSize = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 40.0F);
                nativeAdAdapter.iconSize = iconSize;
            }
            int iconMargin;
            // Same rule for the margin, using 12dp as the default.
            if (nativeAdAdapter.padding > 0) {
                iconMargin = nativeAdAdapter.padding;
            } else {
                iconMargin = CollectionUtils.dp2px(XmAdSdk.InstanceHolder.get().context, 12.0F);
                nativeAdAdapter.padding = iconMargin;
            }
            final FeedAdRendererBase finalNativeAdShower = nativeAdShower;
            nativeAdAdapter.bindAdToView(adContainer, clickViews, nativeAdShower.createLayoutParams(iconSize, iconMargin), new INativeAd.IAdInteractionListener() {
                @Override
                public final void onAdClicked(View view, INativeAd ad, boolean isDownloadBtClick) {
                    adInteractionListener.onAdClicked(view, ad, isDownloadBtClick);
                }

                @Override
                public final void onAdShow(INativeAd ad) {
                    adInteractionListener.onAdShow(ad);
                }

                @Override
                public final void onADStatusChanged(INativeAd ad) {
                    // A status change makes the renderer redraw from the updated ad rather than
                    // notifying the host listener.
                    finalNativeAdShower.bindNativeAd(ad);
                }
            });
        }
    }

    @Override
    public final Map<String, String> getOtherInfo() {
        Map<String, String> map = new HashMap();
        if (adModelHolder == null) {
            return map;
        }
        if (adModelHolder.getAdModel() != null) {
            map.put("adId", adModelHolder.getAdModel().getAdid() + "");
        }
        if (adModelHolder.adapter != null && adModelHolder.adapter.adModel != null) {
            map.put("adUserType", adModelHolder.adapter.adModel.userType);
        }

        map.put("showStyle", adModelHolder.getShowstyle() + "");
        if (adModelHolder.getAdModel() != null) {
            IAlbumAdInfo albumAdInfo = adModelHolder.getAdModel().getAlbumAdInfo();
            if (albumAdInfo != null) {
                map.put("anchorPromoteId", albumAdInfo.getPromoteId());
                map.put("anchorPromoteType", albumAdInfo.getPromoteType());
            }
        }
        return map;
    }
}
