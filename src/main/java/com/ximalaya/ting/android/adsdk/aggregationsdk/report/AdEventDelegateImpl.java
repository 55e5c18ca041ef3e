/*
 * Implements the SDK's ad event listener without keeping state. Status, ready and loaded events
 * that carry a non-null ad go to the shared EventDispatcher. Progress, model status, deep link,
 * playback, error, close and click events are only written to AdLogger.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report;

import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.callback.AdEventListener;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * Delegate of the event hub (AdEventDispatcher): ad status events go to the state recorders
 * through EventDispatcher; the others are logged.
 */
public final class AdEventDelegateImpl implements AdEventListener {

    /**
     * Looked up on every call rather than cached, so this delegate holds no reference of its own.
     */
    private static EventDispatcher dispatcher() {
        return EventDispatcher.DispatcherHolder.getInstance();
    }

    @Override
    public void onStatusReport(int action, int playTime, int posId, AdModel ad) {
        // The log line is written for every call, a null ad included; only a non-null ad reaches
        // the dispatcher.
        AdLogger.log("onStatusReport action=" + action + " playTime=" + playTime + " posId=" + posId);
        if (ad != null) {
            dispatcher().onAdStatus(ad, action);
        }
    }

    @Override
    public void onProgressReport(int action, long pastTime, int progress, int adId, int position) {
        AdLogger.log("onProgressReport action=" + action + " pastTime=" + pastTime + " progress=" + progress
                + " adId=" + adId + " position=" + position);
    }

    @Override
    public void onModelStatus(BaseAdSDKAdapterModel model, int adStatus, int playTime, int position) {
        AdLogger.log("onModelStatus status=" + adStatus + " playTime=" + playTime + " position=" + position + " " + model);
    }

    @Override
    public void onDpCallState(BaseAdSDKAdapterModel model, int dpCallState, String reason, long phoneNumber) {
        AdLogger.log("onDpCallState state=" + dpCallState + " reason=" + reason + " " + model);
    }

    @Override
    public void onPlaybackReport(BaseAdSDKAdapterModel model, long adId, long position, long playtime, long cloudId,
                                 int platformId, long startTime, int source, String creativeType, String adNo,
                                 int positionInList) {
        AdLogger.log("onPlaybackReport adId=" + adId + " playtime=" + playtime + " creativeType=" + creativeType);
    }

    @Override
    public void onAdReady(AdModel ad) {
        if (ad != null) {
            // Ready sets the second flag of onAdFlag (false, true), while loaded sets the first
            // (true, false); both events share the one dispatcher method.
            dispatcher().onAdFlag(ad, false, true);
        }
    }

    @Override
    public void onAdStatus(AdModel ad, int status) {
        // Same dispatcher path as onStatusReport, but without the log line.
        if (ad != null) {
            dispatcher().onAdStatus(ad, status);
        }
    }

    @Override
    public void onAdError(AdModel ad, int errorCode, String msg) {
        AdLogger.log("onAdError code=" + errorCode + " msg=" + msg);
    }

    @Override
    public void onAdLoaded(AdModel ad, DpAdUtils.ReportFlags flags) {
        if (ad != null) {
            // The report flags passed in are not used; only the loaded flag is raised.
            dispatcher().onAdFlag(ad, true, false);
        }
    }

    @Override
    public void onAdClosed(AdModel ad) {
        AdLogger.log("onAdClosed " + ad);
    }

    @Override
    public void onAdClick(AdModel ad, String url) {
        AdLogger.log("onAdClick url=" + url);
    }
}
