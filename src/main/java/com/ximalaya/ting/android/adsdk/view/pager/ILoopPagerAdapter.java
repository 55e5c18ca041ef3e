/*
 * Contract between AutoScrollViewPager and its data source: counts, items and view types, plus
 * view creation, binding, recycling and clearing by data index, and a listener the source calls
 * when its data changes.
 */
package com.ximalaya.ting.android.adsdk.view.pager;

import android.view.View;

import java.util.List;

/**
 * pagerAdapter 使用方案
 */
public interface ILoopPagerAdapter<T> {
     View createView();
     void onViewCreated(View container, int relPosition);
     int getItemViewType(int position);
     int getCount();
     View getView(int position);
     T getItem(int position);

     void setOnDataChangedListener(OnDataChangedListener listener);

     void notifyDataSetChanged();

     void destroyView(int position, Object object);
     void clearViews();

     public interface OnDataChangedListener<T extends AutoScrollViewPager.LoopItem> {
        void onDataChanged(List<T> data);
    }

}
