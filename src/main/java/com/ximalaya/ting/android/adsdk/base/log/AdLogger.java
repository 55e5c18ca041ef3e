/*
 * Sends SDK log messages to android.util.Log under a fixed tag or the caller's tag, gated by the
 * public static enabled flag. The many named entry points forward to a few core info, debug,
 * verbose, warn and error writers. Messages pass through String.valueOf, so a null message becomes
 * the text "null". reportError, and error(Throwable) which forwards to it, write whether or not
 * the flag is set.
 */
package com.ximalaya.ting.android.adsdk.base.log;

import android.util.Log;

/**
 * 广告sdk日志，enabled为唯一开关
 */
public class AdLogger {

    private static final String TAG = "XmAdSdk";

    /**
     * Any caller can change it, and each log call reads it without synchronization; it defaults to
     * false, so all output except reportError is suppressed.
     */
    public static boolean enabled = false;

    public static void log(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(Throwable t) {
        // A null throwable is ignored rather than logged.
        if (enabled && t != null) {
            Log.e(TAG, String.valueOf(t.getMessage()), t);
        }
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logException(Throwable t) {
        log(t);
    }

    public static void reportError(Throwable t) {
        if (t != null) {
            Log.e(TAG, String.valueOf(t.getMessage()), t);
        }
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(Throwable t) {
        reportError(t);
    }
}
