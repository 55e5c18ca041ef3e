/*
 * Builds the views and click actions for download notifications and keeps a shared cache of cover
 * images. getInstance returns the one shared instance; its buildRemoteViews fills a custom layout
 * with the title, a 0 to 100 progress bar, the cover image, and either a pause button or a
 * whole-card click. Each click is a broadcast to the download notification receiver carrying the
 * download key and a click code. Covers are fetched through the SDK image source and cached by
 * URL, so later progress updates can reuse them. Static helpers check whether the app may post
 * notifications and cancel one or all of them.
 */
package com.ximalaya.ting.android.adsdk.notification;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.download.receiver.DownloadReceiverConstants;
import com.ximalaya.ting.android.adsdk.helper.BroadcastHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile NotificationHelper instance = null;
    // 封面图片缓存
    private Map<String, Drawable> drawableCache = new HashMap<>();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Below API 19 the answer is always true without asking the system.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }
        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return isNotificationEnabled(context, mManager);
    }


    /**
     * From API 24 the manager answers directly; on API 19 to 23 the hidden AppOpsManager check for
     * posting notifications is called by reflection, and any reflection failure counts as enabled.
     */
    private static boolean isNotificationEnabled(Context context, NotificationManager mManager) {
        if (Build.VERSION.SDK_INT >= 24) {
            return mManager.areNotificationsEnabled();
        }
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class<?> appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode gives false.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException
                    | RuntimeException | ClassNotFoundException ignore) {
                return true;
            }

        }

        return true;
    }


    /**
     * @param context   上下文
     * @param onlyKey   唯一标识
     * @param title     文字
     * @param timeStamp 时间戳
     */
    private static void showNotification(Context context, NotificationManager notificationManager, String onlyKey,
                                         String title, int status, long timeStamp) {
        // Posts a plain notification whose text is always empty; status 3, 7 and 5 pick the click
        // code sent to the receiver, and any other status leaves -1.
        if (notificationManager == null || context == null) {
            return;
        }

        String text = "";
        int clickStatusCode = -1;
        switch (status) {
            case 3:
                text = "";
                clickStatusCode = 102;
                break;
            case 7:
                text = "";
                clickStatusCode = 104;
                break;
            case 5:
                clickStatusCode = 101;
                break;
        }

        Intent intent = BroadcastHelper.createBroadcastIntent(context,
                "com.ximalaya.ting.android.adsdk.download.receiver.XmDownloadNotificationBroadcast");
        if (intent == null) {
            return;
        }
        intent.setAction(DownloadReceiverConstants.ACTION_NOTIFICATION_CLICK);
        intent.putExtra(DownloadReceiverConstants.KEY_ONLY_KEY, onlyKey);
        intent.putExtra(DownloadReceiverConstants.KEY_CLICK_STATUS, clickStatusCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The request code is the click code plus the key's hash, so each download and action gets
        // its own PendingIntent; with an empty key the click code alone is used.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, !TextUtils.isEmpty(onlyKey) ? (clickStatusCode + onlyKey.hashCode()) : clickStatusCode, intent, 0);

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
        // Narrowed to the low 32 bits of the timestamp; whatever that id showed before is removed
        // before the new notification is posted.
        int notifyId = (int) timeStamp;
        //先移除
        cancelNotification(notificationManager, notifyId);
        notificationManager.notify(notifyId, builder.build());
    }


    /**
     * 进度条样式通知
     */
    private void showProgressNotification(Context context, NotificationManager notificationManager, String onlyKey,
                                          String title, int status, String cover, int progress, long timeStamp) {
        // Without a manager nothing is posted; the status is passed through, so the pause button
        // stays and its click code follows the status.
        if (notificationManager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, NotificationChannels.DEFAULT_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setAutoCancel(true)
                .setContent(buildRemoteViews(onlyKey, title, status, cover, progress))
                .setSmallIcon(ResourceUtil.getDrawableId(context, "xm_ad_ic_launcher_ting"))
                .setDefaults(16);
        notificationManager.notify((int) timeStamp, builder.build());
    }

    /**
     * 不带暂停按钮的进度条样式通知
     */
    private void showErrorNotification(Context context, NotificationManager notificationManager, String onlyKey,
                                       String title, String cover, int progress, long timeStamp) {
        // Identical to the progress form except that status -1 moves the click to the whole card
        // with code 105.
        if (notificationManager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, NotificationChannels.DEFAULT_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setAutoCancel(true)
                .setContent(buildRemoteViews(onlyKey, title, -1, cover, progress))
                .setSmallIcon(ResourceUtil.getDrawableId(context, "xm_ad_ic_launcher_ting"))
                .setDefaults(16);
        notificationManager.notify((int) timeStamp, builder.build());
    }

    /**
     * 构建进度条样式的通知视图
     */
    final RemoteViews buildRemoteViews(String onlyKey, String title, int status,
                                       String coverUrl, int progress) {
        // Every status except 4 keeps click code 100, and status 4 sends 101; the button and
        // progress texts stay empty, so those views show no text, and progress is drawn against a
        // maximum of 100.
        String buttonText = "";
        int downloadClickStatus = 100;
        String progressText = "";

        switch (status) {
            case 4:
                downloadClickStatus = 101;
                buttonText = "";
                break;
            default:
                break;
        }

        RemoteViews remoteViews = new RemoteViews(XmAdSdk.InstanceHolder.get().context.getPackageName(),
                ResourceUtil.getLayoutId(XmAdSdk.InstanceHolder.get().context, "xm_ad_view_download_notifications"));
        //文字
        remoteViews.setTextViewText(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_title"), title);
        //进度文字
        remoteViews.setTextViewText(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_progress_tv"), progressText);
        // -1 marks the form without a button: the pause button is hidden and a tap anywhere on the
        // layout sends click code 105.
        if (status == -1) {
            remoteViews.setViewVisibility(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_pause"), View.GONE);
            //点击整个通知
            remoteViews.setOnClickPendingIntent(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_layout"),
                    buildPendingIntent(onlyKey, 105));
        } else {
            remoteViews.setViewVisibility(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_pause"), View.VISIBLE);
            //按钮文字
            remoteViews.setTextViewText(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_pause"), buttonText);
            //Intent
            remoteViews.setOnClickPendingIntent(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_pause"),
                    buildPendingIntent(onlyKey, downloadClickStatus));
        }
        //进度条
        remoteViews.setProgressBar(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_progress"),
                100, progress, false);
        //图片
        if (!TextUtils.isEmpty(coverUrl)) {
            try {
                // A URL seen for the first time gets a null entry before the download starts, so
                // later builds during the fetch take the cached branch and show the default icon
                // instead of requesting again; the callback stores the drawable and sets it on the
                // views built by this call.
                if (!drawableCache.containsKey(coverUrl)) {
                    // Without an image source nothing is cached, so each later build checks for
                    // one again.
                    if (XmAdSdk.InstanceHolder.get().getImageSource2() != null) {
                        drawableCache.put(coverUrl, null);
                        XmAdSdk.InstanceHolder.get().getImageSource2().downloadImage(coverUrl, new IImageSource.ISourceDisplayCallBack() {
                            @Override
                            public void onResponse(String url, Drawable drawable) {
                                if (drawable != null) {
                                    drawableCache.put(coverUrl, drawable);
                                    remoteViews.setImageViewBitmap(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_icon"),
                                            GifChecker.drawableToBitmap(drawable));
                                }
                            }
                        }, false);
                    }
                } else {
                    //已缓存
                    Drawable drawable = drawableCache.get(coverUrl);
                    remoteViews.setViewVisibility(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_icon"), View.VISIBLE);
                    // A null entry means the fetch is still pending or returned no drawable, so
                    // the default icon is shown.
                    if (drawable == null) {
                        remoteViews.setImageViewResource(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_icon"),
                                ResourceUtil.getDrawableId(XmAdSdk.InstanceHolder.get().context, "xm_ad_icon_default"));
                    } else {
                        remoteViews.setImageViewBitmap(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context,
                                "xm_ad_notice_icon"), GifChecker.drawableToBitmap(drawable));
                    }
                }
            } catch (Exception e) {
                // Any failure while fetching or drawing the cover hides the icon instead of ending
                // the build.
                remoteViews.setViewVisibility(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_icon"), View.GONE);
                e.printStackTrace();
            }
        } else {
            remoteViews.setViewVisibility(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_notice_icon"), View.GONE);
        }
        return remoteViews;
    }

    /**
     * Returns null when the receiver intent can't be created. FLAG_UPDATE_CURRENT makes a matching
     * existing PendingIntent take the new extras; for example click code 101 with a key hash of
     * 2000 gives request code 2101, and an empty key leaves 101.
     */
    private static PendingIntent buildPendingIntent(String onlyKey, int downloadClickStatus) {
        Intent intent = BroadcastHelper.createBroadcastIntent(XmAdSdk.InstanceHolder.get().context,
                "com.ximalaya.ting.android.adsdk.download.receiver.XmDownloadNotificationBroadcast");
        if (intent == null) {
            return null;
        }
        intent.setAction(DownloadReceiverConstants.ACTION_NOTIFICATION_CLICK);
        intent.putExtra(DownloadReceiverConstants.KEY_ONLY_KEY, onlyKey);
        intent.putExtra(DownloadReceiverConstants.KEY_CLICK_STATUS, downloadClickStatus);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        int requestCode = downloadClickStatus;
        if (!TextUtils.isEmpty(onlyKey)) {
            requestCode += onlyKey.hashCode();
        }
        return PendingIntent.getBroadcast(XmAdSdk.InstanceHolder.get().context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * 取消所有的通知
     *
     * @param manager NotificationManager
     */
    private static void cancelAllNotifications(NotificationManager manager) {
        // Removes every notification this app has posted, not only download ones.
        manager.cancelAll();
    }

    /**
     * 删除通知
     */
    public static void cancelNotification(NotificationManager manager, int stampId) {
        // A null manager is ignored; cancelling an id that has no notification has no effect.
        if (manager == null) {
            return;
        }
        manager.cancel(stampId);
    }
}
