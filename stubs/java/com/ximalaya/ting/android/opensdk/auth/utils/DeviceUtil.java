/* Stand-in for the audio platform's sign-in SDK (com.ximalaya.ting.android.opensdk.auth), which no registry serves:
   device helpers. */
package com.ximalaya.ting.android.opensdk.auth.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {
    /** Whether a package of this name is installed on the phone. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
