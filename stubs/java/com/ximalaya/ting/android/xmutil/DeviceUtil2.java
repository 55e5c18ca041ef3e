/* Stand-in for the audio platform's utility library (com.ximalaya.ting.android.xmutil), which no registry serves:
   a stable id of this device for this app: the system's ANDROID_ID, or else a random id made once and kept in
   the app's preferences. */
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil2 {

    private static final String PREFS = "xmutil_device";
    private static final String KEY_ID = "device_id";
    /** The value some devices report for every unit. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static volatile String deviceId;

    public static String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        synchronized (DeviceUtil2.class) {
            if (deviceId == null && context != null) {
                String id = null;
                try {
                    id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (RuntimeException ignored) {
                }
                if (TextUtils.isEmpty(id) || BROKEN_ANDROID_ID.equals(id)) {
                    SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                    id = sp.getString(KEY_ID, null);
                    if (TextUtils.isEmpty(id)) {
                        id = UUID.randomUUID().toString().replace("-", "");
                        sp.edit().putString(KEY_ID, id).apply();
                    }
                }
                deviceId = id;
            }
            return deviceId;
        }
    }
}
