/*
 * Declares the events an advertised app's download task goes through, each carrying that task's
 * XmDownloadInfo; onStart adds a restart flag and onOpenApk a result flag. No method has a
 * default, so an implementer must handle all nine.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.download;

import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/**
 * Download-task events of an advertised app, from start to install and open.
 */
public interface IDownloadTaskListener {
    void onStart(XmDownloadInfo downloadInfo, boolean isRestart);

    void onPause(XmDownloadInfo downloadInfo);

    void onRemove(XmDownloadInfo downloadInfo);

    void onProgress(XmDownloadInfo downloadInfo);

    void onError(XmDownloadInfo downloadInfo);

    void onSuccess(XmDownloadInfo downloadInfo);

    void onInstallBegin(XmDownloadInfo downloadInfo);

    void onInstallSuccess(XmDownloadInfo downloadInfo);

    void onOpenApk(XmDownloadInfo downloadInfo, boolean isResultSuc);
}
