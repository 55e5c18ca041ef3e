package com.ximalaya.ting.android.adsdk.splash;

/**
 * Thrown when a splash ad's image cannot be loaded; the load then gives no ad.
 */
public class ImageLoadException extends RuntimeException {
    public ImageLoadException() {
    }

    public ImageLoadException(String message) {
        super(message);
    }
}
