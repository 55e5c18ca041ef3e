/*
 * Lets the SDK drive any landing-page fragment through one set of calls, whichever class supplies
 * it. A page-load listener is registered together with a compId and receives the IPageLoadState
 * events declared below.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;
import com.ximalaya.ting.android.adsdk.external.fragment.StateEventObserverAdapter;

/**
 * A landing-page fragment (HybridFragment, or one the host supplies): arguments, lifecycle
 * observers, the group above the web page and the page-load callbacks.
 */
public interface IHybridFragment {

    void setArguments(Bundle args);

    void addObserver(StateEventObserverAdapter observer);

    void removeObserver(StateEventObserverAdapter observer);

    boolean isAddedCompat();

    boolean onBackPressed();

    ViewGroup getHybridTopViewGroup();

    void setPageLoadState(long compId, IPageLoadState listener);

    /**
     * Page-load events: the start event passes a source code and the page's IPageMonitor.IWebView.
     * Later events give the loaded or overridden URL, first paint, error and close, and a download
     * request with its user agent, content disposition, MIME type and length.
     */
    interface IPageLoadState {
        void onAdUrlLoadStart(int source, IPageMonitor.IWebView webView);

        void onAdUrlLoadSuccess(String url);

        void onAdUrlLoadFirstPaintSuccess();

        void onAdUrlLoadError();

        void onWebClose();

        void onShouldOverrideUrlLoading(String url);

        void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
    }
}
