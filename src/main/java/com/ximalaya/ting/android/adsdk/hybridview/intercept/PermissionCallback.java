package com.ximalaya.ting.android.adsdk.hybridview.intercept;

/**
 * Result of PageHost.requestPermissions: the request code and the permissions asked for.
 */
public interface PermissionCallback {
    void onResult(int requestCode, String[] grantedPermissions);
}
