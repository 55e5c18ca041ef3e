/*
 * Callback contract for ad loading, status, playback progress, clicks, closing, deep-link calls
 * and reporting. AdEventDispatcher implements it by relaying each call to another implementation
 * of the same interface. Only onPageShow has a default empty body, so an implementer must supply
 * every other method.
 */
package com.ximalaya.ting.android.adsdk.callback;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public interface AdEventListener {

    /**
     * Plain int status values (0, 1, 2) that implementers can share.
     */
    int STATUS_IDLE = 0;
    int STATUS_PENDING = 1;
    int STATUS_DONE = 2;

    void onStatusReport(int action, int playTime, int posId, AdModel ad);

    void onProgressReport(int action, long pastTime, int progress, int adId, int position);

    void onModelStatus(BaseAdSDKAdapterModel model, int adStatus, int playTime, int position);

    void onDpCallState(BaseAdSDKAdapterModel baseAdSDKAdapterModel, int dpCallState, String reason, long phoneNumber);

    void onPlaybackReport(BaseAdSDKAdapterModel model, long adId, long position, long playtime, long cloudId, int platformId, long startTime, int source, String creativeType, String adNo, int positionInList);

    void onAdReady(AdModel ad);

    void onAdStatus(AdModel ad, int status);

    void onAdError(AdModel ad, int errorCode, String msg);

    void onAdLoaded(AdModel ad, DpAdUtils.ReportFlags flags);

    void onAdClosed(AdModel ad);

    void onAdClick(AdModel ad, String url);

    /**
     * A page of a long splash ad came into view; position is the page's index in adItems.
     */
    default void onPageShow(AdModel ad, int position) {
    }

}
