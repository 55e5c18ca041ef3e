/*
 * Fetches typed system services through one helper that goes through the application context and
 * returns null for a null context.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.app.NotificationManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * 取系统服务
 */
public class SystemServiceUtils {

    private static Object get(Context context, String name) {
        // The service comes from the application context, not the caller's, so it is not tied to
        // one activity. getSystemService can itself return null, and each getter's cast relies on
        // its service name matching its type.
        return context == null ? null : context.getApplicationContext().getSystemService(name);
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) get(context, Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) get(context, Context.TELEPHONY_SERVICE);
    }

    public static SensorManager getSensorManager(Context context) {
        return (SensorManager) get(context, Context.SENSOR_SERVICE);
    }

    public static LocationManager getLocationManager(Context context) {
        return (LocationManager) get(context, Context.LOCATION_SERVICE);
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) get(context, Context.AUDIO_SERVICE);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) get(context, Context.NOTIFICATION_SERVICE);
    }
}
