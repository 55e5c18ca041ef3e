/*
 * Gives every download-status callback an empty body, so a subclass overrides only the events it
 * needs and the others do nothing. Each callback receives the URL string as its first argument.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.download;

public abstract class IDownloadStatusListenerAdapter implements IDownloadStatusListener {

    @Override
    public void onStart(String urlString, boolean isRestart, long startDownTime) {

    }

    @Override
    public void onPause(String urlString) {

    }

    @Override
    public void onRemove(String urlString) {

    }

    @Override
    public void onProgress(String urlString, long currentDownLoadSum, long total, int progress, String downloadPath, String fileName) {

    }

    @Override
    public void onError(String urlString, boolean isRetry) {

    }

    @Override
    public void onSuccess(String urlString, String downloadPath, String fileName) {

    }

}
