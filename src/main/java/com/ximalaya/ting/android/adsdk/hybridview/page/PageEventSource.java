package com.ximalaya.ting.android.adsdk.hybridview.page;

/**
 * Keeps the page listeners of a hybrid view's host.
 */
public interface PageEventSource {
    void addWebViewListener(PageEventListener listener);

    void removeWebViewListener(PageEventListener listener);
}
