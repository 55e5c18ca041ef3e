/*
 * Backs ILoopPagerAdapter with a list and a pool of detached page views. The pager gets views from
 * getView, which reuses the most recently recycled one before asking the subclass's createView,
 * and returns pages through recycle. notifyDataSetChanged pushes the current list to the listener
 * the pager registered.
 */
package com.ximalaya.ting.android.miyataopensdk.view.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed {@link ILoopPagerAdapter}: subclasses create and bind the page views, this class
 * keeps dropped pages for reuse and tells the pager about data changes
 * ({@link #notifyDataSetChanged()}).
 */
public abstract class BaseLoopPagerAdapter<T> implements ILoopPagerAdapter<T> {

    protected Context mContext;
    protected List<T> mData;
    private final List<View> mRecycledViews = new ArrayList<>();
    private DataChangeListener<T> mDataChangeListener;

    public BaseLoopPagerAdapter(Context context, List<T> data) {
        mContext = context;
        // The caller's list is kept by reference, not copied; a null list counts as empty.
        mData = data;
    }

    /**
     * 创建一个新的页面view
     */
    public abstract View createView(int position, ViewGroup parent);

    @Override
    public abstract void bindData(View view, int position);

    @Override
    public abstract void setCurrentView(View view, int position);

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public View getView(int position, ViewGroup container) {
        if (!mRecycledViews.isEmpty()) {
            // A reused view still shows its old item, and position is ignored here, so the caller
            // must call bindData afterwards.
            return mRecycledViews.remove(mRecycledViews.size() - 1);
        }
        return createView(position, container);
    }

    @Override
    public void recycle(int position, Object object) {
        if (!(object instanceof View)) {
            return;
        }
        View view = (View) object;
        // The view is detached first so getView can hand it to a container again; the contains
        // check keeps one view from entering the pool twice.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (!mRecycledViews.contains(view)) {
            mRecycledViews.add(view);
        }
    }

    @Override
    public void release() {
        mRecycledViews.clear();
    }

    @Override
    public void setDataChangeListener(DataChangeListener<T> listener) {
        mDataChangeListener = listener;
    }

    public void notifyDataSetChanged() {
        // Without a registered listener the change goes unreported.
        if (mDataChangeListener != null) {
            mDataChangeListener.onChanged(mData);
        }
    }
}
