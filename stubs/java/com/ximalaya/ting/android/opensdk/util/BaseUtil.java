/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   process checks. The stand-in player runs in the application's main process (no ":player" process). */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.httputil.httpswitch.ProcessUtil;

public class BaseUtil {
    /** True in the application's main process (or when the process name cannot be found out). */
    public static boolean isMainProcess(Context context) {
        String name = ProcessUtil.getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    /** True in a process named "<package>:player". */
    public static boolean isPlayerProcess(Context context) {
        String name = ProcessUtil.getProcessName(context);
        return name != null && name.equals(context.getPackageName() + ":player");
    }
}
