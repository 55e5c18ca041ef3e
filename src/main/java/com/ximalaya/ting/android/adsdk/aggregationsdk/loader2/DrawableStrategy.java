/*
 * Loads an animated frame-sequence drawable for an ad, with its static cover as a fallback.
 * fillResult starts the cover download on a max-priority background task while the calling thread
 * fetches ad.dynamicUrl, and both write into the same AdBinder. An AdFrameSequenceDrawable is used
 * at once. Otherwise the caller waits on a one-count latch for the cover task, unless the cover is
 * already set. isCached looks only at the dynamic URL.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import android.graphics.drawable.Drawable;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.AdListUtils;
import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.view.AdFrameSequenceDrawable;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;

import java.util.concurrent.CountDownLatch;

public final class DrawableStrategy extends ImageLoadStrategy {
    @Override
    public final boolean isCached(final AdModel ad) {
        final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
        return source != null && source.hasDownload(ad.dynamicUrl);
    }

    @Override
    public final void fillResult(final AdModel ad, final AdBinder result) {
        // 封面图在后台加载，拿不到动图时等待封面图
        final CountDownLatch latch = new CountDownLatch(1);
        final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                try {
                    source.downloadImageSync(ad.imageUrl);
                    result.coverImage = GifChecker.checkGif(source.downloadImageSync(ad.imageUrl));
                } finally {
                    latch.countDown();
                }
            }
        });

        Drawable drawable;
        // The dynamic download runs only when an image source exists and canLoadAd allows it. A
        // result of any other type, or null, falls through to the cover path.
        if (source != null && AdListUtils.canLoadAd(XmAdSdk.InstanceHolder.get().context, result)
                && ((drawable = source.downloadImageSync(ad.dynamicUrl)) instanceof AdFrameSequenceDrawable)) {
            result.frameDrawable = (AdFrameSequenceDrawable) drawable;
        } else {
            // The cover task may already have finished on its own thread, and then there is
            // nothing to wait for.
            if (result.coverImage != null) {
                return;
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isResultValid(AdBinder binder) {
        return binder.frameDrawable != null || binder.coverImage != null;
    }
}
