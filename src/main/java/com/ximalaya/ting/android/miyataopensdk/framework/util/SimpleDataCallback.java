package com.ximalaya.ting.android.miyataopensdk.framework.util;

/**
 * A DataCallback for callers that only handle the result: errors are logged and otherwise
 * ignored.
 */
public abstract class SimpleDataCallback<T> implements DataCallback<T> {

    @Override
    public abstract void onSuccess(T object);

    @Override
    public void onError(int code, String message) {
        Logger2.log("SimpleDataCallback", "error " + code + ": " + message);
    }
}
