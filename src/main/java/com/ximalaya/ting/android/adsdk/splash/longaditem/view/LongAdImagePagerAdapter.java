/*
 * Binds the looping banner pages of SplashLongAdScrollPageView. The base adapter asks createView
 * for an empty page and onViewCreated to fill it from the url item at that position. Both fill
 * paths call pageView.updateIndicatorVisibility. For an image the callback already holds, the call
 * happens straight away; otherwise it happens on the image source's response. Either way the page
 * view re-checks its dots each time a page gets its image.
 */
package com.ximalaya.ting.android.adsdk.splash.longaditem.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.splash.longaditem.SplashLongAdCallback;
import com.ximalaya.ting.android.adsdk.view.pager.BaseLoopPagerAdapter2;

import java.util.ArrayList;

/**
 * Banner pages of a long ad image page: one full-bleed image per url. An image the long ad already
 * loaded (callback) is used at once, any other is loaded by the image source; the first image
 * shown decides whether the page dots are shown.
 */
public class LongAdImagePagerAdapter extends BaseLoopPagerAdapter2<SplashLongAdScrollPageView.PageItem<String>> {
    /**
     * Must be non-null, since both fill paths call it.
     */
    private final SplashLongAdScrollPageView pageView;
    private final SplashLongAdCallback callback;

    public LongAdImagePagerAdapter(SplashLongAdScrollPageView pageView, Context context,
                                        ArrayList<SplashLongAdScrollPageView.PageItem<String>> items,
                                        SplashLongAdCallback callback) {
        super(context, items);
        this.pageView = pageView;
        this.callback = callback;
    }

    @Override
    public View createView() {
        // A new image view for every page, filling it. FIT_XY stretches the image to the page
        // without keeping its aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, int position) {
        // Views not built by createView and positions with no item are left blank.
        if (!(view instanceof ImageView)) {
            return;
        }
        SplashLongAdScrollPageView.PageItem<String> pageItem = getItemAt(position);
        if (pageItem == null) {
            return;
        }
        String url = pageItem.getData();
        // Without a callback, every url goes to the image source.
        Drawable loaded = callback != null ? callback.getDrawable(url) : null;
        if (loaded != null) {
            ((ImageView) view).setImageDrawable(loaded);
            pageView.updateIndicatorVisibility();
        } else {
            // The image source puts the image into the view itself. Its callback ignores the
            // drawable and only refreshes the dots.
            XmAdSdk.InstanceHolder.get().getImageSource2().displayImage(url, (ImageView) view, null,
                    new IImageSource.ISourceDisplayCallBack() {
                        @Override
                        public void onResponse(String imageUrl, Drawable drawable) {
                            pageView.updateIndicatorVisibility();
                        }
                    });
        }
    }
}
