package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Lifecycle of the hybrid host page, told to every listener added with
 * HybridHost.addHybridListener.
 */
public interface HybridListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(HybridHost host);

    void onBackPressed();
}
