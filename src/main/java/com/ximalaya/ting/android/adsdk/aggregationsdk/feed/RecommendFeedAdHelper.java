/*
 * Turns a list of AdModel records into FeedAdImpl feed items and loads third-party native ads for
 * them lazily as the user scrolls. buildAds merges each run of two or more consecutive style-20
 * models into one grouped item, stores the items in adItems and stamps requestTime. preloadSdkAd
 * then loads one item at a time through WaterfallLoadManager. The shared showedCallBack and
 * flushPending choose the next index to load from lastShowIndex and the scroll direction. When a
 * load fails, a later unloaded item of the same show style moves into the failed slot and the rest
 * are compacted; otherwise the slot is marked resolved so getAdAt hides it.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.feed;

import android.util.Pair;

import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.state.RequestGroupStateRecorder;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.AdCallback;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.TimeoutOptions;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.WaterfallLoadManager;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.external.IBaseAd;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdHandler;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAdShowedCallBack;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class RecommendFeedAdHelper {

    /**
     * Set when the item at lastShowIndex is shown again; flushPending then preloads its neighbour
     * in the scroll direction.
     */
    boolean pendingShow;
    /**
     * Set by buildAds when a previous position survives the rebuild, so the first preload waits
     * for flushPending to learn the scroll direction.
     */
    private boolean pendingLoad;
    /**
     * Stamp of the latest buildAds; each load callback compares its captured copy with it and
     * drops results from an earlier build.
     */
    long requestTime;
    IFeedAdHandler feedAdHandler;
    /**
     * Loaded native ads of the current build, cleared by buildAds; being a copy-on-write set, it
     * can be iterated while load callbacks add to it.
     */
    final Set<INativeAd> nativeAds = new CopyOnWriteArraySet<>();
    /**
     * Show index of the last item seen by onAdShow; -1 means none since the last reset, which
     * makes buildAds preload item 0 at once.
     */
    int lastShowIndex = -1;
    /**
     * Group key of the run createPair is tracking, kept across builds; the initial 0 matches
     * neither key, so the first model always opens a new run.
     */
    int lastStyle = 0;

    /**
     * Inclusive index range of that run.
     */
    int groupStart = 0;
    int groupEnd = 0;

    /**
     * Feed items of the current build in display order; list positions serve as show indexes, and
     * compactAds renumbers them.
     */
    final List<FeedAdImpl> adItems = new ArrayList<>();


    /**
     * Runs the preload that onAdShow or buildAds postponed, once the caller knows the scroll
     * direction. A pending show wins over a pending load: with lastShowIndex 4, a pending show
     * loads 5 going down or 3 going up, while a pending load loads 5 or 4.
     */
    public final void flushPending(boolean isDown) {
        if (!pendingShow && !pendingLoad) {
            return;
        }
        if (pendingShow) {
            pendingLoad = false;
            pendingShow = false;
            this.preloadAdjacent(isDown, lastShowIndex);

        } else if (pendingLoad) {
            pendingLoad = false;
            pendingShow = false;
            int index = isDown ? lastShowIndex + 1 : lastShowIndex;
            this.preloadSdkAd(index);
        }
    }

    /**
     * Drives preloading as items appear; each FeedAdImpl is marked reported so later load results
     * trigger notifyDataSetChanged, and other ad types are ignored.
     */
    IFeedAdShowedCallBack showedCallBack = new IFeedAdShowedCallBack() {
        @Override
        public void onAdShow(IFeedAd ad) {
            if (!(ad instanceof FeedAdImpl)) {
                return;
            }
            FeedAdImpl adImpl = (FeedAdImpl) ad;
            log("onAdShow  lastIndex=" + lastShowIndex + "   adIndex=" + adImpl.showIndex + "   " + adImpl.hasImageAd());
            adImpl.reported = true;

            // Same item shown again: retry its own load now and leave the neighbour for
            // flushPending.
            if (lastShowIndex == adImpl.showIndex) {
                pendingShow = true;
                preloadSdkAd(adImpl.showIndex);
                return;
            }

            // An image item with nothing loaded and no load in flight becomes the new anchor and
            // is loaded directly.
            if (adImpl.hasImageAd() && !adImpl.shown && adImpl.getNativeAd() == null && adImpl.getGroupNativeAd() == null) {
                lastShowIndex = adImpl.showIndex;
                preloadSdkAd(adImpl.showIndex);
                return;
            }

            // Otherwise load the neighbour in the direction of travel: a lower previous show index
            // means the user moved down, so the item after this list position is preloaded.
            int index = adItems.indexOf(adImpl);
            if (index >= 0) {
                preloadAdjacent(lastShowIndex < adItems.get(index).showIndex, index);
                lastShowIndex = adImpl.showIndex;
            }
        }
    };

    private IFeedAdShowedCallBack getShowedCallBack() {
        return showedCallBack;
    }


    /**
     * Replaces adItems with items built from ads and returns the adItems field itself, or null for
     * a null or empty input; pos is passed to every item's updateIndexes. With resetPos false and
     * a remembered lastShowIndex, the first preload is left to flushPending; otherwise item 0 is
     * preloaded if it holds an image ad.
     */
    protected final List<FeedAdImpl> buildAds(List<AdModel> ads, int pos, boolean resetPos) {
        // A new stamp makes callbacks of loads started before this build ignore their results.
        requestTime = System.currentTimeMillis();
        nativeAds.clear();
        if (resetPos) {
            lastShowIndex = -1;
        }
        if (CollectionUtils.isEmpty(ads)) {
            adItems.clear();
            return null;
        }
        adItems.clear();
        List<Pair<Integer, Integer>> adGroups = createPairs(ads);
        buildGroups(ads, adGroups, pos);
        if (lastShowIndex == -1) {
            // ads is non-empty here and buildGroups adds an item for every single ad or closed
            // group, so index 0 exists.
            if (adItems.get(0).hasImageAd()) {
                preloadSdkAd(0);
            }
        } else {
            pendingLoad = true;
        }
        return adItems;
    }

    /**
     * Walks ads once with a cursor into adGroups: indexes inside a pair's range collect into one
     * FeedAdImpl, added when the range's last index is reached, and any other index becomes a
     * one-ad item. For styles [20,20,20,5] the pairs are [(0,2)], giving item 0 with three models
     * and item 1 with one.
     */
    private void buildGroups(List<AdModel> ads, List<Pair<Integer, Integer>> adGroups, int pos) {
        int adGroupIndex = 0;
        FeedAdImpl tempImpl = null;
        List<AdModel> tempAds = null;
        for (int i = 0; i < ads.size(); i++) {
            if (!CollectionUtils.isEmpty(adGroups) && adGroupIndex < adGroups.size()) {
                Pair<Integer, Integer> pair = adGroups.get(adGroupIndex);
                // Move to the next pair once i has passed the current one; the last pair is kept,
                // and its range simply stops matching.
                if (pair.second < i && adGroups.size() > adGroupIndex + 1) {
                    adGroupIndex++;
                    pair = adGroups.get(adGroupIndex);
                }

                //在group中
                if (pair.first <= i && pair.second >= i) {
                    if (tempImpl == null) {
                        tempImpl = new FeedAdImpl();
                        tempAds = new ArrayList<>();
                    }
                    tempAds.add(ads.get(i));
                    if (pair.second == i) {
                        // The grouped flag is true when the first collected model has adStyle 20,
                        // which holds for every range createPairs emits.
                        tempImpl.addAdList(tempAds, tempAds.get(0).adStyle == 20);
                        adItems.add(tempImpl);
                        tempImpl.updateIndexes(pos, adItems.size() - 1);
                        tempImpl = null;
                        tempAds = null;
                    }
                    //否则就是一个单一广告
                } else {
                    addSingleAd(tempImpl, tempAds, ads, i, pos);
                    tempImpl = null;
                    tempAds = null;
                }
                //没有group
            } else {
                addSingleAd(tempImpl, tempAds, ads, i, pos);
                tempImpl = null;
                tempAds = null;
            }
        }
    }


    /**
     * Wraps ads[i] alone in a new FeedAdImpl and appends it; the tempImpl and tempAds parameters
     * are reassigned only locally, so the caller clears its own copies.
     */
    private void addSingleAd(FeedAdImpl tempImpl, List<AdModel> tempAds, List<AdModel> ads, int i, int pos) {
        tempImpl = new FeedAdImpl();
        tempAds = new ArrayList<>();
        tempAds.add(ads.get(i));
        tempImpl.addAdList(tempAds, tempAds.get(0).adStyle == 20);
        adItems.add(tempImpl);
        tempImpl.updateIndexes(pos, adItems.size() - 1);
    }

    /**
     * Models with adStyle 20 share key 1 and may be grouped; every other model, null included,
     * gets Integer.MAX_VALUE, whose runs are never emitted.
     */
    private static int getGroupKey(AdModel adModel) {
        if (adModel != null && adModel.adStyle == 20) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns inclusive index ranges of runs of at least two consecutive style-20 models. A run is
     * emitted only when the key changes, so the final call with Integer.MAX_VALUE and index
     * ads.size() closes a trailing run: for [5,20,20] it yields (1,2). A lone style-20 model
     * yields no range.
     */
    private List<Pair<Integer, Integer>> createPairs(List<AdModel> ads) {
        List<Pair<Integer, Integer>> adGroupRange = new ArrayList<>();

        for (int i = 0; i < ads.size(); i++) {
            AdModel adModel = ads.get(i);
            int key = getGroupKey(adModel);

            Pair<Integer, Integer> range = createPair(key, i);
            if (range != null) {
                adGroupRange.add(range);
            }
        }
        Pair<Integer, Integer> range = createPair(Integer.MAX_VALUE, ads.size());
        if (range != null) {
            adGroupRange.add(range);
        }
        AdLogger.log("createPair  adGroup=" + adGroupRange);
        return adGroupRange;
    }

    /**
     * Extends the current run when key repeats; otherwise emits the finished run if it spans more
     * than one index and is not a MAX_VALUE run, then starts a new run at i. For keys [1,1,MAX]
     * the run grows to end 1 and (0,1) is returned at i=2.
     */
    private Pair<Integer, Integer> createPair(int key, int i) {
        if (key == lastStyle) {
            groupEnd++;
            return null;
        } else {
            Pair<Integer, Integer> temp = null;
            if (groupStart >= 0 && groupEnd > 0 && (groupEnd > groupStart && lastStyle != Integer.MAX_VALUE)) {
                lastStyle = key;
                temp = new Pair<>(groupStart, groupEnd);
                groupStart = i;
                groupEnd = i;
            } else {
                lastStyle = key;
                groupStart = i;
                groupEnd = i;
            }
            return temp;
        }
    }

    /**
     * Moves one step from the given list position: +1 when scrolling down, -1 otherwise.
     */
    private void preloadAdjacent(boolean down, int lastShowIndex) {
        int index = down ? lastShowIndex + 1 : lastShowIndex - 1;
        preloadSdkAd(index);
    }

    /**
     * Starts an asynchronous load for the image item at index unless it is out of range, already
     * loading, already filled or resolved. shown acts as the in-flight flag: it is set here and
     * cleared when a result arrives.
     */
    private void preloadSdkAd(final int index) {
        if (adItems.size() <= index || index < 0) {
            return;
        }
        final FeedAdImpl adImpl = adItems.get(index);
        if (!adImpl.hasImageAd() || adImpl.shown || adImpl.getNativeAd() != null || adImpl.getGroupNativeAd() != null
                || adImpl.resolved) {
            return;
        }

        log("preloadSDKAd  " + index);
        adImpl.shown = true;
        final List<AdModel> adModelList = adImpl.adList;
        TimeoutOptions timeoutOptions = new TimeoutOptions();
        // Timeout comes from config key homeFeedThirdSDKRequestTime, 1000 ms by default.
        timeoutOptions.timeoutMs = ConfigManager.Holder.getInstance().getInt("homeFeedThirdSDKRequestTime", 1000);
        // Captured so the callback can tell whether buildAds ran again in the meantime.
        final long requestStart = requestTime;
        WaterfallLoadManager.loadNativeAds(adModelList, new AdCallback() {
            @Override
            public void onAdReady(IBaseAd baseAd) {
                if (requestStart != requestTime) {
                    return;
                }
                // A null ad means the load failed. With no deferrable item found, the slot is
                // resolved and so hidden by getAdAt; otherwise that item's adapter and models move
                // into the failed slot and compactAds shifts the later same-style items forward.
                if (baseAd == null) {
                    FeedAdImpl nativeAd = adItems.get(index);
                    int p = findCanDeferAd(index);
                    log("findCanDeferAd 2 = " + p);
                    if (p < 0) {
                        RequestGroupStateRecorder.InstanceHolder.get().flushGroupDelayed((AdModel) nativeAd.getAdModel());
                        nativeAd.shown = false;
                        nativeAd.resolved = true;
                        if (feedAdHandler != null && nativeAd.reported) {
                            feedAdHandler.notifyDataSetChanged();
                        }
                        return;
                    } else {
                        if (p > 0 && adItems.size() > p) {
                            FeedAdImpl feedAd = adItems.get(p);
                            nativeAd.adapter = feedAd.adapter;
                            nativeAd.groupNativeAd = feedAd.groupNativeAd;
                            nativeAd.adList = feedAd.adList;
                            nativeAd.fromCache = true;
                            nativeAd.applyIndexes(nativeAd.groupIndex, nativeAd.showIndex);
                        }
                        nativeAd.shown = false;
                        int k = nativeAd.getShowstyle();
                        compactAds(p, k);
                        if (feedAdHandler != null && nativeAd.reported) {
                            feedAdHandler.notifyDataSetChanged();
                        }
                        return;
                    }
                }

                // Success: keep the ad in nativeAds, attach it as adapter when it is a
                // NativeAdBase, clear the in-flight flag and refresh the list if the item was
                // already shown.
                FeedAdImpl adImpl = adItems.get(index);
                if (baseAd instanceof INativeAd) {
                    nativeAds.add((INativeAd) baseAd);
                    if (baseAd instanceof NativeAdBase) {
                        adImpl.adapter = (NativeAdBase) baseAd;
                    }
                    adImpl.shown = false;


                    if (feedAdHandler != null && adImpl.reported) {
                        feedAdHandler.notifyDataSetChanged();
                    }
                }
            }
        }, timeoutOptions);
    }


    /**
     * Searches from index onward for an item of the same show style that holds no image ad,
     * skipping null, video and closed items. Returns -1 for an out-of-range index, an empty adList
     * at index, a same-style item already resolved or filled from cache, or reaching the end.
     */
    private int findCanDeferAd(int index) {
        if (adItems.size() <= index || index < 0) {
            return -1;
        }
        FeedAdImpl temp = adItems.get(index);

        if (CollectionUtils.isEmpty(temp.adList)) {
            return -1;
        }
        int style = temp.getShowstyle();
        for (int i = index; i < adItems.size(); i++) {
            FeedAdImpl adImpl = adItems.get(i);
            if (adImpl == null || adImpl.hasVideoAd() || adImpl.closed) {
                continue;
            } else {
                int k = adImpl.getShowstyle();
                if (isSameStyle(k, style)) {
                    if (adImpl.resolved || adImpl.fromCache) {
                        return -1;
                    }

                    if (!adImpl.hasImageAd()) {
                        return i;
                    }
                }

            }
        }
        return -1;
    }

    /**
     * Show styles 7 and 2821 are interchangeable; any other pair must match exactly.
     */
    static boolean isSameStyle(int style1, int style2) {
        if (style1 == 2821 && style2 == 7 || style1 == 7 && style2 == 2821) {
            return true;
        }
       return style1 == style2;
    }

    /**
     * Shifts the following ads of the same style one slot forward, starting at index,
     * then reapplies the show index of every item.
     */
    private void compactAds(int index, int style) {
        if (adItems.size() <= index || index < 0) {
            return;
        }
        // current is the slot being filled and next scans ahead; items of another style are passed
        // over while current stays put. With index 0 and styles [s,x,s]: pass 1 skips x, pass 2
        // copies item 2 into item 0 and resolves item 2, pass 3 finds no source and marks item 2
        // resolved as the last target.
        int current = index;
        int next = index;
        // The loop runs adItems.size() - index times, so next ends at adItems.size(); on that pass
        // source is null and the last item reached is marked resolved.
        for (int step = index; step < adItems.size(); step++) {
            FeedAdImpl target = adItems.get(current);
            next++;
            FeedAdImpl source = null;
            if (adItems.size() > next) {
                source = adItems.get(next);
            }

            if (target == null || source == null || isSameStyle(style, source.getShowstyle())) {
                if (target != null && source != null) {
                    target.adapter = source.adapter;
                    target.groupNativeAd = source.groupNativeAd;
                    target.adList = source.adList;
                    target.resolved = source.resolved;
                    target.applyIndexes(target.groupIndex, target.showIndex);
                    // The source stays resolved until a later pass makes it the target and copies
                    // the next source's state in.
                    source.resolved = true;
                    current = next;
                } else if (target != null) {
                    target.resolved = true;
                }
            }
        }
        // Renumber show indexes to list positions so they match adItems after the shift.
        for (int k = 0; k < adItems.size(); k++) {
            FeedAdImpl adImpl = adItems.get(k);
            adImpl.applyIndexes(adImpl.groupIndex, k);
        }
    }

    static void log(String msg) {
        AdLogger.log("RecommendFeedAdHelper : " + msg);
    }

    private void setFeedAdHandler(IFeedAdHandler feedAdHandler) {
        this.feedAdHandler = feedAdHandler;
    }


    /**
     * Returns true for null, non-FeedAdImpl, video and resolved items, and false for an unresolved
     * image item; video items report their first model once, and image and video items both have
     * their model's group state flushed. An unresolved item fires showedCallBack only on its first
     * call, since it is then marked closed, which also drops it from findCanDeferAd; a resolved,
     * unclosed item fires it on every call.
     */
    public static boolean tryShowAd(final IFeedAd adItem, final IFeedAdShowedCallBack showedCallBack) {
        if (adItem == null) {
            return true;
        }
        if (!(adItem instanceof FeedAdImpl)) {
            return true;
        }
        final FeedAdImpl feedAd = (FeedAdImpl) adItem;

        if (feedAd.hasVideoAd()) {
            if (!CollectionUtils.isEmpty(feedAd.adList)) {
                DpAdUtils.reportAdOnce(feedAd.adList.get(0), null);
            }
            RequestGroupStateRecorder.InstanceHolder.get().flushGroupDelayed((AdModel) feedAd.getAdModel());
            return true;
        } else {
            if (feedAd.resolved && !feedAd.closed && showedCallBack != null) {
                showedCallBack.onAdShow(feedAd);
            }
            RequestGroupStateRecorder.InstanceHolder.get().flushGroupDelayed((AdModel) feedAd.getAdModel());
            if (feedAd.resolved) {
                return true;
            } else {
                if (!feedAd.closed && showedCallBack != null) {
                    showedCallBack.onAdShow(feedAd);
                }
                if (!feedAd.closed) {
                    feedAd.closed = true;
                }
                return false;
            }
        }
    }

    /**
     * Returns the item at pos, or null when the list is empty, pos is past the end or the item is
     * resolved. Only the upper bound is checked, so pos must be non-negative.
     */
    public final FeedAdImpl getAdAt(int pos) {
        if (CollectionUtils.isEmpty(adItems)) {
            return null;
        }
        if (adItems.size() > pos) {
            FeedAdImpl feedAd = adItems.get(pos);
            if (feedAd.resolved) {
                return null;
            }
            return feedAd;
        }
        return null;
    }
}
