/*
 * Returns the device id by delegating to DeviceUtil2.getDeviceId.
 */
package com.ximalaya.ting.android.trace.runtime;

import android.content.Context;

import com.ximalaya.ting.android.xmutil.DeviceUtil2;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return DeviceUtil2.getDeviceId(context);
    }
}
