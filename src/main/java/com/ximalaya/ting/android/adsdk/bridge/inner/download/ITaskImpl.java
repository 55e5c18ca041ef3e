package com.ximalaya.ting.android.adsdk.bridge.inner.download;

/**
 * The download task manager as InnerHelper.getDownloadTaskManager() hands it out
 * (download.task.DownloadTaskManager implements it).
 * Nothing calls a method through this type yet. Its members (getInfoMap, create/start/pause/reStart/
 * remove/install/openApp for an XmDownloadInfo, add/removeTaskListener(IDownloadTaskListener),
 * handleDownloadActionByInfo/ByAdModel) come with the download part, which brings XmDownloadInfo and
 * IDownloadTaskListener.
 */
public interface ITaskImpl {
}
