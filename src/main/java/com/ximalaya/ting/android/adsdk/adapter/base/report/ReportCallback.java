/*
 * Sink for ad lifecycle events relayed by EventDispatcher: status and progress changes, messages
 * tied to a request start time, play results and ad flags.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.report;

import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;

/**
 * 上报事件回调
 */
public interface ReportCallback {
    /**
     * 广告状态改变
     */
    void onAdStatus(AdModel adModel, int status);

    /**
     * 广告进度改变
     */
    void onAdProgress(AdModel adModel, int duration, int progress);

    /**
     * Message for the request that started at startTime.
     */
    void onMessage(long startTime, String message);

    /**
     * 播放时上报事件回调
     */
    void onPlayEvent(long startTime, AdResponse adResponse
            , boolean success);

    /**
     * NativeAdBase sends false, false here after a show report.
     */
    void onAdFlag(AdModel adModel, boolean preload, boolean loaded);
}
