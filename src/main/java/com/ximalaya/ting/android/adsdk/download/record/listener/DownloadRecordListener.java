package com.ximalaya.ting.android.adsdk.download.record.listener;

import java.util.Map;

import com.ximalaya.ting.android.adsdk.download.record.bean.DownloadRecord;

/** Sends one download event (type, record, optional error details). */
public interface DownloadRecordListener {
    void reportAction(int eventType, DownloadRecord item, Map errMap);
}
