package com.ximalaya.ting.android.adsdk.adapter.base;

/**
 * 广告标记接口
 */
public interface AdMarker {
}
