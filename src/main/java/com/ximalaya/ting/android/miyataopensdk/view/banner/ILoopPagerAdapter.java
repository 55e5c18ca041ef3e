package com.ximalaya.ting.android.miyataopensdk.view.banner;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Item adapter of {@link AutoScrollViewPager}: the pager asks it for views by real data index and
 * hands pages it drops back through {@link #recycle(int, Object)}.
 *
 * @param <T> item type
 */
public interface ILoopPagerAdapter<T> {

    int getCount();

    T getItem(int position);

    /**
     * A view for the item, new or recycled; not yet added to the container.
     */
    View getView(int position, ViewGroup container);

    void bindData(View view, int position);

    /**
     * The page of this item became the primary (shown) page.
     */
    void setCurrentView(View view, int position);

    /**
     * The pager dropped the page; remove it from its container and keep it for reuse.
     */
    void recycle(int position, Object object);

    void release();

    void setDataChangeListener(DataChangeListener<T> listener);

    interface DataChangeListener<T> {
        void onChanged(List<T> newData);
    }
}
