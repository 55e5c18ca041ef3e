/*
 * Writes the loader's events to logcat under DynamicSdkLoader.LOG_TAG: log writes warnings,
 * reportError and reportLoadError write errors, and reportLoad and reportDownload write info. log
 * and reportError end the message with a bracketed summary of the SdkInfo, which describe builds.
 * The other methods take the version fields as arguments and print them as key=value pairs. Every
 * method is static, and nothing is kept between calls.
 */
package com.ximalaya.ting.android.adsdk.loader;

import android.util.Log;

import com.ximalaya.ting.android.adsdk.loader.model.RemoteSdkInfo;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;

/**
 * Log of the dynamic SDK loader (loads, downloads, failures), written to logcat under
 * DynamicSdkLoader.LOG_TAG together with the SDK version in use.
 */
public final class AdLogger {

    /**
     * Private, so the class is used only through its static methods.
     */
    private AdLogger() {
    }

    public static void log(SdkInfo info, String message, Throwable error) {
        Log.w(DynamicSdkLoader.LOG_TAG, message + " [" + describe(info) + "]", error);
    }

    public static void reportError(SdkInfo info, String message, Throwable error) {
        Log.e(DynamicSdkLoader.LOG_TAG, message + " [" + describe(info) + "]", error);
    }

    public static void reportLoad(String sdkVersion, String jarVersion, String channel, boolean isRemote, boolean fromForeground) {
        Log.i(DynamicSdkLoader.LOG_TAG, "sdk loaded: sdkVersion=" + sdkVersion + " jarVersion=" + jarVersion
                + " channel=" + channel + " remote=" + isRemote + " foreground=" + fromForeground);
    }

    public static void reportLoadError(String sdkVersion, String jarVersion, String channel, boolean isRemote, String message, Throwable error) {
        Log.e(DynamicSdkLoader.LOG_TAG, message + ": sdkVersion=" + sdkVersion + " jarVersion=" + jarVersion
                + " channel=" + channel + " remote=" + isRemote, error);
    }

    public static void reportDownload(RemoteSdkInfo remoteInfo, String sdkVersion, String channel) {
        Log.i(DynamicSdkLoader.LOG_TAG, "sdk downloaded: " + remoteInfo + " sdkVersion=" + sdkVersion + " channel=" + channel);
    }

    private static String describe(SdkInfo info) {
        // A null info prints as "no sdk", so log(null, "load failed", e) writes "load failed [no
        // sdk]" instead of failing.
        return info == null ? "no sdk" : "sdkVersion=" + info.sdkVersion + " jarVersion=" + info.jarVersion
                + " channel=" + info.channel + " local=" + info.isLocal;
    }
}
