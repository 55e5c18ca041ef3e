package com.ximalaya.ting.android.adsdk.download.report;

/** Holds the show/click report callback set at init. */
public final class AdReportManager {
    public AdReportCallback callback;

    public static final class InstanceHolder {
        private static final AdReportManager INSTANCE = new AdReportManager();

        public static AdReportManager getInstance() {
            return INSTANCE;
        }
    }
}
