/*
 * Assertion helpers that fail only when the SDK config exists and reports debug mode. In any other
 * case every check does nothing and execution goes on. The check methods route to failIfDebug,
 * which throws IllegalArgumentException with the caller's message. throwIfDebug instead wraps a
 * given exception or error in RuntimeException.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;

/**
 * 设置断言
 */
public final class DebugAssert {

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            failIfDebug(message);
        }
    }

    private static void checkNotEmpty(String string, String message) {
        // TextUtils.isEmpty counts both null and zero-length strings as empty, so either one
        // triggers the failure.
        if (TextUtils.isEmpty(string)) {
            failIfDebug(message);
        }
    }

    public static void checkTrue(boolean condition, String message) {
        if (!condition) {
            failIfDebug(message);
        }
    }

    private static void fail(String message) {
        failIfDebug(message);
    }

    private static void checkNotActivity(Context context, String message) {
        // A null context also fails here, because instanceof is false for null.
        if (!(context instanceof Activity)){
            failIfDebug(message);
        }
    }

    /**
     * 检测异常 debug版本 直接抛出异常
     *
     * @param exception
     */
    private static void throwIfDebug(Exception exception) {
        // Checking config for null first means a missing config causes no NullPointerException;
        // the method simply returns.
        if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.isDebug()) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * 检测异常 debug版本 直接抛出异常
     *
     * @param error
     */
    private static void throwIfDebug(Throwable error) {
        if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.isDebug()) {
            throw new RuntimeException(error);
        }
    }

    /**
     * debug 版本 需要注意检测的点
     *
     * @param errorMsg error里面拼接的消息
     */
    public static void failIfDebug(String errorMsg) {
        if (XmAdSdk.InstanceHolder.get().config != null && XmAdSdk.InstanceHolder.get().config.isDebug()) {
            // Only in debug mode does a failed check stop the caller. In other builds the message
            // is dropped without logging.
            throw new IllegalArgumentException(errorMsg);
        }
    }
}
