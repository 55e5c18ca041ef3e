/*
 * Copies the given ads at construction, so later removals never touch the caller's list. On run,
 * it drops entries through AdListUtils.removeInvalidAds. It passes at most the first survivor to
 * AdListUtils.dispatchAds with immediate set to false.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.ArrayList;
import java.util.List;

final class AdFilterTask implements Runnable {
    private final List<AdModel> ads;

    public AdFilterTask(List<AdModel> ads) {
        this.ads = new ArrayList<>(ads);
    }

    @Override
    public final void run() {
        filterAds(this.ads);
    }

    private static void filterAds(List<AdModel> ads) {
        if (CollectionUtils.isEmpty(ads)) return;
        AdListUtils.removeInvalidAds(ads);
        if (!CollectionUtils.isEmpty(ads)) {
            // Only the first remaining ad is handed on
            if (ads.size() > 1) {
                ads = new ArrayList<>(ads.subList(0, 1));
            }
            AdListUtils.dispatchAds(ads, false);
        }
    }
}
