package com.ximalaya.ting.android.adsdk.bridge.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Tells whether the code runs in the app's main process (the process named like the package).
 */
public final class ProcessUtil {
    private static volatile String processName;

    private ProcessUtil() {
    }

    /**
     * @return true in the main process, and also when the process name cannot be found out
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    private static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        String name = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                name = Application.getProcessName();
            }
        } catch (RuntimeException e) {
            // no process record: fall back to the running-process list
        }
        if (name == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                if (processes != null) {
                    int pid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            }
        }
        processName = name;
        return name;
    }
}
