/*
 * Implements each IDownloadTaskListener callback with an empty body, so a subclass overrides only
 * the events it cares about and the others are ignored. Every callback receives one XmDownloadInfo
 * instead of separate URL, path and count values, and onStart and onOpenApk also take a boolean.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.download;

import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

public abstract class IDownloadTaskListenerAdapter implements IDownloadTaskListener {

    @Override
    public void onStart(XmDownloadInfo downloadInfo, boolean isRestart) {

    }

    @Override
    public void onPause(XmDownloadInfo downloadInfo) {

    }

    @Override
    public void onRemove(XmDownloadInfo downloadInfo) {

    }

    @Override
    public void onProgress(XmDownloadInfo downloadInfo) {

    }

    @Override
    public void onError(XmDownloadInfo downloadInfo) {

    }

    @Override
    public void onSuccess(XmDownloadInfo downloadInfo) {

    }

    @Override
    public void onInstallBegin(XmDownloadInfo downloadInfo) {

    }

    @Override
    public void onInstallSuccess(XmDownloadInfo downloadInfo) {

    }

    @Override
    public void onOpenApk(XmDownloadInfo downloadInfo, boolean isResultSuc) {

    }
}
