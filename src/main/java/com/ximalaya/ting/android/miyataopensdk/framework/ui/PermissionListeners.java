/*
 * Groups a nested callback receiving an Activity's permission request code, permissions and grant
 * results.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.ui;

import android.app.Activity;

public interface PermissionListeners {
    interface RequestResultCallback {
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }
}
