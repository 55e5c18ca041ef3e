package com.ximalaya.ting.android.adsdk.splash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * Splash component of the "dazzle" ad (adType 38): the splash itself shows the ad's main image,
 * sized like a static image ad; the dazzle cover materials are loaded by SplashAdAdapter through
 * SplashCoverLoader for the host's own page.
 */
public final class DazzleSplashAdComponent extends BaseSplashAdComponent {
    private final SplashAdState result = new SplashAdState();

    public DazzleSplashAdComponent(SplashAdHostWrapper host) {
        super(host);
    }

    @Override
    View createView(ViewGroup parent) {
        return InflaterUtil.wrap(LayoutInflater.from(parent.getContext()))
                .inflate(ResourceUtil.getLayoutId(parent.getContext(), "xm_ad_splash_static_img_layout"), parent, false);
    }

    @Override
    SplashViewHolder createHolder(View view) {
        return new DazzleHolder(view);
    }

    /**
     * Without a main image nothing is shown and no event is sent; the state is returned as it is.
     */
    @Override
    SplashAdState bind(SplashViewHolder holder, AdModel adModel, AdBinder adBinder) {
        if (adBinder.coverImage == null) {
            return result;
        }
        setBitmapToImageWithBlur(GifChecker.drawableToBitmap(adBinder.coverImage), adModel, ((DazzleHolder) holder).imageView, true);
        result.displayType = 0;
        notifyAdEvent(adModel, result);
        return result;
    }

    static final class DazzleHolder extends SplashViewHolder {
        final ImageView imageView;

        DazzleHolder(View root) {
            super(root);
            imageView = root.findViewById(ResourceUtil.getId(root.getContext(), "host_ad_img"));
        }
    }
}
