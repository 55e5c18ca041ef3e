package com.ximalaya.ting.android.adsdk.bridge.importsdk;

/**
 * A view pager that fans page changes out to any number of listeners.
 */
public interface IViewPager {
    void addOnPageChangeListenerDelegate(OnPageChangeListener listener);

    void removeOnPageChangeListenerDelegate(OnPageChangeListener listener);

    interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
