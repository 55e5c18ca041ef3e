/*
 * Shows a splash ad from an animated frame drawable or, failing that, from a static cover image,
 * and reports the shown type through notifyAdEvent. createView inflates the GIF layout, taking the
 * layout id from the SDK context. createHolder finds the image view, and bind fills it. The same
 * SplashAdState instance is updated and returned on every bind.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public final class SplashGifAdapter extends BaseSplashAdComponent {

    static final class GifHolder extends SplashViewHolder {
        ImageView image;

        GifHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ResourceUtil.getId(view.getContext(), "host_ad_img"));
        }
    }

    /**
     * Recomputed only when bind receives a non-null ad; a null ad keeps the value from the
     * previous bind.
     */
    boolean isGifAd = false;
    private SplashAdState result = new SplashAdState();

    public SplashGifAdapter(SplashAdHostWrapper host) {
        super(host);
    }

    @Override
    View createView(ViewGroup parent) {
        return InflaterUtil.wrap(LayoutInflater.from(parent.getContext()))
                .inflate(ResourceUtil.getLayoutId(XmAdSdk.InstanceHolder.get().context, "xm_ad_host_splash_gif_layout"),
                parent, false);
    }

    @Override
    SplashViewHolder createHolder(View view) {
        return new GifHolder(view);
    }

    @Override
    SplashAdState bind(SplashViewHolder holder, AdModel ad, AdBinder binder) {
        GifHolder h = (GifHolder) holder;
        if (ad != null) {
            isGifAd = ad.showStyle == 5;
        }
        AdLogger.log("loadGif 10 = " + binder.frameDrawable);
        if (binder.frameDrawable != null) {
            // For any showStyle other than 5, fitViewToImage first sizes the view from the first
            // frame's width and height. Style 5 skips that step and relies on FIT_XY alone.
            if (!isGifAd) {
                Bitmap bmp = binder.frameDrawable.getFirstFrame();
                if (bmp != null) {
                    fitViewToImage(bmp.getWidth(), bmp.getHeight(), h.image);
                }
            }
            binder.frameDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
            h.image.setImageDrawable(binder.frameDrawable);
            result.displayType = 1;
            notifyAdEvent(ad, result);
        } else if (binder.coverImage != null) {
            setBitmapToImage(GifChecker.drawableToBitmap(binder.coverImage), ad, h.image);
            result.displayType = 0;
            notifyAdEvent(ad, result);
        }
        // With neither a frame drawable nor a cover, no event fires and the returned state keeps
        // its previous displayType.
        return result;
    }
}
