package com.ximalaya.ting.android.adsdk.hybridview.intercept;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;

/**
 * Decides whether a url is taken away from the web view (true) or loaded in it (false).
 */
public interface LoadInterceptor {
    boolean intercept(HybridView hybridView, String url);
}
