package com.ximalaya.ting.android.adsdk.preload;

/**
 * A MapResultCallback that PreloadAdManager calls on the downloading thread, not on the UI
 * thread.
 */
public interface FileCallback2 extends MapResultCallback {
}
