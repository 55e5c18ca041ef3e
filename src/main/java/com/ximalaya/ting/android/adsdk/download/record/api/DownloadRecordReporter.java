/*
 * Ten hooks, one per download step, each given the download record; DefaultRecordReporter turns
 * each into a numbered event. Three also carry an extra: restart, isManual or the installed
 * package name.
 */
package com.ximalaya.ting.android.adsdk.download.record.api;

import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/** Records each step of an ad's app download. */
public interface DownloadRecordReporter {
    void recordStart(XmDownloadInfo info, boolean restart);

    void recordPause(XmDownloadInfo info);

    void recordRemove(XmDownloadInfo info);

    void recordError(XmDownloadInfo info);

    void recordSuccess(XmDownloadInfo info);

    void recordInstallBegin(XmDownloadInfo info, boolean isManual);

    void recordInstalled(XmDownloadInfo info, String packageName);

    void recordOpenApk(XmDownloadInfo info);

    void recordShowList(XmDownloadInfo info);

    void recordForeground(XmDownloadInfo info);
}
