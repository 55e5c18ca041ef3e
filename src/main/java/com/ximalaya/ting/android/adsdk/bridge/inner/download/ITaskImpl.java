/*
 * Declares what SDK code expects from the download task manager. XmDownloadInfo records are looked
 * up (all as a map, or one by key) or built from an AdSDKAdapterModel, then driven through start,
 * pause, restart, remove, install and open, each with a Context. IDownloadTaskListener instances
 * are added and removed one by one. The two handleDownloadAction methods accept either an existing
 * record or an ad model with a showPopup flag.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.download;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

import java.util.Map;

/**
 * The download task manager as InnerHelper.getDownloadTaskManager() hands it out
 * (download.task.DownloadTaskManager implements it): the known downloads, the actions on one, and
 * listeners for their events.
 */
public interface ITaskImpl {
    Map<String, XmDownloadInfo> getInfoMap();

    XmDownloadInfo createDownloadInfoByAdModel(AdSDKAdapterModel adSDKModel);

    XmDownloadInfo getDownloadInfoByOnlyKey(String key);

    void start(Context context, XmDownloadInfo info);

    void pause(Context context, XmDownloadInfo info);

    void reStart(Context context, XmDownloadInfo info);

    void remove(Context context, XmDownloadInfo info);

    boolean install(Context context, XmDownloadInfo info, boolean isManual);

    boolean openApp(Context context, XmDownloadInfo info);

    void addTaskListener(IDownloadTaskListener listener);

    void removeTaskListener(IDownloadTaskListener listener);

    void handleDownloadActionByInfo(Context context, XmDownloadInfo info);

    void handleDownloadActionByAdModel(Context context, AdSDKAdapterModel model, boolean showPopup);
}
