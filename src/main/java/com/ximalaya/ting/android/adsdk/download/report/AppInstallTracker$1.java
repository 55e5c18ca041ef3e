package com.ximalaya.ting.android.adsdk.download.report;

/** The same config callback under the name AggregationAdManager uses. */
public class AppInstallTracker$1 extends OtherInstallApkCallback {
    public AppInstallTracker$1(AppInstallTracker tracker) {
        super(tracker);
    }
}
