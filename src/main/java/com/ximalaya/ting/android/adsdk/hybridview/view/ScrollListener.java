package com.ximalaya.ting.android.adsdk.hybridview.view;

/**
 * Scroll position changes of a hybrid web view.
 */
public interface ScrollListener {
    void onScrollChanged(int left, int top, int oldLeft, int oldTop);
}
