/*
 * Loads an ad's preloaded file, with its cover image as the fallback. fillResult starts the cover
 * download on a max-priority background task that releases a latch. When canLoadAd allows, it also
 * asks PreloadAdManager to download ad.fileUrl, with a callback that sets preloadFile only for a
 * path that exists. The caller then waits on the latch only if neither the file nor the cover is
 * set, so the result is ready once either one is present.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.AdListUtils;
import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.preload.FileCallback2;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class FileOnlyStrategy extends ImageLoadStrategy {
    @Override
    public final boolean isCached(AdModel model) {
        // Cached means PreloadAdManager has a non-empty path for ad.fileUrl and that file exists
        // on disk.
        String filePath = PreloadAdManager.getInstance().getCachedPath(model.fileUrl);
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        return !TextUtils.isEmpty(filePath) && file != null && file.exists();
    }

    @Override
    public final void fillResult(final AdModel ad, final AdBinder result) {
        final CountDownLatch latch = new CountDownLatch(1);
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
                result.coverImage = source != null ? GifChecker.checkGif(source.downloadImageSync(ad.imageUrl)) : null;
                // Counting down after the assignment lets the waiting caller read coverImage, null
                // included, once await returns.
                latch.countDown();
            }
        });
        if (AdListUtils.canLoadAd(XmAdSdk.InstanceHolder.get().context, result)) {
            HashSet<String> set = new HashSet<>();
            set.add(ad.fileUrl);
            PreloadAdManager.getInstance().downloadUrls(set, new FileCallback2() {
                @Override
                public void onResult(Map<String, String> filePathMap) {
                    if (filePathMap != null) {
                        String path = filePathMap.get(ad.fileUrl);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                result.preloadFile = file;
                            }
                        }
                    }
                }
            });
        }
        // Example: if the callback has already set preloadFile, no wait happens. If both are still
        // null, the caller blocks until the cover task finishes. An interruption ends the wait
        // early, possibly with no cover.
        if (result.preloadFile == null && result.coverImage == null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isResultValid(AdBinder binder) {
        if (binder.preloadFile != null && binder.preloadFile.exists()) return true;
        if (binder.coverImage != null) return true;
        return false;
    }
}
