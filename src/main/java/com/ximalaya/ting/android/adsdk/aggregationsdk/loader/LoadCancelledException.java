package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

/**
 * Thrown when a splash material load was cancelled before its result was taken.
 */
public class LoadCancelledException extends Exception {
    public LoadCancelledException() {
        super("load cancelled");
    }
}
