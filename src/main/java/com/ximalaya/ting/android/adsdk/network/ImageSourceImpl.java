/*
 * Implements IImageSource on top of the SDK's ImageLoader singleton and its drawable caches. Async
 * loads report through ISourceDisplayCallBack with the URL and the drawable, or null on error.
 * displayImage also drives an ImageView through the placeholder, result and error states. The disk
 * cache entry can be removed by URL, and presence is checked against the loader's cache.
 */
package com.ximalaya.ting.android.adsdk.network;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.cache.DiskDrawableCache;
import com.ximalaya.ting.android.adsdk.base.cache.DrawableCacheManager;
import com.ximalaya.ting.android.adsdk.base.cache.ImageLoader;
import com.ximalaya.ting.android.adsdk.base.cache.ImageLoader.ImageCallback;
import com.ximalaya.ting.android.adsdk.base.cache.ImageLoader.ImageTarget;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;

import java.io.IOException;

public final class ImageSourceImpl implements IImageSource {
    public ImageSourceImpl() {
    }

    @Override
    public final void downloadImage(final String picUrl, final ISourceDisplayCallBack callBack, boolean isNeedDownload) {
        ImageLoader.InstanceHolder.getInstance().load(picUrl, new ImageCallback() {
            @Override
            public final void onLoading() {
            }

            @Override
            public final void onSuccess(ImageTarget t) {
                if (callBack != null) {
                    callBack.onResponse(picUrl, t.drawable);
                }
            }

            @Override
            public final void onError() {
                if (callBack != null) {
                    callBack.onResponse(picUrl, null);
                }
            }
        });
    }

    @Override
    public final void deleteDownloadImage(String picUrl) {
        ImageLoader.InstanceHolder.getInstance();
        DiskDrawableCache diskDrawableCache = DrawableCacheManager.InstanceHolder.getInstance().diskCache;
        if (diskDrawableCache != null && diskDrawableCache.diskCache != null) {
            try {
                diskDrawableCache.diskCache.remove(picUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void displayImage(final String picUrl, final ImageView view, final Options imageOptions, final ISourceDisplayCallBack callBack) {
        ImageLoader.InstanceHolder.getInstance().load(picUrl, new ImageCallback() {
            @Override
            public final void onLoading() {
                // The placeholder resource is only set when options are given; the view must be
                // non-null in every callback here.
                if (imageOptions != null) {
                    view.setImageResource(imageOptions.defaultImageSource);
                }
            }

            @Override
            public final void onSuccess(ImageTarget t) {
                // The callback fires before the drawable is set on the view.
                if (callBack != null) {
                    callBack.onResponse(picUrl, t.drawable);
                }
                view.setImageDrawable(t.drawable);
            }

            @Override
            public final void onError() {
                // On error the view shows errorResId when options exist, and the callback receives
                // a null drawable.
                if (imageOptions != null) {
                    view.setImageResource(imageOptions.errorResId);
                }
                if (callBack != null) {
                    callBack.onResponse(picUrl, null);
                }
            }
        });
    }

    @Override
    public final boolean hasDownload(String picUrl) {
        return ImageLoader.InstanceHolder.getInstance().cache.contains(picUrl);
    }

    @Override
    public final Drawable downloadImageSync(String picUrl) {
        return ImageLoader.InstanceHolder.getInstance().loadSync(picUrl, ImageView.ScaleType.CENTER_INSIDE).drawable;
    }
}
