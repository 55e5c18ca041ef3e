/*
 * Callback that reports an int status together with a modeId string and a toast message.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

public interface StatusCallback {
    void onStatus(int status, String modeId, String toastMessage);
}
