package com.ximalaya.ting.android.adsdk.proxy;

/**
 * Callback handed to ProxyCacheHelper.loadCachedResource; that method only checks it for null.
 */
public interface LoadCallback {
}
