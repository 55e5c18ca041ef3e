/* Stand-in for the audio platform's utility library (com.ximalaya.ting.android.xmutil), which no registry serves:
   system services fetched through the application context (the ad SDK's view checks ask for the power manager). */
package com.ximalaya.ting.android.xmutil;

import android.content.Context;
import android.os.PowerManager;

public class SystemServiceUtil {

    public static PowerManager getPowerManager(Context context) {
        return context == null ? null : (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }
}
