/*
 * Re-reports the active SDK version when the app returns from background. Going to background
 * stores elapsedRealtime in the loader's lastBackgroundTime. A return after more than 30 seconds
 * sends a load report with its last flag true.
 */
package com.ximalaya.ting.android.adsdk.loader;

import android.app.Activity;
import android.os.SystemClock;

import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;

public final class ForegroundListener implements AppStatusListener {
    private final DynamicSdkLoader loader;

    public ForegroundListener(DynamicSdkLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAppGoToForeground(Activity activity) {
        // A value of 0 means no background move yet, so it is skipped. Background at 100000 ms and
        // foreground at 140000 ms gives 40000, which is over 30000, so the report is sent.
        if (loader.lastBackgroundTime > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // 在后台超过30秒后回到前台时上报
            if (elapsedRealtime - loader.lastBackgroundTime > 30000) {
                SdkInfo sdkInfo = loader.getActiveInfo();
                if (sdkInfo != null) {
                    AdLogger.reportLoad(sdkInfo.sdkVersion, sdkInfo.jarVersion, sdkInfo.channel, !sdkInfo.isLocal, true);
                }
            }
        }
    }

    @Override
    public final void onAppGoToBackground(Activity activity) {
        loader.lastBackgroundTime = SystemClock.elapsedRealtime();
    }
}
