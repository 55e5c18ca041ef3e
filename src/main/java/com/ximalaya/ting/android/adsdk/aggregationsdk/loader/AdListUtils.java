/*
 * Shared helpers for the splash loader. They remove ads that fail validator checks, locate the
 * on-disk ad cache file, turn ads into AdTrackingEvent preload requests for PreloadAdManager, and
 * decide from the network and the binder whether loading may go ahead.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.preload.model.AdTrackingEvent;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;
import com.ximalaya.ting.android.adsdk.splash.LongSplashAdComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdListUtils {
    /**
     * True for the same reference, or when id, style, subtype and all four media URLs match. Two
     * nulls count as the same; one null does not.
     */
    private static boolean isSameAd(AdModel ad1, AdModel ad2) {
        if (ad1 == ad2) return true;
        if (ad1 == null || ad2 == null) return false;
        return ad1.getAdid() == ad2.getAdid()
            && ad1.adStyle == ad2.adStyle
            && ad1.adSubType == ad2.adSubType
            && TextUtils.equals(ad1.imageUrl, ad2.imageUrl)
            && TextUtils.equals(ad1.imgUrlBackup, ad2.imgUrlBackup)
            && TextUtils.equals(ad1.videoUrl, ad2.videoUrl)
            && TextUtils.equals(ad1.dynamicUrl, ad2.dynamicUrl);
    }

    /**
     * Removes in place, through the iterator, every ad for which AdValidator.isValidAd or
     * DpAdUtils.isValidAd returns true, so the list must support removal. A null list is ignored.
     */
    public static void removeInvalidAds(List<AdModel> ads) {
        if (ads == null) return;
        Iterator<AdModel> iterator = ads.iterator();
        while (iterator.hasNext()) {
            AdModel ad = iterator.next();
            if (AdValidator.isValidAd(ad) || DpAdUtils.isValidAd(ad)) {
                iterator.remove();
            }
        }
    }

    /**
     * With no context, returns an empty path. Otherwise returns a fixed file name under the app's
     * private files directory; the cache writer and the cache reader in this package both use this
     * path.
     */
    static String getCacheFilePath(Context context) {
        return context == null ? "" : new File(context.getFilesDir(), "loading_request_file_new").getAbsolutePath();
    }

    /**
     * Builds at most one AdTrackingEvent per ad, marks each as oldPreload, and hands them all to
     * preloadItems in one call. Ads that are null or for which AdValidator.isValidAd returns true
     * are skipped. If no event was built, nothing is sent.
     */
    public static void dispatchAds(List<AdModel> ads, boolean immediate) {
        if (CollectionUtils.isEmpty(ads)) return;
        List<AdTrackingEvent> preloads = new ArrayList<>();
        for (AdModel ad : ads) {
            if (ad == null || AdValidator.isValidAd(ad)) continue;
            AdTrackingEvent model;
            // Template 29 delegates event building to LongSplashAdComponent. A null package adds
            // nothing, and the continue skips the generic path.
            if (ad.templateType == 29) {
                model = LongSplashAdComponent.buildAdPackage(ad);
                if (model != null) {
                    model.oldPreload = true;
                    preloads.add(model);
                }
                continue;
            } else if (ad.templateType != 38) {
                List<String> imgUrls = new ArrayList<>();
                List<String> dynamicUrls = new ArrayList<>();
                List<String> videoUrls = new ArrayList<>();
                List<String> zipUrls;
                // Only template 35 carries a zip URL. For any other template zipUrls stays null,
                // which the emptiness check below treats as empty.
                if (ad.templateType == 35 && !TextUtils.isEmpty(ad.zipUrl)) {
                    zipUrls = new ArrayList<>();
                    zipUrls.add(ad.zipUrl);
                } else {
                    zipUrls = null;
                }
                if (!TextUtils.isEmpty(ad.imageUrl)) imgUrls.add(ad.imageUrl);
                if (!TextUtils.isEmpty(ad.imgUrlBackup)) imgUrls.add(ad.imgUrlBackup);
                if (!TextUtils.isEmpty(ad.dynamicUrl)) dynamicUrls.add(ad.dynamicUrl);
                if (!TextUtils.isEmpty(ad.videoUrl)) videoUrls.add(ad.videoUrl);
                // An event is built only if at least one list has a URL. Example: an ad with only
                // videoUrl set, off Wi-Fi, still yields an event with empty imgUrls and no video
                // list attached.
                if (!CollectionUtils.isEmpty(dynamicUrls) || !CollectionUtils.isEmpty(imgUrls) || !CollectionUtils.isEmpty(videoUrls) || !CollectionUtils.isEmpty(zipUrls)) {
                    AdTrackingEvent event = new AdTrackingEvent();
                    event.adId = ad.getAdid();
                    event.startAt = ad.startAt;
                    event.endAt = ad.endAt;
                    event.imgUrls = imgUrls;
                    // Video, dynamic and zip resources are only attached when NetworkType.isWifi is true
                    if (NetworkType.isWifi(XmAdSdk.InstanceHolder.get().context)) {
                        event.videoUrls = videoUrls;
                        event.dynamicUrls = dynamicUrls;
                        event.zipUrls = zipUrls;
                    }
                    event.oldPreload = true;
                    preloads.add(event);
                }
            } else {
                // Template 38: imageUrl and extraUrl are always added, even when empty or null.
                // The four extra URLs are added only when extraFlag is non-empty and not "NO", and
                // finalUrl only when non-empty. Videos take videoUrl and dynamicUrlBackup, with no
                // Wi-Fi check.
                AdTrackingEvent event;
                if (ad != null) {
                    event = new AdTrackingEvent();
                    event.adId = ad.getAdid();
                    event.startAt = ad.startAt;
                    event.endAt = ad.endAt;
                    List<String> images = new ArrayList<>();
                    images.add(ad.imageUrl);
                    images.add(ad.extraUrl);
                    if (!TextUtils.isEmpty(ad.extraFlag) && !"NO".equals(ad.extraFlag)) {
                        if (!TextUtils.isEmpty(ad.extraUrl1)) images.add(ad.extraUrl1);
                        if (!TextUtils.isEmpty(ad.extraUrl2)) images.add(ad.extraUrl2);
                        if (!TextUtils.isEmpty(ad.extraUrl3)) images.add(ad.extraUrl3);
                        if (!TextUtils.isEmpty(ad.extraUrl4)) images.add(ad.extraUrl4);
                    }
                    if (!TextUtils.isEmpty(ad.finalUrl)) images.add(ad.finalUrl);
                    event.imgUrls = images;
                    List<String> videos = new ArrayList<>();
                    if (!TextUtils.isEmpty(ad.videoUrl)) videos.add(ad.videoUrl);
                    if (!TextUtils.isEmpty(ad.dynamicUrlBackup)) videos.add(ad.dynamicUrlBackup);
                    event.videoUrls = videos;
                } else {
                    event = null;
                }
                if (event != null) {
                    event.oldPreload = true;
                    preloads.add(event);
                }
            }
        }
        if (!CollectionUtils.isEmpty(preloads)) {
            PreloadAdManager.getInstance().preloadItems(preloads, immediate);
        }
    }

    /**
     * Loading may proceed on Wi-Fi. Off Wi-Fi, it may proceed only when the binder is non-null and
     * has useCache set.
     */
    public static boolean canLoadAd(Context context, AdBinder binder) {
        boolean isCache = binder != null && binder.useCache;
        return NetworkType.isWifi(context) || isCache;
    }

    private static boolean isOffline(Context context) {
        return !NetworkType.isWifi(context);
    }
}
