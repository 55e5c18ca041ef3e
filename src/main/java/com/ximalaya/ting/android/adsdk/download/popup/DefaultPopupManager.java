/*
 * Implements the confirm step of AdDownloadCallback with no user interaction: startDownload calls
 * onDone at once on the caller's thread, and onFinish has nothing to undo.
 */
package com.ximalaya.ting.android.adsdk.download.popup;

import android.app.Activity;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.download.callback.AdDownloadCallback;
import com.ximalaya.ting.android.adsdk.download.callback.DownloadFinishCallback;

/** Default download step: no popup, the download starts at once. */
public final class DefaultPopupManager implements AdDownloadCallback {
    @Override
    public void startDownload(Activity activity, AdSDKAdapterModel model, DownloadFinishCallback finishCallback) {
        // A null callback means nothing waits to start.
        if (finishCallback != null) {
            finishCallback.onDone();
        }
    }

    @Override
    public void onFinish() {
    }
}
