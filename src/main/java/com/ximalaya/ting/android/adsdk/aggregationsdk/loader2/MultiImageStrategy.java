/*
 * Handles ads made of several AdItems, each with its own images and file. isCached is true only
 * when, for every non-null item, its imageUrl, each entry of imageUrls and its fileUrl file are
 * already stored. When cached, fillResult loads the first item's images into result.imageMap.
 * Otherwise it downloads the cover synchronously and, if canLoadAd allows, passes the ad to
 * AdListUtils.dispatchAds with true.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.AdListUtils;
import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.data.entity.AdItem;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MultiImageStrategy extends ImageLoadStrategy {
    @Override
    public final boolean isCached(AdModel ad) {
        // A null ad or an empty item list counts as not cached.
        if (ad == null || CollectionUtils.isEmpty(ad.adItems)) return false;
        IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
        for (AdItem item : ad.adItems) {
            if (item != null) {
                // An empty imageUrl is skipped, but every entry in imageUrls is checked whatever
                // its content.
                if (!TextUtils.isEmpty(item.imageUrl) && !source.hasDownload(item.imageUrl)) return false;
                if (!CollectionUtils.isEmpty(item.imageUrls)) {
                    for (String url : item.imageUrls) {
                        if (!source.hasDownload(url)) return false;
                    }
                }
                if (!TextUtils.isEmpty(item.fileUrl)) {
                    String zipFilePath = PreloadAdManager.getInstance().getCachedPath(item.fileUrl);
                    File zipFile = TextUtils.isEmpty(zipFilePath) ? null : new File(zipFilePath);
                    // Example: an item whose fileUrl has no cached file returns false even when
                    // all of its images are stored.
                    if (zipFile == null || !zipFile.exists()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void fillResult(AdModel ad, AdBinder result) {
        // When the binder reports cached, only the first item's images are put in imageMap, keyed
        // by their URLs.
        if (result.cached) {
            List<AdItem> adItemList = ad.adItems;
            if (adItemList != null && adItemList.get(0) != null) {
                AdItem item = adItemList.get(0);
                IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
                result.imageMap.put(item.imageUrl, source.downloadImageSync(item.imageUrl));
                List<String> images = item.imageUrls;
                if (images != null) {
                    for (String imgUrl : images) {
                        result.imageMap.put(imgUrl, source.downloadImageSync(imgUrl));
                    }
                }
            }
        } else {
            final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
            if (source != null) {
                result.coverImage = GifChecker.checkGif(source.downloadImageSync(ad.imageUrl));
            }

            if (AdListUtils.canLoadAd(XmAdSdk.InstanceHolder.get().context, result)) {
                List<AdModel> adList = new ArrayList<>();
                adList.add(ad);
                AdListUtils.dispatchAds(adList, true);
            }
        }
    }

    @Override
    public final boolean isResultValid(AdBinder binder) {
        // A cached binder is valid even if imageMap holds null images, since only the flag is
        // checked.
        return binder.cached || binder.coverImage != null;
    }
}
