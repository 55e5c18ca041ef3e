/*
 * Parses one slot's bid configuration string and, when parsing succeeds, hands the model to the
 * manager to store under the given cache key. Every input is fixed at construction.
 */
package com.ximalaya.ting.android.adsdk.s2srtb;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.s2srtb.bean.XmAdRtbModel;

/**
 * 初始化时解析一个广告位的S2SRTB配置（bidSlotList）并缓存、保存
 */
public class RtbPrefetchTask implements Runnable {

    private final RtbConfigManager manager;
    private final String bidSlotList;
    private final Context context;
    private final String cacheKey;

    public RtbPrefetchTask(RtbConfigManager manager, String bidSlotList, Context context, String cacheKey) {
        this.manager = manager;
        this.bidSlotList = bidSlotList;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        XmAdRtbModel model = RtbConfigManager.parseRtbModel(bidSlotList);
        // A null parse result means saveModel is not called, so nothing is written for this key.
        if (model != null) {
            manager.saveModel(context, cacheKey, model);
        }
    }
}
