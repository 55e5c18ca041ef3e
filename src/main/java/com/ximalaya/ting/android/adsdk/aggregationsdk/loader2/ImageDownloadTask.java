/*
 * Runnable that downloads ad.extraImageUrl through the SDK image source into the extraImage field
 * of the strategy's current result.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public final class ImageDownloadTask implements Runnable {
    private final ImageLoadStrategy strategy;
    private final AdModel ad;

    public ImageDownloadTask(ImageLoadStrategy strategy, AdModel ad) {
        this.strategy = strategy;
        this.ad = ad;
    }

    @Override
    public final void run() {
        IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
        // The result is read when the task runs, so the task fills whatever AdBinder the strategy
        // holds at that moment. A null result skips the download.
        if (strategy.result != null) {
            strategy.result.extraImage = source.downloadImageSync(ad.extraImageUrl);
        }
    }
}
