/*
 * Runnable that copies the given ad list, drops invalid entries with AdListUtils.removeInvalidAds,
 * and passes the rest to AdListUtils.dispatchAds with false.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.AdListUtils;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.ArrayList;
import java.util.List;

public final class PreloadTask implements Runnable {
    private final List<AdModel> adList;

    public PreloadTask(List<AdModel> adList) {
        // Copying lets removeInvalidAds change the list without touching the caller's list. A null
        // argument throws here.
        this.adList = new ArrayList<>(adList);
    }

    @Override
    public final void run() {
        if (CollectionUtils.isEmpty(adList)) {
            return;
        }
        AdListUtils.removeInvalidAds(adList);
        AdListUtils.dispatchAds(adList, false);
    }

    private void preload() {
        if (CollectionUtils.isEmpty(adList)) {
            return;
        }
        AdListUtils.removeInvalidAds(adList);
        AdListUtils.dispatchAds(adList, false);
    }
}
