/*
 * Loads template feed ads for a slot through the SDK adapter returned by
 * SdkManagerFactory.getManager(3). It turns the first slot of the response into FeedAdImpl items
 * with RecommendFeedAdHelper, reports them, and wraps each item in an ExpressFeedAdWrapper for the
 * caller's callback. Every wrapper this provider creates, whether from a load or from
 * insertExpressFeedAd, shares this provider's helper and FeedViewCache. Each load with a non-null
 * callback clears that cache first, and onListScroll passes the scroll state on to the helper.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.SdkAdapter;
import com.ximalaya.ting.android.adsdk.adapter.NativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.NativeAdLoadAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.feed.FeedViewCache;
import com.ximalaya.ting.android.adsdk.aggregationsdk.SdkManagerFactory;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdReportHelper;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAdLoadCallBack;
import com.ximalaya.ting.android.adsdk.external.feedad.IExpressFeedAdProvider;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdHandler;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;
import com.ximalaya.ting.android.adsdk.response.AdSlot2;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 模版广告管理类
 */

public final class ExpressFeedAdProvider implements IExpressFeedAdProvider {
    /**
     * Starts at 1 and is bumped before buildAds reads it, only when isRefresh is true.
     */
    int pageIndex = 1;
    /**
     * Shared with every wrapper handed out; it carries the feed handler and showed callback and
     * answers getAdAt lookups by position.
     */
    final RecommendFeedAdHelper adManager = new RecommendFeedAdHelper();
    /**
     * Renderer cache keyed by ad id, shared with the wrappers, so binding the same ad id again
     * reuses one renderer until the next load clears it.
     */
    private FeedViewCache adCache = new FeedViewCache();

    @Override
    public final void loadExpressFeedAd(final Context context, String adSlotId, final boolean isRefresh, IFeedAdHandler iFeedAdHandler, final IExpressFeedAdLoadCallBack iFeedAdLoadCallBack) {
        // With no callback there is nowhere to deliver results, so no request is made and the
        // renderer cache is left as it was.
        if (iFeedAdLoadCallBack == null) {
            return;
        }
        // Renderers from the previous load are dropped before the new request, so a new ad that
        // reuses an old id does not get a stale view.
        adCache.mFeedViewsByAdId.clear();
        loadAds(context, adSlotId, isRefresh, iFeedAdHandler, new ExpressLoadCallback() {
            @Override
            public final void onLoaded(List<FeedAdImpl> list) {
                // A null or empty build result is delivered as null, never as an empty list.
                if (CollectionUtils.isEmpty(list)) {
                    iFeedAdLoadCallBack.onAdLoad(null);
                    return;
                }
                // Each FeedAdImpl gets its own wrapper, but all of them share adManager and
                // adCache.
                List arrayList = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    arrayList.add(new ExpressFeedAdWrapper(list.get(i), adManager, adCache));
                }
                arrayList = new ArrayList(arrayList);
                iFeedAdLoadCallBack.onAdLoad(arrayList);
            }

            @Override
            public final void onLoadFailed(int code, String message) {
                iFeedAdLoadCallBack.onLoadError(code, message);
            }
        });
    }

    /**
     * Sets the handler, requests a group native ad, and on response builds and reports the ads of
     * the first slot; loadCallback.onLoaded runs even when the response has no slots, and then
     * gets null.
     */
    private void loadAds(Context context, String adSlotId, final boolean isRefresh, IFeedAdHandler iFeedAdHandler, final ExpressLoadCallback loadCallback) {
        // Each load overwrites the handler left by the previous load on the shared helper.
        this.adManager.feedAdHandler = iFeedAdHandler;
        SdkAdapter sdkAdapter = (SdkAdapter) SdkManagerFactory.getManager(3);
        System.currentTimeMillis();
        NativeAdLoadAdapter loadListener = new NativeAdLoadAdapter<NativeAdAdapter>() {
            @Override
            public final void onAdResponse(AdResponse adResponse) {
                // The page counter moves before buildAds reads it: a new provider passes 2 on its
                // first refreshed response, while a non-refresh load passes the current value
                // unchanged.
                if (isRefresh) {
                    pageIndex++;
                }
                List ad = null;
                // Only the first slot is used; with no slots the list stays null and the caller is
                // told through onAdLoad(null).
                if (adManager != null && !CollectionUtils.isEmpty(adResponse.slotAds)) {
                    AdSlot2 slot = adResponse.slotAds.get(0);
                    List<AdModel> list = slot.ads;
                    ad = adManager.buildAds(list, pageIndex, isRefresh);
                    List reportedAds = new ArrayList();
                    boolean style20Reported = false;
                    // of the ads with show style 20 only the first one is reported
                    for (AdModel adModel : list) {
                        // Every ad in the slot is flagged needReport, including the style 20 ads
                        // that are left out of the report list.
                        adModel.needReport = true;
                        if (adModel.showStyle != 20) {
                            reportedAds.add(adModel);
                        } else if (!style20Reported) {
                            reportedAds.add(adModel);
                            style20Reported = true;
                        }
                    }
                    // The report is tagged "tingShow" together with the slot's position name.
                    AdReportHelper.reportAds(context, reportedAds, SDKAdReportModel.newBuilder("tingShow", slot.positionName).build());
                }
                loadCallback.onLoaded(ad);
            }

            @Override
            public final void onLoadError(int code, String message) {
                loadCallback.onLoadFailed(code, message);
            }
        };
        XmLoadAdParams xmLoadAdParams = new XmLoadAdParams(adSlotId);
        xmLoadAdParams.setGroupAd(true);
        sdkAdapter.loadNativeAd(context, xmLoadAdParams, loadListener);
    }

    @Override
    public final void onListScroll(boolean isScrolling) {
        this.adManager.flushPending(isScrolling);
    }

    @Override
    public final IExpressFeedAd insertExpressFeedAd(int position) {
        FeedAdImpl adAt = this.adManager.getAdAt(position);
        // Returns null when the helper has no ad at that position; otherwise it builds a new
        // wrapper on every call, all tied to the same helper and cache.
        return adAt == null ? null : new ExpressFeedAdWrapper(adAt, this.adManager, this.adCache);
    }

    /**
     * Internal bridge between loadAds and the wrapping step in loadExpressFeedAd.
     */
    interface ExpressLoadCallback {
        void onLoadFailed(int code, String message);

        void onLoaded(List<FeedAdImpl> list);
    }
}
