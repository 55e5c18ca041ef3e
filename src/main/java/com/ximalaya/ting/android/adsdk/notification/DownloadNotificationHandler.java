package com.ximalaya.ting.android.adsdk.notification;

import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/** Shows a download's progress/state notification and cancels it. */
public interface DownloadNotificationHandler {
    void showNotification(XmDownloadInfo info);

    void cancelNotification(int notificationId);
}
