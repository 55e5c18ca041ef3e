/*
 * Wraps the SDK's receiver and reacts only to the notification click action. It looks up the
 * download record by the key in the intent. It then chooses install, open app or the default
 * download action from the click status extra.
 */
package com.ximalaya.ting.android.adsdk.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.adsdk.bridge.IBroadCast;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/**
 * Handles a click on a download notification (runs inside the SDK's broadcast receiver):
 * installs a finished download, opens an installed app, otherwise pauses or resumes.
 */
public final class XmDownloadNotificationBroadcast implements IBroadCast {
    private final BroadcastReceiver receiver;

    public XmDownloadNotificationBroadcast(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DownloadReceiverConstants.ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            return;
        }
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        // A missing key, or a record that no longer exists, ends the click silently.
        XmDownloadInfo info = manager.getDownloadInfoByOnlyKey(intent.getStringExtra(DownloadReceiverConstants.KEY_ONLY_KEY));
        if (info == null) {
            return;
        }
        // A missing status gives -1, which falls to the default branch just like 101. For example,
        // status 102 opens the installer with the third argument true.
        int clickStatus = intent.getIntExtra(DownloadReceiverConstants.KEY_CLICK_STATUS, -1);
        if (clickStatus == 102) {
            manager.install(context, info, true);
        } else if (clickStatus == 104) {
            manager.openApp(context, info);
        } else {
            // Any status other than 102 or 104 leaves the choice between pause and resume to
            // DownloadTaskManager.
            manager.handleDownloadActionByInfo(context, info);
        }
    }
}
