/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   builds the player's notification: a channel, the app's name and icon, a tap that opens the given activity, and
   play/pause, previous, next and close buttons (the app's layout named view_notify_play_big) that broadcast the
   ACTION_* below to the app. XmPlayerManager.init(id, notification) shows it while a sound plays. */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class XmNotificationCreater {
    public static final String CHANNEL_ID = "xm_player";
    public static final String ACTION_PLAY_PAUSE = "com.ximalaya.ting.android.opensdk.player.ACTION_PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.ximalaya.ting.android.opensdk.player.ACTION_NEXT";
    public static final String ACTION_PRE = "com.ximalaya.ting.android.opensdk.player.ACTION_PRE";
    public static final String ACTION_CLOSE = "com.ximalaya.ting.android.opensdk.player.ACTION_CLOSE";
    private static XmNotificationCreater instance;

    private final Context context;

    private XmNotificationCreater(Context context) {
        this.context = context;
    }

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new XmNotificationCreater(app != null ? app : context);
        }
        return instance;
    }

    public Notification initNotification(Context ctx, Class<?> activityClass) {
        Context c = ctx != null ? ctx : context;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
            }
        }
        Intent intent = new Intent(c, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent open = PendingIntent.getActivity(c, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ApplicationInfo ai = c.getApplicationInfo();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c, CHANNEL_ID);
        int layout = c.getResources().getIdentifier("view_notify_play_big", "layout", c.getPackageName());
        if (layout != 0) {
            RemoteViews views = new RemoteViews(c.getPackageName(), layout);
            views.setTextViewText(id(c, "txt_notifyMusicName"), ai.loadLabel(c.getPackageManager()));
            views.setOnClickPendingIntent(id(c, "img_notifyPlayOrPause"), control(c, ACTION_PLAY_PAUSE, 1));
            views.setOnClickPendingIntent(id(c, "img_notifyPre"), control(c, ACTION_PRE, 2));
            views.setOnClickPendingIntent(id(c, "img_notifyNext"), control(c, ACTION_NEXT, 3));
            views.setOnClickPendingIntent(id(c, "img_notifyClose"), control(c, ACTION_CLOSE, 4));
            builder.setCustomBigContentView(views);
        }
        return builder
                .setSmallIcon(ai.icon != 0 ? ai.icon : android.R.drawable.ic_media_play)
                .setContentTitle(ai.loadLabel(c.getPackageManager()))
                .setContentIntent(open)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    private static int id(Context c, String name) {
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private static PendingIntent control(Context c, String action, int code) {
        Intent intent = new Intent(action).setPackage(c.getPackageName());
        return PendingIntent.getBroadcast(c, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
