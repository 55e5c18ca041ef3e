/* Stand-in for the audio platform's utility library (com.ximalaya.ting.android.xmutil), which no registry serves:
   whether the app is in the background, from the activities AppContextHolder follows (none started); until it
   has seen one, from the process importance the system reports. */
package com.ximalaya.ting.android.xmutil;

import android.app.ActivityManager;
import android.content.Context;

import com.ximalaya.ting.android.xmutil.app.AppContextHolder;

public class AppStateUtil {

    public static boolean isAppInBackground(Context context) {
        int started = AppContextHolder.getStartedActivityCount();
        if (started >= 0) {
            return started == 0;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
