/*
 * Makes one blocking ad request for a slot, flagged as a splash request and as a cold or warm
 * start. It reports any response, with the task's start time, to EventDispatcher, then returns the
 * ads of the first slot. As a Callable, it lets callers await the list through a Future.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.network.AdRequester;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

final class AdRequestTask implements Callable<List<AdModel>> {
    private final boolean coldStart;
    private final String slotId;
    private final long startTime;

    @Override
    public final List<AdModel> call() throws Exception {
        return fetchAds();
    }

    public AdRequestTask(boolean coldStart, String slotId, long startTime) {
        this.coldStart = coldStart;
        this.slotId = slotId;
        this.startTime = startTime;
    }

    public final List<AdModel> fetchAds() throws Exception {
        HashMap<String, String> extraParams = new HashMap<>();
        // "1" marks a cold start and "0" a warm one.
        extraParams.put("startType", coldStart ? "1" : "0");
        extraParams.put("isSplashAd", "true");
        AdResponse response = AdRequester.requestAdSync(slotId, extraParams);
        if (response != null) {
            EventDispatcher.DispatcherHolder.getInstance().onPlayEvent(startTime, response, false);
            // The event above is reported whenever a response exists, before this check. Returns
            // null rather than an empty list when the slot list is null or empty or its first
            // entry is null. Slots after the first are ignored.
            if (response.slotAds != null && !response.slotAds.isEmpty() && response.slotAds.get(0) != null) {
                return response.slotAds.get(0).ads;
            }
        }
        return null;
    }
}
