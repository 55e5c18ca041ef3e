package com.ximalaya.ting.android.adsdk.hybridview.intercept;

/**
 * Set on a hybrid view to take over its permission requests; while one is set the view does not
 * ask its host.
 */
public interface PermissionRequestInterceptor {
}
