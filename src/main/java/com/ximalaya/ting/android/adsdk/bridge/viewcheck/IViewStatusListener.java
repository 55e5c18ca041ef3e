package com.ximalaya.ting.android.adsdk.bridge.viewcheck;

import android.view.View;

/**
 * Told when a watched ad view becomes visible enough to count as shown, and when it is hidden
 * again.
 */
public interface IViewStatusListener {
    void onViewShow(View view);

    void onViewHide(View view);
}
