/*
 * Routes ad state callbacks to one of two recorders. Responses marked with usePlatformStrategy at
 * onPlayEvent go to the shared RequestGroupStateRecorder, and all others go to a
 * FallbackStateRecorder owned by this dispatcher. The choice is remembered by responseId, so later
 * flag, status and progress callbacks reach the same recorder; onPlayEvent must come first for a
 * response to use the group recorder. serializeRecords is the JSON encoder that both recorders
 * use.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report.state;

import com.ximalaya.ting.android.adsdk.adapter.base.report.ReportCallback;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告调用状态记录
 */
public final class StateRecordDispatcher implements ReportCallback {
    /**
     * 使用分组策略记录的 responseId
     */
    private final Set<Long> groupResponseIds;
    private final FallbackStateRecorder fallbackStrategy;

    public StateRecordDispatcher() {
        groupResponseIds = new CopyOnWriteArraySet<>();
        fallbackStrategy = new FallbackStateRecorder();
    }

    @Override
    public final void onPlayEvent(long startTime, AdResponse response, boolean usePlatformStrategy) {
        // Responses without ads in their first slot are ignored, so later callbacks for them go to
        // the fallback recorder.
        if (response == null || CollectionUtils.isEmpty(response.slotAds) || CollectionUtils.isEmpty(response.slotAds.get(0).ads)) {
            return;
        }

        if (usePlatformStrategy) {
            groupResponseIds.add(response.responseId);
            RequestGroupStateRecorder.InstanceHolder.get().onPlayEvent(startTime, response, true);
        } else {
            fallbackStrategy.onPlayEvent(startTime, response, false);
        }
    }

    @Override
    public final void onAdFlag(AdModel adItem, boolean hasData, boolean beginRequest) {
        if (adItem == null) return;
        if (groupResponseIds.contains(adItem.responseId)) {
            RequestGroupStateRecorder.InstanceHolder.get().onAdFlag(adItem, hasData, beginRequest);
        } else {
            fallbackStrategy.onAdFlag(adItem, hasData, beginRequest);
        }
    }

    @Override
    public final void onMessage(long startTime, String positionName) {
        fallbackStrategy.onMessage(startTime, positionName);
    }

    @Override
    public final void onAdStatus(AdModel adItem, int status) {
        // A status is forwarded as a progress update with progress 0.
        if (adItem == null) return;
        if (groupResponseIds.contains(adItem.responseId)) {
            RequestGroupStateRecorder.InstanceHolder.get().onAdProgress(adItem, status, 0);
        } else {
            fallbackStrategy.onAdProgress(adItem, status, 0);
        }
    }

    @Override
    public final void onAdProgress(AdModel adItem, int status, int progress) {
        if (adItem == null) return;
        if (groupResponseIds.contains(adItem.responseId)) {
            RequestGroupStateRecorder.InstanceHolder.get().onAdProgress(adItem, status, progress);
        } else {
            fallbackStrategy.onAdProgress(adItem, status, progress);
        }
    }

    /**
     * 把 entries 列表转化为 json 字符串
     *
     * @param entries entry 列表
     * @return 对应的 json 字符串
     */
    public static String serializeRecords(List<CallRecord> entries) {
        // Builds one JSON object with six keys per record, e.g. one record with adid 7, status 3
        // and useTime 250 gives a one-element array. A null dspPositionId leaves that key out, and
        // a JSONException makes the method return null.
        try {
            JSONArray array = new JSONArray();
            for (CallRecord entry : entries) {
                JSONObject obj = new JSONObject();
                obj.put("sdkType", entry.sdkType);
                obj.put("adid", entry.adid);
                obj.put("dspPositionId", entry.dspPositionId);
                obj.put("useTime", entry.useTime);
                obj.put("status", entry.status);
                obj.put("backStatus", entry.backStatus);
                array.put(obj);
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
