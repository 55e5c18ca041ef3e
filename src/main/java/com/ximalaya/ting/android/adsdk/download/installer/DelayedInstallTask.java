/*
 * Runs later, after the app is back in front. If the activity is still alive, it clears the
 * background flag and asks DownloadTaskManager to install the finished download. When install
 * returns true, it hands the record to the callback.
 */
package com.ximalaya.ting.android.adsdk.download.installer;

import android.app.Activity;

import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/** Opens the installer for a finished download a moment after the app came back to front. */
public final class DelayedInstallTask implements Runnable {
    private final XmDownloadInfo info;
    private final Activity activity;
    private final DownloadTaskManager.DownloadInfoCallback callback;

    public DelayedInstallTask(XmDownloadInfo info, Activity activity, DownloadTaskManager.DownloadInfoCallback callback) {
        this.info = info;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A finishing activity cannot host the installer, so the task does nothing.
        if (info == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Cleared before install so InstallLauncher.shouldLaunchInstall no longer picks this
        // download on the next return to front.
        info.isDownloadBackground = false;
        // The third argument is false here, unlike the notification click, which passes true.
        if (DownloadTaskManager.getInstance().install(activity, info, false) && callback != null) {
            callback.onInfoReady(info);
        }
    }
}
