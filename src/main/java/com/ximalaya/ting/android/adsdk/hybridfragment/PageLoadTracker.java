/*
 * Collects timing and navigation events for one landing page web view and sends each as a report.
 * startTracking binds the ad model and view and starts a 500 ms poll of the back/forward list. The
 * page callbacks update status, timestamps and URLs before calling report, and onClosed sends the
 * last report with the total duration and stops the poll. loadResult stays null until the first
 * start or failure, so only the first of onPageStarted and onLoadFailed takes effect, and
 * setTargetUrl does nothing before it.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;

/**
 * Tracks one page and reports each state through onPlaybackReport. status is 0 for start or
 * URL change, 1 for failure, 2 for finish, 3 for close and 4 for backward navigation.
 */
public final class PageLoadTracker {
    public AdSDKAdapterModel adapterModel;
    public int status;
    public boolean closed = false;
    /**
     * Counts each distinct URL passed to onUrlChanged and is sent with every report.
     */
    private int navigationCount;
    /**
     * First non-empty origin URL read from the web view; it is not replaced afterwards.
     */
    private String originUrl;
    /**
     * URL for the next report only; report clears it.
     */
    String pendingUrl;
    public long createdTime;
    public boolean firstPainted = false;
    public CountDownTimer timer;
    /**
     * Last URL from setTargetUrl; the poll does not report a forward move to it again.
     */
    public String redirectUrl;
    public IPageMonitor.IWebView webView;

    public void startTracking(AdSDKAdapterModel adapterModel, long createdTime, long landingPageId, int source, IPageMonitor.IWebView webView) {
        this.adapterModel = adapterModel;
        this.createdTime = createdTime;
        this.landingPageId = landingPageId;
        this.source = source;
        this.webView = webView;
        // Cancels any earlier timer, so a restart leaves a single poll running.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.timer = createTimer();
        this.timer.start();
    }

    /**
     * Polls the back/forward list to notice navigations the page callbacks miss. The caller starts
     * it.
     */
    public final CountDownTimer createTimer() {
        // Runs for Integer.MAX_VALUE milliseconds, about 24.8 days, ticking every 500 ms, so it
        // lasts until onClosed or a new startTracking cancels it.
        return new CountDownTimer(2147483647L, 500) {
            // History index seen on the previous tick, starting at 0, so a first tick at index 0
            // reports nothing.
            int lastIndex = 0;

            @Override
            public final void onTick(long millisUntilFinished) {
                IPageMonitor.ICopyBackForwardList copyBackForwardList;
                if (!(PageLoadTracker.this.webView == null || (copyBackForwardList = PageLoadTracker.this.webView.getCopyBackForwardList()) == null || copyBackForwardList.getCurrentIndex() < 0)) {
                    // Forward moves are skipped for a one-entry history or when the URL equals
                    // redirectUrl, which setTargetUrl already reported.
                    if (this.lastIndex < copyBackForwardList.getCurrentIndex() && copyBackForwardList.getSize() != 1) {
                        if (!TextUtils.equals(PageLoadTracker.this.redirectUrl, copyBackForwardList.getCurrentItemUrl())) {
                            PageLoadTracker.this.onUrlChanged(copyBackForwardList.getCurrentItemUrl());
                        }
                    } else if (this.lastIndex > copyBackForwardList.getCurrentIndex()) {
                        PageLoadTracker.this.loadedUrl = copyBackForwardList.getCurrentItemUrl();
                        PageLoadTracker.this.pendingUrl = PageLoadTracker.this.loadedUrl;
                        PageLoadTracker.this.status = 4;
                        PageLoadTracker.this.report(false);
                    }
                    this.lastIndex = copyBackForwardList.getCurrentIndex();
                }
            }

            @Override
            public final void onFinish() {
            }
        };
    }

    private void setTargetUrl(String url) {
        if (this.loadResult != null) {
            this.redirectUrl = url;
            onUrlChanged(url);
        }
    }

    public String loadedUrl;

    public final void onUrlChanged(String url) {
        // Repeats of the current URL are ignored, e.g. two calls with the same URL give one
        // navigation and one report.
        if (!TextUtils.equals(url, this.loadedUrl)) {
            this.loadedUrl = url;
            this.navigationCount++;
            this.status = 0;
            report(false);
        }
    }

    private void onPageStarted(String url) {
        // loadFinishTime is stamped here, at page start.
        if (this.loadResult == null && !TextUtils.equals(url, this.loadedUrl)) {
            this.loadedUrl = url;
            this.loadResult = Boolean.TRUE;
            this.status = 0;
            this.loadFinishTime = System.currentTimeMillis();
            report(false);
        }
    }

    private void onPageFinished() {
        // Only the first finish sets firstPaintTime and reports state 2.
        if (!this.firstPainted) {
            this.firstPainted = true;
            this.firstPaintTime = System.currentTimeMillis();
            this.status = 2;
            report(false);
        }
    }

    private void onLoadFailed() {
        // A failure after a start, or a second failure, is ignored.
        if (this.loadResult == null) {
            this.loadResult = Boolean.FALSE;
            this.status = 1;
            this.loadFinishTime = System.currentTimeMillis();
            report(false);
        }
    }

    private void onBackForward() {
        this.status = 4;
        report(false);
    }

    private void onClosed() {
        // Runs once; only this report includes the total duration, and cancelling the timer ends
        // polling.
        if (!this.closed) {
            this.closed = true;
            this.status = 3;
            report(true);
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    /**
     * Durations are relative to createdTime and 0 when their end is unset, e.g. createdTime 1000 and
     * loadFinishTime 1350 give 350. originUrl is captured once; pendingUrl serves one report and is
     * cleared.
     */
    public final void report(boolean includeDuration) {
        IPageMonitor.IWebView iWebView = this.webView;
        // Nothing is reported without a web view, and pendingUrl then stays set until a later
        // report.
        if (iWebView != null) {
            if (!TextUtils.isEmpty(iWebView.getOriginUrl()) && this.originUrl == null) {
                this.originUrl = iWebView.getOriginUrl();
            }
            // The origin and page URLs fall back to the web view's current URL when unset.
            com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher.SingletonHolder.getInstance().onPlaybackReport(this.adapterModel, this.createdTime, this.firstPaintTime > 0 ? this.firstPaintTime - this.createdTime : 0, this.loadFinishTime > 0 ? this.loadFinishTime - this.createdTime : 0, includeDuration ? System.currentTimeMillis() - this.createdTime : 0, this.status, this.landingPageId, this.source, TextUtils.isEmpty(this.originUrl) ? iWebView.getUrl() : this.originUrl, TextUtils.isEmpty(this.pendingUrl) ? iWebView.getUrl() : this.pendingUrl, this.navigationCount);
            this.pendingUrl = null;
        }
    }

    public long landingPageId;
    /**
     * null before any start or failure, TRUE after a start, FALSE after a failure.
     */
    public Boolean loadResult;
    public long loadFinishTime;
    public long firstPaintTime;
    public int source;
}
