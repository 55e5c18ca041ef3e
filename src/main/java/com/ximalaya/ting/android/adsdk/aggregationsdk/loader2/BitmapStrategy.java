/*
 * Loads one cover image for an ad from the SDK image source. isCached checks whether ad.imageUrl
 * was already downloaded, fillResult fetches it synchronously through GifChecker into
 * result.coverImage, and only a non-null cover counts as valid.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;

public final class BitmapStrategy extends ImageLoadStrategy {
    @Override
    public final boolean isCached(final AdModel ad) {
        final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
        return source != null && source.hasDownload(ad.imageUrl);
    }

    @Override
    public final void fillResult(final AdModel ad, final AdBinder result) {
        final IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
        // Without an image source coverImage stays null, so isResultValid then reports failure.
        result.coverImage = source != null ? GifChecker.checkGif(source.downloadImageSync(ad.imageUrl)) : null;
    }

    @Override
    public final boolean isResultValid(AdBinder binder) {
        return binder.coverImage != null;
    }
}
