package com.ximalaya.ting.android.adsdk.helper;

/**
 * 可放入ComponentRegistry的组件
 */
public interface Component {
}
