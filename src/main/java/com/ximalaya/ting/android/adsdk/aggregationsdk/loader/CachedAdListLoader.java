/*
 * Reads the cache file text and parses it as a JSON array into a list of AdModel. It runs as a
 * Callable, so the list can be awaited through a Future. It returns null when the text is empty or
 * fails to parse, so callers must treat null as no cached ads.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.FileSizeUtil;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

final class CachedAdListLoader implements Callable<List<AdModel>> {
    @Override
    public final List<AdModel> call() throws Exception {
        return loadCachedAds();
    }

    private static List<AdModel> loadCachedAds() throws Exception {
        String cacheString = FileSizeUtil.readString(
            AdListUtils.getCacheFilePath(XmAdSdk.InstanceHolder.get().context));
        // A parse failure is printed and swallowed, falling through to the null return.
        if (!TextUtils.isEmpty(cacheString)) {
            try {
                JSONArray jsonArray = new JSONArray(cacheString);
                return CollectionUtils.parseList(jsonArray, AdModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
