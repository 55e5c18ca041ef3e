package com.ximalaya.ting.android.adsdk.splash.longaditem;

/**
 * Lifecycle of the page (or splash component) showing a long ad item, forwarded from its screen.
 */
public interface LongAdItemLifecycle {
    void onResume();

    void onPause();

    void onDestroy();
}
