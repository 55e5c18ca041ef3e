/*
 * Fires each fresh ad's tracking URLs, then merges the fresh ads with the list the supplied future
 * produces and writes the result as a JSON array to the file path from
 * AdListUtils.getCacheFilePath. Fresh ads stay at the front of the merged list, so they survive
 * the size cap first. Cached ads are appended only when mergeAds keeps them. Reporting and saving
 * catch their own exceptions, so a reporting failure never blocks the save.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.FileSizeUtil;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONArray;

final class AdCacheSaveTask implements Runnable {
    private final List<AdModel> ads;
    private final Future<List<AdModel>> adsFuture;

    public AdCacheSaveTask(List<AdModel> ads, Future<List<AdModel>> adsFuture) {
        this.ads = ads;
        this.adsFuture = adsFuture;
    }

    @Override
    public final void run() {
        saveAdsToCache(this.ads, this.adsFuture);
    }

    /**
     * Returns at once on a null or empty list, so neither reporting nor the future is touched.
     * adsFuture.get() blocks until the other list is ready. If it throws, cachedAds stays null and
     * only the fresh ads are saved.
     */
    private static void saveAdsToCache(List<AdModel> ads, Future<List<AdModel>> adsFuture) {
        if (CollectionUtils.isEmpty(ads)) return;
        try {
            Context context = XmAdSdk.InstanceHolder.get().context;
            reportTrackingUrls(context, ads);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<AdModel> cachedAds = null;
            try {
                cachedAds = adsFuture.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both lists are copied so mergeAds can append and remove without changing the
            // caller's lists. An empty cached list is passed as null, which skips the merge loop.
            List<AdModel> merged = mergeAds(new ArrayList<>(ads), !CollectionUtils.isEmpty(cachedAds) ? new ArrayList<>(cachedAds) : null);
            JSONArray jsonArray = CollectionUtils.toJsonArray(merged);
            // A null array skips the write, which leaves the previous file contents in place.
            if (jsonArray != null) {
                FileSizeUtil.writeString(jsonArray.toString(), AdListUtils.getCacheFilePath(XmAdSdk.InstanceHolder.get().context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each ad with non-null trackingUrls, builds a header map holding the URL-encoded user
     * agent and sends one "post_form" request per URL. If reading the agent fails, the map is sent
     * without it.
     */
    private static void reportTrackingUrls(Context context, List<AdModel> ads) {
        if (ads == null) return;
        for (AdModel ad : ads) {
            if (ad.trackingUrls == null) continue;
            HashMap<String, String> headers = new HashMap<>();
            try {
                headers.put("User-Agent", URLEncoder.encode(AppUtil.getUserAgent(context)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (String url : ad.trackingUrls) {
                AdHttpRequester.getInstance().request(url, null, headers, null, null, "post_form");
            }
        }
    }

    /**
     * Walks the cached ads, skipping null ones and those AdValidator.isValidAd returns true for,
     * and appends a qualifying ad to fresh unless an identical one is already there. Example:
     * fresh [A id 1], cached [B id 1 with another image, C id 2]. B qualifies by id and differs in
     * fields, so it is appended. C is appended only if SplashAdLoadManager.isPlayable(C) is true.
     */
    private static List<AdModel> mergeAds(List<AdModel> fresh, List<AdModel> cached) {
        if (cached != null) {
            for (AdModel ad : cached) {
                if (ad == null || AdValidator.isValidAd(ad)) continue;
                // A cached ad is kept when a fresh ad shares its id or its non-blank image url
                boolean duplicate = false;
                for (AdModel f : fresh) {
                    // Fresh ads for which DpAdUtils.isValidAd returns true take no part in the
                    // match.
                    if (f == null || DpAdUtils.isValidAd(f)) continue;
                    if (f.getAdid() == ad.getAdid() || (TextUtils.equals(f.imageUrl, ad.imageUrl) && !isBlank(ad.imageUrl))) {
                        duplicate = true;
                        break;
                    }
                }
                if (duplicate || SplashAdLoadManager.isPlayable(ad)) {
                    boolean isDup = false;
                    // Blocks exact copies: the same object, or an ad equal in id, style, subtype
                    // and all four media URLs. fresh grows inside the outer loop, so a cached ad
                    // appended earlier also counts, and two identical cached entries are not both
                    // added.
                    for (AdModel f : fresh) {
                        if (f == ad) {
                            isDup = true;
                            break;
                        }
                        if (f == null || ad == null) continue;
                        if (f.getAdid() == ad.getAdid() && f.adStyle == ad.adStyle && f.adSubType == ad.adSubType
                            && TextUtils.equals(f.imageUrl, ad.imageUrl)
                            && TextUtils.equals(f.imgUrlBackup, ad.imgUrlBackup)
                            && TextUtils.equals(f.videoUrl, ad.videoUrl)
                            && TextUtils.equals(f.dynamicUrl, ad.dynamicUrl)) {
                            isDup = true;
                            break;
                        }
                    }
                    if (!isDup) {
                        fresh.add(ad);
                    }
                }
            }
        }
        AdListUtils.removeInvalidAds(fresh);
        // The cache holds at most 50 ads
        return fresh.size() > 50 ? fresh.subList(0, 50) : fresh;
    }

    /**
     * The literal text "null" counts as blank, so such an image URL never counts as a match.
     */
    private static boolean isBlank(String s) {
        return s == null || s.length() == 0 || s.equals("null");
    }
}
