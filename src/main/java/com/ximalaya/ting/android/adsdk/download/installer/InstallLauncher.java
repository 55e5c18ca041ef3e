package com.ximalaya.ting.android.adsdk.download.installer;

import java.io.File;

import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/** Whether a finished download should open the installer when the app comes back to front. */
public final class InstallLauncher {
    private InstallLauncher() {
    }

    /** Downloaded (status 3) in the background, and the APK file is still there. */
    public static boolean shouldLaunchInstall(XmDownloadInfo info) {
        if (info == null || info.status != 3 || !info.isDownloadBackground) {
            return false;
        }
        String path = info.getSavePath();
        return path != null && new File(path).exists();
    }
}
