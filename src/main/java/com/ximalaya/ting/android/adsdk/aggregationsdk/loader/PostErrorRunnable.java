/*
 * Delivers a load error on the main thread only if a listener exists and nothing was delivered
 * yet, marks the callback finished, then requests the preload config.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;

final class PostErrorRunnable implements Runnable {
    final LoadCallback loadCallback;
    final int errorCode;
    final String message;
    PostErrorRunnable(LoadCallback cb, int errorCode, String errorMessage) {
        this.loadCallback=cb;
        this.errorCode=errorCode;this.message=errorMessage;
    }
    @Override
    public void run() {
        if (loadCallback.manager.listener != null) {
            if (!loadCallback.finished) {
                // Set before notifying, so any later delivery is skipped.
                loadCallback.finished = true;
                loadCallback.manager.listener.onLoadError(errorCode, message);
                PreloadAdManager.fetchPreloadConfig();
            }
        }
    }
}
