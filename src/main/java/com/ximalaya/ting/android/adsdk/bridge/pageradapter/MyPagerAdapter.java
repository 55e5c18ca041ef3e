package com.ximalaya.ting.android.adsdk.bridge.pageradapter;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the SDK's view-page adapters (AutoScrollViewPager's loop adapter).
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
