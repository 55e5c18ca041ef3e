/*
 * Generic callback that receives one value of type T and returns nothing.
 */
package com.ximalaya.ting.android.adsdk.base;

/**
 * 单方法回调
 */
public interface DefaultCallback<T> {

    void callback(T data);
}
