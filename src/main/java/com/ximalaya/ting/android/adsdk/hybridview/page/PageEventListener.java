package com.ximalaya.ting.android.adsdk.hybridview.page;

import com.ximalaya.ting.android.adsdk.hybridview.view.PageHost;

/**
 * Lifecycle of the page that hosts a hybrid view.
 */
public interface PageEventListener {
    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onPageReset(PageHost pageHost);

    /**
     * The page in the host has finished loading.
     */
    default void onPageFinished(PageHost pageHost) {
    }
}
