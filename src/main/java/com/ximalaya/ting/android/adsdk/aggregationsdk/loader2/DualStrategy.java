/*
 * Loads a preloaded ad file together with a secondary image, falling back to the cover image.
 * fillResult starts two max-priority tasks, one filling secondaryImage from ad.secondImageUrl and
 * one filling coverImage from ad.imageUrl, each releasing its own latch. When canLoadAd allows, it
 * asks PreloadAdManager for ad.fileUrl and waits for the secondary image if it is not set yet. It
 * then waits for the cover only if neither file nor cover is present.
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

public final class DualStrategy extends ImageLoadStrategy {
    @Override
    public final boolean isCached(AdModel ad) {
        // Only the preloaded file decides cached state; the two images are not checked.
        String filePath = PreloadAdManager.getInstance().getCachedPath(ad.fileUrl);
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        return !TextUtils.isEmpty(filePath) && file != null && file.exists();
    }

    @Override
    public final void fillResult(final AdModel ad, final AdBinder result) {
        // firstLatch is released by the secondary-image task and secondLatch by the cover task.
        CountDownLatch firstLatch = new CountDownLatch(1);
        CountDownLatch secondLatch = new CountDownLatch(1);
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
                result.secondaryImage = source != null ? GifChecker.checkGif(source.downloadImageSync(ad.secondImageUrl)) : null;
                // The count-down comes after the assignment, so a waiter sees secondaryImage set,
                // even when it is null.
                firstLatch.countDown();
            }
        });

        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
                result.coverImage = source != null ? GifChecker.checkGif(source.downloadImageSync(ad.imageUrl)) : null;
                secondLatch.countDown();
            }
        });

        if (AdListUtils.canLoadAd(XmAdSdk.InstanceHolder.get().context, result)) {
            HashSet<String> set = new HashSet<>();
            set.add(ad.fileUrl);
            // The callback stores preloadFile only for a non-empty path that exists on disk, so a
            // failed download leaves it null.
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

            // The secondary image is awaited only on the canLoadAd path, since isResultValid needs
            // it only together with the file. When canLoadAd is false, the method goes straight to
            // the cover check.
            if (result.secondaryImage == null) {
                try {
                    firstLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // 文件和封面图都没拿到时等待封面图
        if (result.preloadFile == null && result.coverImage == null) {
            try {
                secondLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isResultValid(AdBinder binder) {
        // Example: a file with a null secondaryImage still passes if a cover exists, through the
        // second check. If there is no file, no secondary image and no cover, the result is false.
        if (binder.preloadFile != null && binder.preloadFile.exists() && binder.secondaryImage != null) return true;
        if (binder.coverImage != null) return true;
        return false;
    }
}
