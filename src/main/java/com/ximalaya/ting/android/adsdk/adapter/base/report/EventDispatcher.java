/*
 * A single process-wide relay for ad events: it implements ReportCallback and forwards each event
 * unchanged to the callback stored in its public field. When no callback is set, every event is
 * dropped without notice, so events sent before assignment are lost. NativeAdBase uses it to
 * announce a shown ad through onAdFlag.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.report;

import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;

/**
 * 用于分发事件
 */
public final class EventDispatcher implements ReportCallback {

    public ReportCallback callback;

    /**
     * Returns the same instance as DispatcherHolder.getInstance, since both reach the one static
     * field.
     */
    public static EventDispatcher getInstance() {
        return EventDispatcher.DispatcherHolder.getInstance();
    }

    private EventDispatcher() {

    }

    private void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPlayEvent(long startTime, AdResponse adResponse
            , boolean cancel) {
        if (callback != null) {
            callback.onPlayEvent(startTime, adResponse, cancel);
        }
    }

    @Override
    public final void onAdFlag(AdModel adModel, boolean preload, boolean loaded) {
        if (callback != null) {
            callback.onAdFlag(adModel, preload, loaded);
        }
    }

    @Override
    public final void onMessage(long startTime, String message) {
        if (callback != null) {
            callback.onMessage(startTime, message);
        }
    }

    @Override
    public final void onAdStatus(AdModel adModel, int status) {
        if (callback != null) {
            callback.onAdStatus(adModel, status);
        }
    }

    @Override
    public final void onAdProgress(AdModel adModel, int duration, int progress) {
        // Keeps the argument order as received: duration, then progress.
        if (callback != null) {
            callback.onAdProgress(adModel, duration, progress);
        }
    }

    public static final class DispatcherHolder {
        private static final EventDispatcher instance = new EventDispatcher();

        private DispatcherHolder() {
        }

        public static EventDispatcher getInstance() {
            return EventDispatcher.DispatcherHolder.instance;
        }
    }
}
