package com.ximalaya.ting.android.adsdk.splash.longaditem.view;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.view.pager.AutoScrollViewPager;

/**
 * Taps on the banner pages: a page whose data is an image url passes the touch position on to the
 * view's item click listener.
 */
public class LongAdPageClickListener implements AutoScrollViewPager.OnItemClickWithModelListener {
    private final SplashLongAdScrollPageView pageView;

    public LongAdPageClickListener(SplashLongAdScrollPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public void onItemClickWithModel(AutoScrollViewPager.LoopItem item, AdDownUpPositionModel downUpPositionModel) {
        if (pageView.itemClickListener != null && item != null && item.getData() instanceof String) {
            pageView.itemClickListener.onItemClick(downUpPositionModel);
        }
    }
}
