/*
 * Contract for a landing-page monitor. The page forwards lifecycle and error events, hands over
 * the watched web view as an IWebView and adds extra key-value info. Results come back through
 * IMonitorListener as an IMonitorResult.
 */
package com.ximalaya.ting.android.adsdk.bridge.importsdk;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Landing-page monitor (white-screen check): page lifecycle hooks, the web view it watches and
 * the listener that gets the check result.
 */
public interface IPageMonitor {
    void onPageCreate();

    void onViewCreate();

    void onPageLoadStart();

    void onPageStop();

    void onPageLoadFinished();

    void onPageFinish();

    /**
     * Carries the HTTP status code and reason phrase, kept apart from onError's code and message.
     */
    void onHttpError(String url, int statusCode, String reasonPhrase);

    void onError(int code, String msg);

    void webviewMonitor(IWebView view);

    void putExtraInfo(String key, String value);

    /**
     * Read-only access to a web view: its current and origin URLs, the View itself and a copy of
     * its history list.
     */
    interface IWebView {
        String getUrl();

        String getOriginUrl();

        View webView();

        ICopyBackForwardList getCopyBackForwardList();
    }

    interface ICopyBackForwardList {
        String getCurrentItemUrl();

        int getCurrentIndex();

        int getSize();
    }

    interface IMonitorListener {
        void onResult(IMonitorResult result);

        void onTimeOut();

        void onMonitorError(int code, String msg);
    }

    /**
     * Describes one check: its start and end times, its cost, its log text and the captured
     * bitmap.
     */
    interface IMonitorResult {
        long checkStartTime();

        long checkEndTime();

        long cost();

        String checkLog();

        Bitmap checkResultBitmap();
    }
}
