package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Told when the hybrid page has finished loading.
 */
public interface PageListener {
    void onPageFinished();
}
