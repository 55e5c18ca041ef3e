package com.ximalaya.ting.android.adsdk.videoui;

import android.graphics.Bitmap;

/**
 * 缩略图加载后的回调
 */
interface ThumbnailCallback {
    /**
     * 无图
     */
    void onNoThumbnail();

    /**
     * 缩略图
     */
    void onThumbnail(Bitmap bitmap);
}
