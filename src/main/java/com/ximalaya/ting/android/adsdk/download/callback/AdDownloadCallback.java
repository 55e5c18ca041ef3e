package com.ximalaya.ting.android.adsdk.download.callback;

import android.app.Activity;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;

/**
 * The step before an ad's app download starts (e.g. a confirm popup): it calls
 * finishCallback.onDone() when the download may start; onFinish() tells it the download finished.
 */
public interface AdDownloadCallback {
    void startDownload(Activity activity, AdSDKAdapterModel model, DownloadFinishCallback finishCallback);

    void onFinish();
}
