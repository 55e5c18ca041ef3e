/*
 * Delivers a configuration value when it becomes available, possibly after the request.
 */
package com.ximalaya.ting.android.adsdk.config;

/**
 * 回调配置信息
 */
public interface ConfigCallback<T> {
    void onResult(T t);
}
