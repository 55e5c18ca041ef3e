/*
 * Collects state records for the ads of one response and logs them as a single "adMaterialStatus"
 * entry once enough records have arrived. onPlayEvent, or onAdFlag with data, opens a RequestGroup
 * keyed by responseId that holds an expected record count. recordState adds at most one CallRecord
 * per AdModel object to that group, then calls logGroupIfComplete, either at once or after a 3
 * second background delay. Because stateByResponse is read by the calling thread and by background
 * tasks, it is a ConcurrentHashMap with an atomic conditional remove. onMessage skips groups and
 * logs a single record at once.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report.state;

import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.adsdk.adapter.base.report.ReportCallback;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.StateRecorderBase;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IXmLogger;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;
import com.ximalaya.ting.android.adsdk.response.AdSlot2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 原始方案使用，兼容兼容
 */
public final class FallbackStateRecorder extends StateRecorderBase implements ReportCallback {
    /**
     * Open groups keyed by responseId; a group leaves the map only when it is logged, and a new
     * group for the same id replaces the old one.
     */
    final Map<Long, RequestGroup> stateByResponse;

    public FallbackStateRecorder() {
        this.stateByResponse = new ConcurrentHashMap<>();
    }

    @Override
    public final void onPlayEvent(long startTime, AdResponse response, boolean isPlayReq) {
        if (response == null || CollectionUtils.isEmpty(response.slotAds)) {
            return;
        }
        List<AdSlot2> spots = response.slotAds;
        if (CollectionUtils.isEmpty(spots.get(0).ads)) {
            return;
        }

        List<AdModel> list = spots.get(0).ads;
        int adCount;
        // If the first ad is valid, the expected count is the number of valid ads in the list,
        // e.g. 3 ads with 2 valid gives 2; if the first ad is invalid, the count is 1 no matter
        // what follows.
        if (AdValidator.isValidAd(list.get(0))) {
            adCount = 0;
            for (AdModel ad : list) {
                if (AdValidator.isValidAd(ad)) {
                    ++adCount;
                }
            }
        } else {
            adCount = 1;
        }
        stateByResponse.put(response.responseId, new RequestGroup(response.responseId, adCount, startTime));
    }

    @Override
    public final void onAdFlag(AdModel adItem, boolean hasData, boolean beginRequest) {
        if (adItem == null) {
            return;
        }

        int status;
        // hasData opens a new group expecting one record, replacing any group for this responseId,
        // so status 3 completes it at once. Status 2 marks a started request and 1 anything else;
        // all three are checked without delay.
        if (hasData) {
            status = 3;
            stateByResponse.put(adItem.responseId, new RequestGroup(adItem.responseId, 1, System.currentTimeMillis()));
        } else if (beginRequest) {
            status = 2;
        } else {
            status = 1;
        }
        recordState(adItem, status, 0, false);
    }

    @Override
    public final void onMessage(long startTime, String positionName) {
        // Logs one synthetic record at once, with errorCode 90 and status 5001 and no group.
        // useTime is now minus startTime. A non-numeric positionName leaves adPositionId unset.
        final AdModel adItem = new AdModel();
        adItem.errorCode = 90;
        if (positionName != null) {
            try {
                adItem.adPositionId = Integer.parseInt(positionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adItem.slotId = positionName;
        adItem.flag = 0;

        final CallRecord record = new CallRecord(System.currentTimeMillis() - startTime, 5001, adItem);
        String content = StateRecordDispatcher.serializeRecords(new ArrayList<CallRecord>() {
            {
                add(record);
            }
        });
        // serializeRecords returns null when JSON building fails, in which case nothing is logged.
        if (!TextUtils.isEmpty(content)) {
            IXmLogger log = createLogger("adMaterialStatus");
            log.put("positionId", positionName);
            log.put("data", content);
            log.put("slotId", positionName);
            sendLog(log);
        }
    }

    @Override
    public final void onAdStatus(final AdModel adItem, int status) {
        // Same as a progress update with progress 0.
        onAdProgress(adItem, status, 0);
    }

    @Override
    public final void onAdProgress(AdModel adItem, int adStatus, int progress) {
        recordState(adItem, adStatus, progress, true);
    }

    private void recordState(final AdModel adItem, int flag, int downloadStatus, boolean isDelay) {
        if (XmAdSdk.InstanceHolder.get().isDebug()) {
            AdLogger.log("RequestStateRecordStrategy.updateState   " + adItem + "   " + isDelay + "   " + Log.getStackTraceString(new Throwable()));
        }
        // adItem is read without a null check here, so callers must pass a non-null item.
        final RequestGroup group = stateByResponse.get(adItem.responseId);
        if (group != null) {
            boolean exit = false;
            final List<CallRecord> entries = group.entries;
            for (CallRecord entry : entries) {
                // Duplicates are found by object identity, so a second status for the same AdModel
                // keeps the first record and only triggers another completeness check.
                if (entry != null && entry.adItem == adItem) {
                    exit = true;
                    break;
                }
            }
            if (!exit) {
                // useTime counts milliseconds from group.requestTime, e.g. a group opened at 1000
                // and a status at 1250 give 250.
                CallRecord record = new CallRecord(System.currentTimeMillis() - group.requestTime, flag, adItem);
                record.backStatus = downloadStatus;
                entries.add(record);
            }

            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    logGroupIfComplete(adItem, group);
                }
            };
            // Status and progress updates check after 3000 ms, so records that arrive in the
            // meantime are counted; the flag path checks at once.
            if (isDelay) {
                TaskManager.getInstance().postBackgroundDelay(task, 3000L);
            } else {
                task.run();
            }
        } else if (!adItem.requestBackRegistered) {
            AdLogger.d("XMADLOG", "此responseId没有获取到相关的状态,确认下是否在请求的时候添加了onAdRequestBack");
        }
    }

    /**
     * Logs only while the group is still mapped and its entries have reached expectedCount, e.g.
     * expected 2 with 1 entry returns and waits for the next record.
     */
    private void logGroupIfComplete(AdModel adItem, RequestGroup group) {
        if (group == null || CollectionUtils.isEmpty(group.entries)) {
            return;
        }
        if (!stateByResponse.containsKey(adItem.responseId)) {
            return;
        }
        if (group.expectedCount > group.entries.size()) {
            return;
        }
        // The two-argument remove succeeds only if this exact group is still mapped, so when
        // several checks run for one group only one of them logs it, and a newer group with the
        // same responseId is left in place.
        if (!((ConcurrentHashMap<Long, RequestGroup>) stateByResponse).remove(adItem.responseId, group)) {
            return;
        }

        String content = StateRecordDispatcher.serializeRecords(group.entries);
        IXmLogger log = createLogger("adMaterialStatus");
        log.put("positionName", adItem.positionName);
        log.put("positionId", adItem.getPositionId() + "");
        log.put("responseId", adItem.responseId + "");
        log.put("slotId", adItem.slotId + "");
        log.put("data", content);

        sendLog(log);
    }

}
