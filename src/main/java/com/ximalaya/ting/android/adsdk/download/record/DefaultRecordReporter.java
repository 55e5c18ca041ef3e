/*
 * Each record method maps one download step to a fixed event type and sends it through report.
 * report builds a DownloadRecord snapshot and picks the first sink that is set.
 */
package com.ximalaya.ting.android.adsdk.download.record;

import java.util.HashMap;
import java.util.Map;

import com.ximalaya.ting.android.adsdk.download.record.api.DownloadRecordReporter;
import com.ximalaya.ting.android.adsdk.download.record.bean.DownloadRecord;
import com.ximalaya.ting.android.adsdk.download.record.listener.DownloadRecordListener;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;

/**
 * Turns each download step into an event for the sinks set at init (DownloadRecordCenter,
 * DownloadRecordManager). Event types: 1 start, 2 success, 3 pause, 4 error, 5 installed,
 * 6 install begin, 7 install on return to front, 9 open app, 10 remove, 12 shown in the list.
 */
public final class DefaultRecordReporter implements DownloadRecordReporter {

    /**
     * Prefers the center's recorder and falls back to the manager's. With neither set, or with a
     * null info, the event is dropped. installSource is filled only by types 6 and 7.
     */
    private static void report(int type, XmDownloadInfo info, Map errMap, String installSource) {
        if (info == null) {
            return;
        }
        DownloadRecord record = new DownloadRecord(info);
        record.installSource = installSource;
        if (type == 5) {
            // the download's status becomes 7 only after the installed event is sent
            record.installed = 1;
        }
        DownloadRecordListener recorder = DownloadRecordCenter.InstanceHolder.getInstance().recorder;
        if (recorder == null) {
            recorder = DownloadRecordManager.InstanceHolder.getInstance().actionReporter;
        }
        if (recorder != null) {
            recorder.reportAction(type, record, errMap);
        }
    }

    @Override
    public void recordStart(XmDownloadInfo info, boolean restart) {
        // restart is not passed on, so a start and a restart both report type 1.
        report(1, info, null, null);
    }

    @Override
    public void recordSuccess(XmDownloadInfo info) {
        report(2, info, null, null);
    }

    @Override
    public void recordPause(XmDownloadInfo info) {
        report(3, info, null, null);
    }

    @Override
    public void recordError(XmDownloadInfo info) {
        // The only event with error details: the status at failure, or -1 for a null info, which
        // report then drops anyway.
        Map<String, String> err = new HashMap<>();
        err.put("status", String.valueOf(info == null ? -1 : info.status));
        report(4, info, err, null);
    }

    @Override
    public void recordInstalled(XmDownloadInfo info, String packageName) {
        // packageName is not passed on; the record takes the package from info.packageName
        // instead.
        report(5, info, null, null);
    }

    @Override
    public void recordInstallBegin(XmDownloadInfo info, boolean isManual) {
        // Manual versus automatic install start travels in installSource; for example, isManual
        // false gives "auto".
        report(6, info, null, isManual ? "manual" : "auto");
    }

    @Override
    public void recordForeground(XmDownloadInfo info) {
        // Sent as type 7 with the source "foreground", set apart from an install started in other
        // ways.
        report(7, info, null, "foreground");
    }

    @Override
    public void recordOpenApk(XmDownloadInfo info) {
        report(9, info, null, null);
    }

    @Override
    public void recordRemove(XmDownloadInfo info) {
        report(10, info, null, null);
    }

    @Override
    public void recordShowList(XmDownloadInfo info) {
        report(12, info, null, null);
    }
}
