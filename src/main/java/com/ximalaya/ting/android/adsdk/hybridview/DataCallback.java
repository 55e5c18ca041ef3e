package com.ximalaya.ting.android.adsdk.hybridview;

/**
 * Result of an asynchronous request (HybridViewManager.urlFilter.verify): a result object or an
 * error code and message.
 */
public interface DataCallback {
    void onResult(Object result);

    void onError(int errorCode, String errorMsg);
}
