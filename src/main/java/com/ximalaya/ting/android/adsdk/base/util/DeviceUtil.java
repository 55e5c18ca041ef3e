/*
 * Tells whether the activity's screen is tall, comparing the longer display side with the shorter
 * one whatever the orientation.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 设备形态
 */
public class DeviceUtil {

    /**
     * 全面屏：屏幕高宽比大于1.97
     */
    public static boolean isFullScreenMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        // The w > 0 check avoids dividing by zero. For example, 1080x2160 gives 2.0, which counts
        // as full screen, and 1080x1920 gives about 1.78, which does not.
        return w > 0 && h * 1f / w >= 1.97f;
    }
}
