/*
 * Keeps recently shown ads in per-slot stacks keyed by the ad model's cacheKey, with GDTSplashAd
 * instances held apart from all others. cacheAd stamps each ad with the current time and marks it
 * shown as it pushes. fetchAd looks in the GDTSplashAd map first and then the other map, returning
 * the newest ad for the key while it is younger than the configured cache time. removeAd drops a
 * shown ad from both maps. Every method that touches the maps is synchronized on the singleton.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.adapter.GDTSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AdMarker;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseAd;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 单例，广告预缓存管理类
 */
public final class AdCacheManager {

    /**
     * Non-GDTSplashAd ads keyed by cacheKey, newest on top, at most MAX_CACHE_SIZE per key.
     */
    private final Map<String, Stack<BaseAd>> dspCache = new HashMap<>();
    private final Map<String, Stack<BaseAd>> gdtSplashCache = new HashMap<>();

    /**
     * Per-key cap: a push that leaves six entries drops the oldest, leaving five.
     */
    private static final int MAX_CACHE_SIZE = 5;
    private static final boolean CACHE_ENABLED = true;
    /**
     * Used when config has no "adCacheTime"; getCacheTime turns 15 minutes into 900000 ms.
     */
    private static final int DEFAULT_CACHE_TIME_MINUTES = 15;

    /**
     * The JVM creates INSTANCE when the holder class is first used, and class initialization runs
     * only once across threads.
     */
    public static final class InstanceHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();

        public static AdCacheManager getInstance() {
            return INSTANCE;
        }
    }

    private static AdCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * AdMarker instances are never cached. GDTSplashAd gets its own map so fetchAd can prefer it.
     */
    public synchronized void cacheAd(BaseAd ad) {
        if (ad instanceof AdMarker) return;
        if (ad instanceof GDTSplashAd) {
            pushToStack(gdtSplashCache, ad);
        } else {
            pushToStack(dspCache, ad);
        }
    }

    /**
     * A null ad from cacheAd reaches here, because instanceof is false for null, and is dropped at
     * the null check after logging. Ads with no model or no cacheKey are dropped too.
     */
    private static void pushToStack(Map<String, Stack<BaseAd>> map, BaseAd ad) {
        AdLogger.log("tomas CacheDspAdManager : push "+ad);
        if (ad == null) return;

        String cacheKey = ad.adModel != null ? ad.adModel.cacheKey : null;
        if (cacheKey == null) return;

        Stack<BaseAd> stackSet = map.get(cacheKey);
        if (stackSet == null) {
            stackSet = new Stack<>();
        }
        // Duplicates are found by equals, and a duplicate keeps its first showTime and position.
        if (stackSet.contains(ad)) {
            AdLogger.log("CacheDspAdManager : 缓存中有此广告 ");
            return;
        }

        // showTime drives expiry in popFromStack, and shown is what removeAd requires before it
        // removes anything.
        ad.showTime = System.currentTimeMillis();
        ad.shown = true;
        stackSet.push(ad);


        AdLogger.log("tomas CacheDspAdManager : 缓存的数量是 " + stackSet.size()+"   "+(ad.adModel != null ? ad.adModel.cacheKey:null)+"  "+ad);
        // push appends to the end, so index 0 is always the oldest entry.
        while (stackSet.size() > MAX_CACHE_SIZE) {
            stackSet.remove(0);
        }
        map.put(cacheKey, stackSet);
    }


    /**
     * 获取每个广告位的缓存
     * @param adModel 广告位信息
     */
    public synchronized BaseAd fetchAd(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        // The other cache is consulted only when the GDTSplashAd cache has no fresh ad for this
        // key.
        BaseAd baseAd = popFromStack(gdtSplashCache, adModel);
        if (baseAd != null) {
            return baseAd;
        }
        return popFromStack(dspCache, adModel);
    }

    /**
     * Peeks without removing, so the ad stays cached until removeAd or expiry.
     */
    private static BaseAd popFromStack(Map<String, Stack<BaseAd>> map, AdModel adModel) {

        Stack<BaseAd> adSet = map.get(adModel.cacheKey);
        if (adSet == null || adSet.empty()) {
            return null;
        }
        // Only the top entry is checked for age. If it has expired, the whole stack for the key is
        // cleared along with the entries below it.
        BaseAd peek = adSet.peek();
        if (peek == null) {
            return null;
        }

        // 缓存超时则清空该广告位的缓存
        long cacheTime =  System.currentTimeMillis() - peek.showTime;
        // With the 15-minute default the limit is 900000 ms, so an ad pushed 16 minutes ago
        // (960000 ms) clears the slot and null is returned.
        if (cacheTime > getCacheTime()) {
            adSet.clear();
            return null;
        }

        // Rebinds the cached ad to the requesting model. removeAd later finds it under this
        // model's cacheKey.
        peek.adModel = adModel;
        AdLogger.log("tomas CacheDspAdManager : 有缓存 "+peek + "   "+adModel.cacheKey);
        return peek;
    }

    private static int getCacheTime() {
        int timeMinutes = ConfigManager.Holder.getInstance().getInt("adCacheTime", DEFAULT_CACHE_TIME_MINUTES);
        return timeMinutes * 60 * 1000;
    }

    /**
     * Only ads marked shown by pushToStack are looked up. Both maps are tried, so the caller need
     * not know which one held the ad.
     */
    public synchronized void removeAd(BaseAd baseAd) {
        if (baseAd == null || !baseAd.shown) return;

        removeFromStack(gdtSplashCache, baseAd);
        removeFromStack(dspCache, baseAd);

    }

    /**
     * Uses the ad's current model key; Stack.remove deletes the first entry equal to the ad.
     */
    private static void removeFromStack(Map<String, Stack<BaseAd>> map, BaseAd ad) {
        String cacheKey = ad.adModel != null ? ad.adModel.cacheKey : null;
        AdLogger.log("tomas CacheDspAdManager : removeFromCache " + cacheKey);

        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        Stack<BaseAd> adStack = map.get(cacheKey);
        if (adStack == null || adStack.empty()) {
            return;
        }

        adStack.remove(ad);
    }
    private synchronized void clearGdtCache() {
        gdtSplashCache.clear();
    }

}
