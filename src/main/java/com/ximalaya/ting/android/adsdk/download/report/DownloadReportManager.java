package com.ximalaya.ting.android.adsdk.download.report;

/** Second holder of a show/click report callback (AggregationAdManager's init sets it). */
public final class DownloadReportManager {
    public AdReportCallback reportCallback;

    public static final class InstanceHolder {
        private static final DownloadReportManager INSTANCE = new DownloadReportManager();

        public static DownloadReportManager getInstance() {
            return INSTANCE;
        }
    }
}
