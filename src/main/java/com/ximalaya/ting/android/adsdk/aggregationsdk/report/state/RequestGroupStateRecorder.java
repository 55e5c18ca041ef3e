/*
 * Records ad states grouped by the ad's curAdIndex rather than by response, and logs each group as
 * an "adMaterialStatus" entry. onPlayEvent clears all pending groups and remembers the response's
 * start time. recordState appends at most one CallRecord per adid to the list for that index.
 * onAdFlag schedules the list to be removed and logged 1.5 seconds later on the UI thread. One
 * shared instance is reached through InstanceHolder, and its groupStates is a plain HashMap used
 * both by callers and by those UI-thread tasks.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report.state;

import android.util.Log;

import com.ximalaya.ting.android.adsdk.adapter.base.report.ReportCallback;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.StateRecorderBase;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IXmLogger;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按广告位索引分组记录广告状态
 */
public final class RequestGroupStateRecorder extends StateRecorderBase implements ReportCallback {

    /**
     * Pending records per curAdIndex; a list leaves the map when a flush removes it or when
     * onPlayEvent clears them all.
     */
    private Map<Integer, List<CallRecord>> groupStates;
    /**
     * Maps responseId to the value passed as startTime to onPlayEvent. Each record's useTime is now
     * minus this value.
     */
    private Map<Long, Long> responseStartTimes;

    public static final class InstanceHolder {
        private static final RequestGroupStateRecorder INSTANCE = new RequestGroupStateRecorder();

        private InstanceHolder() {
        }

        public static RequestGroupStateRecorder get() {
            return INSTANCE;
        }
    }

    private static RequestGroupStateRecorder getInstance() {
        return InstanceHolder.get();
    }

    private RequestGroupStateRecorder() {
        this.groupStates = new HashMap<>();
        this.responseStartTimes = new HashMap<>();
    }

    @Override
    public final void onPlayEvent(long startTime, AdResponse response, boolean isPlayReq) {
        // Clearing throws away any records of earlier plays that were not flushed yet.
        this.groupStates.clear();
        if (response != null) {
            this.responseStartTimes.put(response.responseId, startTime);
        }
    }

    @Override
    public final void onAdFlag(AdModel adItem, boolean hasData, boolean beginRequest) {
        if (adItem == null) {
            return;
        }
        // Every flag records status 1 and schedules a flush, whatever hasData and beginRequest
        // say.
        recordState(adItem, 1, 0, true);
    }

    private void recordState(final AdModel adItem, int flag, int downloadStatus, boolean delayedFlush) {
        DebugAssert.checkNotNull(adItem, "advertis 不能为null");
        // Records are keyed by curAdIndex, which is expected to be non-zero.
        DebugAssert.checkTrue(adItem.curAdIndex != 0, "广告的CurAdIndex不能为0");

        final int index = adItem.curAdIndex;
        AdLogger.log("RequestGroupStateRecordUtil : index=" + index + "  adStatus=" + flag + "    " + adItem);
        final List<CallRecord> list;

        {
            boolean hasAdId = false;
            List<CallRecord> temp = groupStates.get(index);
            if (temp != null) {
                for (CallRecord existing : temp) {
                    // Duplicates are found by adid within one index, e.g. a flag and then a status
                    // for the same ad leave only the flag's status 1 entry.
                    if (existing != null && existing.adid == adItem.getAdid()) {
                        hasAdId = true;
                        break;
                    }
                }
            } else {
                temp = new ArrayList<>();
                groupStates.put(index, temp);
            }
            list = temp;
            DebugAssert.checkTrue(responseStartTimes.containsKey(adItem.responseId), "这里应该包含此responseId的");
            if (!hasAdId) {
                // onPlayEvent must have stored a start time for this responseId first; otherwise
                // get returns null and unboxing it throws.
                CallRecord record = new CallRecord(System.currentTimeMillis() - responseStartTimes.get(adItem.responseId), flag, adItem);
                record.backStatus = downloadStatus;
                list.add(record);
            }
        }

        // Only the flag path schedules a flush; status and progress records wait for a later flag
        // or for flushGroupDelayed.
        if (delayedFlush) {
            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // remove returns null if the list was already flushed or cleared, so several
                    // scheduled flushes for one index log it only once.
                    List<CallRecord> records = groupStates.remove(index);
                    if (records != null) {
                        String content = StateRecordDispatcher.serializeRecords(records);
                        IXmLogger log = createLogger("adMaterialStatus");
                        log.put("positionName", adItem.positionName);
                        log.put("positionId", adItem.getPositionId() + "");
                        log.put("responseId", adItem.responseId + "");
                        log.put("slotId", adItem.slotId + "");
                        log.put("data", content);

                        sendLog(log);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Does nothing; the dispatcher sends onMessage to its fallback recorder instead.
     */
    @Override
    public final void onMessage(long startTime, String positionName) {

    }

    @Override
    public final void onAdStatus(AdModel adItem, int adStatus) {
        onAdProgress(adItem, adStatus, 0);
    }

    @Override
    public final void onAdProgress(AdModel adItem, int adStatus, int progress) {
        if (AdLogger.enabled) {
            AdLogger.log("traceRecord 1 == " + adItem + "     " + Log.getStackTraceString(new Throwable()));
        }
        recordState(adItem, adStatus, progress, false);
    }

    /**
     * Removes and logs the list for adItem's curAdIndex after 1500 ms on the UI thread, with the
     * same log fields as the flag path; a null item schedules nothing.
     */
    public final void flushGroupDelayed(final AdModel adItem) {
        if (adItem == null) {
            return;
        }

        TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                List<CallRecord> temp = groupStates.remove(adItem.curAdIndex);
                if (temp != null) {
                    String content = StateRecordDispatcher.serializeRecords(temp);
                    IXmLogger log = createLogger("adMaterialStatus");
                    log.put("positionName", adItem.positionName);
                    log.put("positionId", adItem.getPositionId() + "");
                    log.put("responseId", adItem.responseId + "");
                    log.put("slotId", adItem.slotId + "");
                    log.put("data", content);

                    sendLog(log);
                }
            }
        }, 1500);

    }

    /**
     * Removes and logs the list at the given index right away; nothing happens if no list is
     * pending there.
     */
    private void flushGroup(AdModel adItem, int index) {
        List<CallRecord> list = groupStates.remove(index);
        if (list == null) {
            return;
        }
        String content = StateRecordDispatcher.serializeRecords(list);
        IXmLogger log = createLogger("adMaterialStatus");
        log.put("positionName", adItem.positionName);
        log.put("positionId", adItem.getPositionId() + "");
        log.put("responseId", adItem.responseId + "");
        log.put("slotId", adItem.slotId + "");
        log.put("data", content);
        sendLog(log);
    }
}
