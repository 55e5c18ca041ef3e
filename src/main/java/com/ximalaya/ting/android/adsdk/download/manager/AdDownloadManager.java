/*
 * A single shared instance forwards a landing page's download request to DownloadTaskManager,
 * using the context the SDK holds rather than one from the page.
 */
package com.ximalaya.ting.android.adsdk.download.manager;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IHybridFragment;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;

/** Starts the app download a landing page asks for (its download button or an APK link). */
public final class AdDownloadManager {
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();

    public static AdDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null model returns early, before anything is started.
     */
    public void startAdDownload(IHybridFragment fragment, AdSDKAdapterModel model) {
        if (model == null) {
            return;
        }
        Context context = XmAdSdk.InstanceHolder.get().context;
        // The false flag is passed through unchanged, and the SDK-wide context is used, so no
        // activity is needed.
        DownloadTaskManager.getInstance().handleDownloadActionByAdModel(context, model, false);
    }
}
