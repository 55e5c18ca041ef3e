/*
 * Loads an ad's preloaded file with the cover as the fallback, and also starts background
 * downloads of ad.extraDownloadUrl and ad.extraFileUrl. The cover task and the preload callback
 * both write into the shared AdBinder, and the caller blocks on the cover latch only when nothing
 * usable is present yet. The extra downloads add nothing to the result or its validity.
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

/**
 * Preloaded file with a cover fallback, like FileOnlyStrategy, plus extra resources that are not
 * waited for.
 */
public final class PrefetchStrategy extends ImageLoadStrategy {
    @Override
    public final boolean isCached(AdModel model) {
        // Only ad.fileUrl decides cached state; the extra resources are not looked at.
        String filePath = PreloadAdManager.getInstance().getCachedPath(model.fileUrl);
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        return !TextUtils.isEmpty(filePath) && file != null && file.exists();
    }

    @Override
    public final void fillResult(final AdModel ad, final AdBinder result) {
        final CountDownLatch latch = new CountDownLatch(1);
        // The latch counts down after coverImage is assigned, even when it is null.
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
                result.coverImage = source != null ? GifChecker.checkGif(source.downloadImageSync(ad.imageUrl)) : null;
                latch.countDown();
            }
        });

        if (AdListUtils.canLoadAd(XmAdSdk.InstanceHolder.get().context, result)) {
            HashSet<String> set = new HashSet<>();
            set.add(ad.fileUrl);
            // The callback keeps a path only when it is non-empty and the file exists, so a failed
            // download leaves preloadFile null and the cover decides validity.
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

        // 额外资源在后台预加载，不等待结果
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                // The extra image is requested whatever canLoadAd says, and its return value is
                // not kept. Only the extra file download below is gated by canLoadAd.
                XmAdSdk.InstanceHolder.get().getImageSource2().downloadImage(ad.extraDownloadUrl, null, true);
                if (AdListUtils.canLoadAd(XmAdSdk.InstanceHolder.get().context, result)) {
                    HashSet<String> set1 = new HashSet<>();
                    set1.add(ad.extraFileUrl);
                    // With a null callback here, nothing in this class stores the path of the
                    // extra file.
                    PreloadAdManager.getInstance().downloadUrls(set1, null);
                }
            }
        });

        // Waits for the cover only when neither the file nor the cover is set here.
        if (result.preloadFile == null && result.coverImage == null) {
            try {
                // An interruption is logged and ends the wait, so the method may return before the
                // cover is known.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isResultValid(AdBinder binder) {
        // Example: a preloadFile that was set but deleted before this check falls through to the
        // cover. With no cover, the result is invalid.
        if (binder.preloadFile != null && binder.preloadFile.exists()) return true;
        if (binder.coverImage != null) return true;
        return false;
    }
}
