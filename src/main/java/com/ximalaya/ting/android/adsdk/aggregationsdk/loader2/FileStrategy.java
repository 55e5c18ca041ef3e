/*
 * Loads an ad bundle file from bundleUrl, with the cover image as the fallback. fillResult
 * downloads the cover on a max-priority task that releases a latch. When canLoadAd allows, it
 * submits a UrlPreloadTask for the bundle, whose callback sets bundleFile if the downloaded path
 * exists. An empty bundleUrl skips the download and hands a null map to deliverResult. The caller
 * waits for the cover only if neither the bundle nor the cover is set.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.AdListUtils;
import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.preload.FileCallback2;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.preload.UrlPreloadTask;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class FileStrategy extends ImageLoadStrategy {
    @Override
    public final boolean isCached(final AdModel ad) {
        String path = PreloadAdManager.getInstance().getCachedPath(ad.bundleUrl);
        if (!TextUtils.isEmpty(path)) {
            // String.replace removes every occurrence of ".0" from the cached path, not only a
            // suffix, before the file is looked up.
            path = path.replace(".0", "");
        }
        File zipFile = TextUtils.isEmpty(path) ? null : new File(path);
        // A file that exists but whose text reads back empty does not count as cached.
        return zipFile != null && zipFile.exists() && !TextUtils.isEmpty(CollectionUtils.readText(zipFile));
    }

    @Override
    public final void fillResult(final AdModel ad, final AdBinder result) {
        final CountDownLatch latch = new CountDownLatch(1);
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
                result.coverImage = source != null ? GifChecker.checkGif(source.downloadImageSync(ad.imageUrl)) : null;
                latch.countDown();
            }
        });
        if (AdListUtils.canLoadAd(XmAdSdk.InstanceHolder.get().context, result)) {
            PreloadAdManager manager = PreloadAdManager.getInstance();
            String bundleUrl = ad.bundleUrl;
            FileCallback2 callback = new FileCallback2() {
                @Override
                public void onResult(Map<String, String> filePathMap) {
                    if (filePathMap != null) {
                        String path = filePathMap.get(ad.bundleUrl);
                        if (!TextUtils.isEmpty(path)) {
                            File zipFile = new File(path);
                            if (zipFile.exists()) {
                                result.bundleFile = zipFile;
                            }
                        }
                    }
                }
            };
            if (TextUtils.isEmpty(bundleUrl)) {
                // If deliverResult passes the null map on to the callback, the null check there
                // leaves bundleFile unset.
                manager.deliverResult(callback, null);
            } else {
                manager.submitTask(new UrlPreloadTask(manager, bundleUrl, callback), true, false);
            }
        }

        // Example: if the callback has already stored the bundle, there is no wait. If both fields
        // are null, the caller blocks until the cover task has run.
        if (result.bundleFile == null && result.coverImage == null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isResultValid(AdBinder binder) {
        if (binder.bundleFile != null && binder.bundleFile.exists()) return true;
        if (binder.coverImage != null) return true;
        return false;
    }
}
