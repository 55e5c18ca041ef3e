/*
 * A flat event payload filled from a download record in the constructor and then adjusted by
 * callers such as DefaultRecordReporter and AppInstallTracker.
 */
package com.ximalaya.ting.android.adsdk.download.record.bean;

import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/** One download event's data, taken from the download record (sent by AdActionReporter). */
public class DownloadRecord {
    public String adItemId;
    public String responseId;
    public String positionName;
    public int completed;
    public int installed;
    public String installSource;
    public String installPackageName;
    public int downloadProgressBarClickType;
    public String apkMd5;
    public int shadowRes;
    public String oldAdItemId;
    public String oldResponseId;
    public int sceneId;

    public DownloadRecord(XmDownloadInfo info) {
        // A null info leaves every field at its default, which AppInstallTracker uses to build a
        // record by hand.
        if (info == null) {
            return;
        }
        adItemId = info.onlyKey();
        responseId = String.valueOf(info.responseId);
        // Status 3 or 7 counts as completed; only 7 counts as installed. For example, status 3
        // gives completed 1 and installed 0.
        completed = info.status == 3 || info.status == 7 ? 1 : 0;
        installed = info.status == 7 ? 1 : 0;
        installPackageName = info.packageName;
        downloadProgressBarClickType = info.downloadProgressBarClickType;
        sceneId = info.sceneId;
    }
}
