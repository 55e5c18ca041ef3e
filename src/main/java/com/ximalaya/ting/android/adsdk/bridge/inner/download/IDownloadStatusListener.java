package com.ximalaya.ting.android.adsdk.bridge.inner.download;

/**
 * Low-level download callbacks, keyed by the task's key (its url or task id).
 */
public interface IDownloadStatusListener {

    void onStart(String key, boolean isRestart, long startDownTime);

    void onPause(String key);

    void onRemove(String key);

    void onProgress(String key, long currentDownLoadSum, long total, int progress, String downloadPath, String fileName);

    void onError(String key, boolean isRetry);

    void onSuccess(String key, String downloadPath, String fileName);
}
