/*
 * Turns a download's state into a system notification. For status 2 or 4 it posts a custom
 * progress view built by NotificationHelper. That view keeps the pause button when
 * downloadProgressBarClickType is 1 and otherwise makes the whole card clickable. Any other status
 * gets a plain title-and-text notification whose tap broadcasts the download key and a click code
 * to the notification receiver. Every notification is posted under the download's timeId, so a
 * later call with the same timeId replaces the earlier one and cancelNotification can remove it.
 * On Android 8.0 and above all three forms use the default channel, which must already exist for
 * the system to show them.
 */
package com.ximalaya.ting.android.adsdk.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.download.receiver.DownloadReceiverConstants;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;
import com.ximalaya.ting.android.adsdk.helper.BroadcastHelper;

/*
 * 下载通知Notification
 */
public final class DownloadNotifier implements DownloadNotificationHandler {
    /**
     * Stays null when neither the given context nor the SDK context is available, and then every
     * show call does nothing.
     */
    private NotificationManager mNotificationManager;

    /**
     * A null context falls back to the SDK-wide context; only the manager is kept here, while the
     * notifications themselves are built with the SDK context.
     */
    public DownloadNotifier(Context context) {
        if (context == null) {
            context = XmAdSdk.InstanceHolder.get().context;
        }
        if (context != null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Override
    public void showNotification(XmDownloadInfo info) {
        if (info == null) {
            return;
        }

        // The display name is preferred; the file name is used when the name is null or empty.
        String title = info.name;
        if (TextUtils.isEmpty(title)) {
            title = info.fileName;
        }

        if (info.status == 2
                || info.status == 4) {
            // Passing the real status keeps the pause button in buildRemoteViews, and its click
            // code follows the status: status 4 sends 101, status 2 sends 100.
            if (info.downloadProgressBarClickType == 1) {
                NotificationHelper helper = NotificationHelper.getInstance();
                Context context = XmAdSdk.InstanceHolder.get().context;
                String onlyKey = info.onlyKey();
                int status = info.status;
                String cover = info.icon;
                int progress = info.progress;
                long timeId = info.timeId;
                if (mNotificationManager != null) {
                    Notification.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder = new Notification.Builder(context, NotificationChannels.DEFAULT_CHANNEL_ID);
                    } else {
                        builder = new Notification.Builder(context);
                    }
                    builder.setAutoCancel(true)
                            .setContent(helper.buildRemoteViews(onlyKey, title, status, cover, progress))
                            .setSmallIcon(ResourceUtil.getDrawableId(context, "xm_ad_ic_launcher_ting"))
                            .setDefaults(16);
                    // The long timeId is narrowed to int, keeping its low 32 bits, so calls with
                    // the same timeId reuse one notification slot and each update replaces the
                    // previous view.
                    mNotificationManager.notify((int) timeId, builder.build());
                }
            } else {
                NotificationHelper helper = NotificationHelper.getInstance();
                Context context = XmAdSdk.InstanceHolder.get().context;
                String onlyKey = info.onlyKey();
                String cover = info.icon;
                int progress = info.progress;
                long timeId = info.timeId;
                if (mNotificationManager != null) {
                    Notification.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder = new Notification.Builder(context, NotificationChannels.DEFAULT_CHANNEL_ID);
                    } else {
                        builder = new Notification.Builder(context);
                    }
                    // Status -1 makes buildRemoteViews hide the pause button and make the whole
                    // card send click code 105 instead.
                    builder.setAutoCancel(true)
                            .setContent(helper.buildRemoteViews(onlyKey, title, -1, cover, progress))
                            .setSmallIcon(ResourceUtil.getDrawableId(context, "xm_ad_ic_launcher_ting"))
                            .setDefaults(16);
                    mNotificationManager.notify((int) timeId, builder.build());
                }
            }
        } else {
            NotificationHelper.getInstance();
            Context context = XmAdSdk.InstanceHolder.get().context;
            String onlyKey = info.onlyKey();
            int status = info.status;
            long timeId = info.timeId;
            if (mNotificationManager != null && context != null) {
                String text;
                int clickStatusCode = -1;
                // Each handled status maps to a click code the receiver reads from the broadcast;
                // any other status keeps -1 with empty text.
                switch (status) {
                    case 3:
                        clickStatusCode = 102;
                        text = "下载完成，点击安装";
                        break;
                    case 5:
                        clickStatusCode = 101;
                        text = "";
                        break;
                    case 7:
                        clickStatusCode = 104;
                        text = "安装完成，点击打开";
                        break;
                    default:
                        text = "";
                        break;
                }
                Intent intent = BroadcastHelper.createBroadcastIntent(context,
                        "com.ximalaya.ting.android.adsdk.download.receiver.XmDownloadNotificationBroadcast");
                if (intent != null) {
                    intent.setAction(DownloadReceiverConstants.ACTION_NOTIFICATION_CLICK);
                    intent.putExtra(DownloadReceiverConstants.KEY_ONLY_KEY, onlyKey);
                    intent.putExtra(DownloadReceiverConstants.KEY_CLICK_STATUS, clickStatusCode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // The request code adds the key's hash to the click code, e.g. 102 plus a hash
                    // of 1000 gives 1102 (overflow wraps silently), so different downloads and
                    // actions get separate PendingIntents; with flag 0 a matching existing
                    // PendingIntent is returned with its old extras.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            !TextUtils.isEmpty(onlyKey) ? clickStatusCode + onlyKey.hashCode() : clickStatusCode,
                            intent, 0);
                    Notification.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder = new Notification.Builder(context, NotificationChannels.DEFAULT_CHANNEL_ID);
                    } else {
                        builder = new Notification.Builder(context);
                    }
                    builder.setSmallIcon(ResourceUtil.getDrawableId(context, "xm_ad_ic_launcher_ting"))
                            .setContentTitle(title)
                            .setContentText(text)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
                    // The same id may currently hold the progress-style view, so it is cancelled
                    // before the text notification is posted under that id.
                    int notifyId = (int) timeId;
                    //先移除
                    NotificationHelper.cancelNotification(mNotificationManager, notifyId);
                    mNotificationManager.notify(notifyId, builder.build());
                }
            }
        }
    }

    /**
     * Delegates to NotificationHelper, which ignores the call when the manager is null.
     */
    @Override
    public void cancelNotification(int notificationId) {
        NotificationHelper.getInstance().cancelNotification(mNotificationManager, notificationId);
    }
}
