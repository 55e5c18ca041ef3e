package com.ximalaya.ting.android.adsdk.download.record;

import com.ximalaya.ting.android.adsdk.download.record.listener.DownloadRecordListener;

/** Second holder of a download event sink (AggregationAdManager's init sets it). */
public final class DownloadRecordManager {
    public DownloadRecordListener actionReporter;

    public static final class InstanceHolder {
        private static final DownloadRecordManager INSTANCE = new DownloadRecordManager();

        public static DownloadRecordManager getInstance() {
            return INSTANCE;
        }
    }
}
