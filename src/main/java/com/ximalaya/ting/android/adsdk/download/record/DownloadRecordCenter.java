package com.ximalaya.ting.android.adsdk.download.record;

import com.ximalaya.ting.android.adsdk.download.record.listener.DownloadRecordListener;

/** Holds the sink download events go to (set at init). */
public final class DownloadRecordCenter {
    public DownloadRecordListener recorder;

    public static final class InstanceHolder {
        private static final DownloadRecordCenter INSTANCE = new DownloadRecordCenter();

        public static DownloadRecordCenter getInstance() {
            return INSTANCE;
        }
    }
}
