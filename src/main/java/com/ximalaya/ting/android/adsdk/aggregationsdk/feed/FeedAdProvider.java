/*
 * Loads ordinary feed ads for a slot through the SDK adapter returned by
 * SdkManagerFactory.getManager(3). It builds FeedAdImpl items from the first slot of the response
 * with its own RecommendFeedAdHelper, reports them, and passes them to the caller without
 * wrapping. Afterwards, insertFeedAd asks the helper for the ad at a list position,
 * onAdSetDataToView runs tryShowAd with the helper's showed callback, and onListScroll forwards
 * the scroll state. No renderer cache is kept.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.SdkAdapter;
import com.ximalaya.ting.android.adsdk.adapter.NativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.NativeAdLoadAdapter;
import com.ximalaya.ting.android.adsdk.aggregationsdk.SdkManagerFactory;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdReportHelper;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdHandler;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdLoadCallBack;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdProvider;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdShowedCallBack;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;
import com.ximalaya.ting.android.adsdk.response.AdSlot2;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 普通列表信息流管理类
 */

public final class FeedAdProvider implements IFeedAdProvider {
    /**
     * Starts at 1 and is incremented before buildAds reads it, only when isRefresh is true.
     */
    private int pageIndex = 1;
    /**
     * One helper serves every load and lookup of this provider, so its state carries across pages.
     */
    private final RecommendFeedAdHelper adManager = new RecommendFeedAdHelper();

    @Override
    public final void loadFeedAd(final Context context, String adSlotId, final boolean isRefresh, IFeedAdHandler iFeedAdHandler, final IFeedAdLoadCallBack feedAdLoadCallBack) {
        // A null callback means no request is made and the handler is not replaced.
        if (feedAdLoadCallBack == null) {
            return;
        }
        // Overwrites the handler from any earlier load.
        adManager.feedAdHandler = iFeedAdHandler;
        SdkAdapter sdkAdapter = (SdkAdapter) SdkManagerFactory.getManager(3);
        System.currentTimeMillis();
        NativeAdLoadAdapter loadListener = new NativeAdLoadAdapter<NativeAdAdapter>() {
            @Override
            public final void onAdResponse(AdResponse adResponse) {
                if (isRefresh) {
                    // Incremented before buildAds reads it, so the first refreshed response passes
                    // 2, while a non-refresh load reuses the current value.
                    pageIndex++;
                }
                List ad = null;

                // Only the first slot is used; with no slots the list stays null.
                if (adManager != null && !CollectionUtils.isEmpty(adResponse.slotAds)) {
                    AdSlot2 slot = adResponse.slotAds.get(0);
                    List<AdModel> list = slot.ads;
                    ad = adManager.buildAds(list, pageIndex, isRefresh);

                    List reportedAds = new ArrayList();
                    boolean style20Reported = false;
                    for (AdModel adModel : list) {
                        adModel.needReport = true;
                        // of the ads with show style 20 only the first one is reported
                        if (adModel.showStyle != 20) {
                            // For example, styles 1, 20, 20 report the style 1 ad and the first
                            // style 20 ad, while all three are flagged needReport.
                            reportedAds.add(adModel);
                        } else if (!style20Reported) {
                            reportedAds.add(adModel);
                            style20Reported = true;
                        }
                    }

                    // The report is tagged "tingShow" together with the slot's position name.
                    AdReportHelper.reportAds(context, reportedAds, SDKAdReportModel.newBuilder("tingShow", slot.positionName).build());
                }
                // An empty result becomes null; otherwise the caller gets a new ArrayList,
                // separate from the one buildAds returned.
                if (CollectionUtils.isEmpty(ad)) {
                    ad = null;
                } else {
                    ad = new ArrayList(ad);
                }
                feedAdLoadCallBack.onAdLoad(ad);
            }

            @Override
            public final void onLoadError(int code, String message) {
                feedAdLoadCallBack.onLoadError(code, message);
            }
        };
        XmLoadAdParams xmLoadAdParams = new XmLoadAdParams(adSlotId);
        xmLoadAdParams.setGroupAd(true);
        sdkAdapter.loadNativeAd(context, xmLoadAdParams, loadListener);
    }

    @Override
    public final void onListScroll(boolean isScrolling) {
        adManager.flushPending(isScrolling);
    }

    @Override
    public final boolean onAdSetDataToView(IFeedAd iXmFeedAd) {
        // Returns tryShowAd's result unchanged; ExpressFeedAdWrapper treats a true result as a
        // failed render.
        return RecommendFeedAdHelper.tryShowAd(iXmFeedAd, adManager.showedCallBack);
    }

    @Override
    public final IFeedAd insertFeedAd(int position) {
        // Returns the helper's ad as is, with no wrapping; the result may be null when the helper
        // has nothing at that position.
        return adManager.getAdAt(position);
    }

    private IFeedAdShowedCallBack getShowedCallBack() {
        return adManager.showedCallBack;
    }
}
