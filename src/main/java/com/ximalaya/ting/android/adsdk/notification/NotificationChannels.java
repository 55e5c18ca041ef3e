/*
 * Creates the low-importance, silent notification channel that download notifications are posted
 * to on Android 8.0 and above, at most once per process. createDefaultChannel must run before any
 * notification that names DEFAULT_CHANNEL_ID is posted. An existing channel is matched by display
 * name, and a same-named channel with a different id is deleted and replaced.
 */
package com.ximalaya.ting.android.adsdk.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.util.SystemServiceUtils;

import java.util.HashSet;
import java.util.List;

/*
 *  Android 8.0 及以上创建通知渠道
 */
public final class NotificationChannels {
    public static final String DEFAULT_CHANNEL_ID = "default";
    /**
     * Ids already created in this process; a hit skips all system calls, and the set starts empty
     * again after each process restart.
     */
    private static final HashSet<String> createdChannelIds = new HashSet<>();

    public static void createDefaultChannel(Context context) {
        createChannel(context, DEFAULT_CHANNEL_ID, "Download_channel");
    }


    private static void createChannel(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT < 26 || context == null || createdChannelIds.contains(channelId)) {
            return;
        }
        NotificationManager notificationManager = SystemServiceUtils.getNotificationManager(context);
        if (notificationManager == null) {
            return;
        }

        List<NotificationChannel> channelList = notificationManager.getNotificationChannels();

        NotificationChannel downloadChannel = null;
        if (channelList != null && !channelList.isEmpty()) {
            for (NotificationChannel channel : channelList) {
                if (channel == null) {
                    return;
                }
                if (TextUtils.equals(channelName, channel.getName())) {
                    downloadChannel = channel;
                    break;
                }
            }
        }

        // An existing channel with both this name and this id needs nothing more, so no creation
        // is attempted.
        if (downloadChannel != null
                && TextUtils.equals(channelId, downloadChannel.getId())) {
            return;
        }

        // 同名渠道 id 不同时先删除旧渠道
        if (downloadChannel != null
                && !TextUtils.equals(channelId, downloadChannel.getId())) {
            notificationManager.deleteNotificationChannel(downloadChannel.getId());
        }

        // Low importance, with vibration and sound turned off, so repeated progress updates post
        // quietly.
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_LOW);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        notificationManager.createNotificationChannel(channel);
        createdChannelIds.add(channelId);
    }
}
