/*
 * Delegates to BitmapUtil.blur, a downscaled box average, so the result is a quarter of the
 * original size.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊
 */
public class BlurUtil {

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        return BitmapUtil.blur(context, bitmap, radius);
    }
}
