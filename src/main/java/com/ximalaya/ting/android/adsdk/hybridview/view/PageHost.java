/*
 * Declares the page container that a HybridView reports to: it gives the view and activity, asks
 * for runtime permissions, answers back navigation, and closes the page.
 */
package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.app.Activity;

import com.ximalaya.ting.android.adsdk.hybridview.intercept.PermissionCallback;
import com.ximalaya.ting.android.adsdk.hybridview.page.PageEventSource;

public interface PageHost extends PageEventSource {
    HybridView getHybridView();

    void requestPermissions(String[] permissions, PermissionCallback permissionCallback);

    boolean canGoBack();

    void closePage();

    //获取宿主activity
    Activity getActivity();
}
