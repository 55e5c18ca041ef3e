package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.util.Log;

/**
 * The SDK's logger. Everything goes to android.util.Log, and only while isDebug is set; the
 * variants differ in level and default tag.
 */
public class Logger2 {

    public static boolean isDebug = false;

    private static final String TAG = "XmUISdk";

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Traces of the page flow, logged at verbose level.
     */
    public static void trace(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(Object msg) {
        d(TAG, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    /**
     * Exceptions are logged with their stack trace, at error level.
     */
    public static void log(Exception e) {
        logException(e);
    }

    public static void logException(Exception e) {
        if (isDebug && e != null) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
