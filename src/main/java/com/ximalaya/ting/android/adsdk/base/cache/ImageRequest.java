/*
 * Image fetch built on the HTTP request. Scaling, bitmap format and cache key are fixed at
 * construction. The decode size fields stay open to change afterwards.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpRequest;

/**
 * 图片请求：地址、缩放方式、位图格式、缓存key和解码尺寸要求（0 = 不限）
 */
public class ImageRequest extends XmHttpRequest {

    public final ImageView.ScaleType scaleType;
    public final Bitmap.Config config;
    public final String cacheKey;
    /**
     * Zero in either size means that side sets no limit on decoding.
     */
    public int reqWidth;
    public int reqHeight;
    /**
     * 只缩小不放大
     */
    public boolean downsizeOnly = true;
    private boolean boundsOnly;

    public ImageRequest(String url, ImageView.ScaleType scaleType, Bitmap.Config config, String cacheKey) {
        super(url);
        this.scaleType = scaleType;
        this.config = config;
        this.cacheKey = cacheKey;
    }

    /**
     * 只解码尺寸，不解码像素
     */
    public boolean isBoundsOnly() {
        return boundsOnly;
    }
}
