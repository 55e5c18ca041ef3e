/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   builds the player's notification: a channel, the app's name and icon, and a tap that opens the given activity.
   XmPlayerManager.init(id, notification) shows it while a sound plays. */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class XmNotificationCreater {
    public static final String CHANNEL_ID = "xm_player";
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
        return new NotificationCompat.Builder(c, CHANNEL_ID)
                .setSmallIcon(ai.icon != 0 ? ai.icon : android.R.drawable.ic_media_play)
                .setContentTitle(ai.loadLabel(c.getPackageManager()))
                .setContentIntent(open)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }
}
