package com.ximalaya.ting.android.adsdk.splash.longaditem.view;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IViewPager;

/**
 * Page changes of the banner pager: a selected page is told to the view's page select listener.
 */
public class LongAdPageChangeListener implements IViewPager.OnPageChangeListener {
    private final SplashLongAdScrollPageView pageView;

    public LongAdPageChangeListener(SplashLongAdScrollPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (pageView.pageSelectListener != null) {
            pageView.pageSelectListener.onPageSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
