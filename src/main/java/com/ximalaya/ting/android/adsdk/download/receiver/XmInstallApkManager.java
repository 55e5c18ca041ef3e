/*
 * A single instance registers at most one package broadcast receiver on the application context.
 * It forwards each install or replace to the most recently set listener.
 */
package com.ximalaya.ting.android.adsdk.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.ximalaya.ting.android.adsdk.download.install.OnDownloadInstallResultListener;

/** Listens for package installs (added or replaced) and tells the registered listener. */
public final class XmInstallApkManager {
    private OnDownloadInstallResultListener listener;
    private BroadcastReceiver receiver;

    public static final class InstanceHolder {
        private static final XmInstallApkManager INSTANCE = new XmInstallApkManager();

        public static XmInstallApkManager get() {
            return INSTANCE;
        }
    }

    public synchronized void registerInstallCallback(Context context, OnDownloadInstallResultListener listener) {
        this.listener = listener;
        // The listener is replaced on every call, but the receiver is created only once. A null
        // context leaves nothing registered until a later call brings one.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                Uri data = intent.getData();
                // Read when the broadcast arrives, so a listener set after registration still gets
                // events.
                OnDownloadInstallResultListener l = XmInstallApkManager.this.listener;
                if (data != null && l != null) {
                    // For a package URI, the scheme-specific part is the package name.
                    l.onPackageInstalled(data.getSchemeSpecificPart());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        // Registering on the application context keeps the receiver tied to the app rather than to
        // any single activity.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }
}
