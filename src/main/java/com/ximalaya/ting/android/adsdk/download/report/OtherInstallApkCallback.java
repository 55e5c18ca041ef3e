/*
 * Passes each config result straight to the tracker's setWatchedPackages, replacing its whole
 * watched set; a null value clears it.
 */
package com.ximalaya.ting.android.adsdk.download.report;

import com.ximalaya.ting.android.adsdk.config.ConfigCallback;

/** Config "AdOtherInstallApkList" (comma-separated package names) → AppInstallTracker. */
public class OtherInstallApkCallback implements ConfigCallback<String> {
    private final AppInstallTracker tracker;

    public OtherInstallApkCallback(AppInstallTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onResult(String value) {
        tracker.setWatchedPackages(value);
    }
}
