/*
 * Receives a result or error code; AdHttpRequester calls it on the main thread.
 */
package com.ximalaya.ting.android.adsdk.base.http;

public interface ResultCallback<T> {
    void onSuccess(T object);

    void onError(int ret, String msg);
}
