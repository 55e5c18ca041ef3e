package com.ximalaya.ting.android.adsdk.download.callback;

/** Told when the download confirm step is over and the download may go on. */
public interface DownloadFinishCallback {
    void onDone();
}
