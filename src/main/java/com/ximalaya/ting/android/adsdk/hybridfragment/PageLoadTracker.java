package com.ximalaya.ting.android.adsdk.hybridfragment;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;

/**
 * Tracks one page and reports each state through onPlaybackReport. eventState is 0 for start or
 * URL change, 1 for failure, 2 for finish, 3 for close and 4 for backward navigation.
 */
public final class PageLoadTracker {
    public AdSDKAdapterModel adapterModel;
    public int eventState;
    public boolean finished = false;
    private int navigationCount;
    private String originUrl;
    String pendingUrl;
    public long startTime;
    public boolean started = false;
    public CountDownTimer timer;
    public String targetUrl;
    public IPageMonitor.IWebView webView;

    private void startTracking(AdSDKAdapterModel adapterModel, long startTime, long pageId, int source, IPageMonitor.IWebView webView) {
        this.adapterModel = adapterModel;
        this.startTime = startTime;
        this.pageId = pageId;
        this.source = source;
        this.webView = webView;
        // An earlier timer is cancelled so a restart never leaves two pollers running.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // Polls the back/forward list to notice navigations the page callbacks miss.
        this.timer = new CountDownTimer(2147483647L, 500) {
            // Starts at 0, so a first tick at index 0 reports nothing.
            int lastIndex = 0;

            @Override
            public final void onTick(long millisUntilFinished) {
                IPageMonitor.ICopyBackForwardList copyBackForwardList;
                if (!(PageLoadTracker.this.webView == null || (copyBackForwardList = PageLoadTracker.this.webView.getCopyBackForwardList()) == null || copyBackForwardList.getCurrentIndex() < 0)) {
                    // Forward moves are skipped for a one-entry history or when the URL equals
                    // targetUrl, which setTargetUrl already reported.
                    if (this.lastIndex < copyBackForwardList.getCurrentIndex() && copyBackForwardList.getSize() != 1) {
                        if (!TextUtils.equals(PageLoadTracker.this.targetUrl, copyBackForwardList.getCurrentItemUrl())) {
                            PageLoadTracker.this.onUrlChanged(copyBackForwardList.getCurrentItemUrl());
                        }
                    } else if (this.lastIndex > copyBackForwardList.getCurrentIndex()) {
                        PageLoadTracker.this.currentUrl = copyBackForwardList.getCurrentItemUrl();
                        PageLoadTracker.this.pendingUrl = PageLoadTracker.this.currentUrl;
                        PageLoadTracker.this.eventState = 4;
                        PageLoadTracker.this.reportEvent(false);
                    }
                    this.lastIndex = copyBackForwardList.getCurrentIndex();
                }
            }

            @Override
            public final void onFinish() {
            }
        };
        this.timer.start();
    }

    private void setTargetUrl(String url) {
        // Acts only after a page start or failure has set loadResult.
        if (this.loadResult != null) {
            this.targetUrl = url;
            onUrlChanged(url);
        }
    }

    public String currentUrl;

    public final void onUrlChanged(String url) {
        if (!TextUtils.equals(url, this.currentUrl)) {
            this.currentUrl = url;
            this.navigationCount++;
            this.eventState = 0;
            reportEvent(false);
        }
    }

    private void onPageStarted(String url) {
        // Only the first distinct page start counts. Setting loadResult also blocks a later
        // onLoadFailed.
        if (this.loadResult == null && !TextUtils.equals(url, this.currentUrl)) {
            this.currentUrl = url;
            this.loadResult = Boolean.TRUE;
            this.eventState = 0;
            this.loadTime = System.currentTimeMillis();
            reportEvent(false);
        }
    }

    private void onPageFinished() {
        // Only the first finish sets endTime and reports state 2.
        if (!this.started) {
            this.started = true;
            this.endTime = System.currentTimeMillis();
            this.eventState = 2;
            reportEvent(false);
        }
    }

    private void onLoadFailed() {
        if (this.loadResult == null) {
            this.loadResult = Boolean.FALSE;
            this.eventState = 1;
            this.loadTime = System.currentTimeMillis();
            reportEvent(false);
        }
    }

    private void onBackForward() {
        this.eventState = 4;
        reportEvent(false);
    }

    private void onClosed() {
        // Guards a single close report, the only one that carries total duration.
        if (!this.finished) {
            this.finished = true;
            this.eventState = 3;
            reportEvent(true);
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    /**
     * Durations are relative to startTime and 0 when their end is unset, e.g. startTime 1000 and
     * loadTime 1350 give 350. originUrl is captured once; pendingUrl serves one report and is
     * cleared.
     */
    public final void reportEvent(boolean includeDuration) {
        IPageMonitor.IWebView iWebView = this.webView;
        if (iWebView != null) {
            if (!TextUtils.isEmpty(iWebView.getOriginUrl()) && this.originUrl == null) {
                this.originUrl = iWebView.getOriginUrl();
            }
            com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher.SingletonHolder.getInstance().onPlaybackReport(this.adapterModel, this.startTime, this.endTime > 0 ? this.endTime - this.startTime : 0, this.loadTime > 0 ? this.loadTime - this.startTime : 0, includeDuration ? System.currentTimeMillis() - this.startTime : 0, this.eventState, this.pageId, this.source, TextUtils.isEmpty(this.originUrl) ? iWebView.getUrl() : this.originUrl, TextUtils.isEmpty(this.pendingUrl) ? iWebView.getUrl() : this.pendingUrl, this.navigationCount);
            this.pendingUrl = null;
        }
    }

    public long pageId;
    public Boolean loadResult;
    public long loadTime;
    public long endTime;
    public int source;
}
