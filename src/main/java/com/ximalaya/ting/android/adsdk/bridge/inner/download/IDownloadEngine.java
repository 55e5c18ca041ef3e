package com.ximalaya.ting.android.adsdk.bridge.inner.download;

import android.content.Context;

/**
 * The SDK's file download engine.
 */
public interface IDownloadEngine {

    /**
     * Adds a listener told about every download task of the engine.
     */
    void bindStatusListener(IDownloadStatusListener listener);

    /**
     * Downloads a plugin file from url into dir/fileName as task taskId.
     */
    void downloadSDKPlugin(Context context, String url, String taskId, String fileName, String dir);
}
