/*
 * Base for loop pager data sources: it holds the item list and keeps one pool of up to five
 * reusable views per item type. getView takes a pooled view of the item's type or builds one with
 * createView, and destroyView detaches a page view and returns it to that pool.
 * notifyDataSetChanged and setOnDataChangedListener both pre-fill the pools from the current list
 * and then pass the list to the listener, which is how AutoScrollViewPager learns of new data.
 * clearViews empties every pool and detaches its views.
 */
package com.ximalaya.ting.android.adsdk.view.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseLoopPagerAdapter2<T extends AutoScrollViewPager.LoopItem> implements ILoopPagerAdapter {

    private ArrayList<T> dataList;
    /**
     * Maps each item type to its view pool; pools are created on demand and are never removed,
     * only emptied by clearViews.
     */
    private HashMap<Integer, ViewPool> viewCache = new HashMap<>();
    private OnDataChangedListener listener;
    protected Context context;

    public BaseLoopPagerAdapter2(Context context, ArrayList<T> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Replaces the list only when CollectionUtils.isEqual reports a difference, and does not
     * itself notify the listener.
     */
    private void setDataList(ArrayList<T> dataList) {

        //数据没有变化时不替换
        if(CollectionUtils.isEqual(dataList, this.dataList)){
            return;
        }else{
            this.dataList = dataList;
        }
    }

    @Override
    public final int getCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    public final T getItemAt(int position) {
        // A missing list yields null; an index outside the list throws from ArrayList.get.
        if (dataList == null) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final int getItemViewType(int position) {
        if (getItemAt(position) != null) {
            return getItemAt(position).getType();
        }
        // -1 marks a position with no item.
        return -1;
    }

    @Override
    public final View getView(int position) {
        T item = getItemAt(position);
        if (item == null) {
            return null;
        }
        // A pooled view of the item's type is preferred. A new view gets MATCH_PARENT size, and a
        // reused one is removed from any old parent so it can be added again.
        ViewPool pools = viewCache.get(item.getType());
        View containerView = null;
        if (pools != null) {
            containerView = pools.acquire();
        }
        if (containerView == null) {
            containerView = createView();
            containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    @Override
    public final void destroyView(int position, Object object) {
        T item = getItemAt(position);
        if (item == null) {
            return;
        }
        ViewPool pool = viewCache.get(item.getType());
        View view = null;
        if (object != null && object instanceof View) {
            view = (View) object;
        }
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The view returns to the pool for the item's type, and that pool is created on first use;
        // when the pool already holds five views, release returns false and the view is not kept.
        if (pool != null) {
            pool.release(view);
        } else {
            ViewPool newPool = new ViewPool();
            newPool.release(view);
            viewCache.put(item.getType(), newPool);
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        // Pools are filled before the listener runs, so the pages the pager requests next can take
        // pooled views.
        if (!CollectionUtils.isEmpty(dataList)) {
            refreshViewCache();
        }
        if (listener != null) {
            listener.onDataChanged(dataList);
        }
    }

    private void refreshViewCache() {
        // 根据获取到的类型数量 给viewCache设置一个合理的初始容量
        if (viewCache == null) {
            viewCache = new HashMap<Integer, ViewPool>(getUniqueItemCount());
        }
        try {
            // Each item adds at most one new view to its type's pool, up to the capacity of five.
            // For example, three items of type 0 on an empty cache leave three views, and a second
            // call raises that to five. Any exception, such as one from createView, ends the loop
            // and is printed.
            for (T item : dataList) {
                ViewPool curPool = viewCache.get(item.getType());
                if (curPool == null) {
                    ViewPool pool = new ViewPool();
                    pool.release(createView());
                    viewCache.put(item.getType(), pool);

                    continue;
                }
                if (curPool.size != curPool.pool.length) {
                    curPool.release(createView());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts distinct item types, used only to size a new map.
     */
    private int getUniqueItemCount() {
        int result = 0;
        if (!CollectionUtils.isEmpty(dataList)) {
            Set<Integer> set = new HashSet<Integer>(3);
            for (T item : dataList) {
                set.add(item.getType());
            }
            result = set.size();
        }
        return result;
    }

    @Override
    public final void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
        // The new listener is called at once with the current list, even when that list is empty
        // or null.
        if (!CollectionUtils.isEmpty(dataList)) {
            refreshViewCache();
        }
        if (listener != null) {
            listener.onDataChanged(dataList);
        }
    }

    @Override
    public final void clearViews() {
        // Each pooled view is detached and its slot cleared, and size is reset to 0, so acquire
        // returns null until views are released again.
        if (viewCache != null && viewCache.size() > 0) {
            for (Map.Entry<Integer, ViewPool> entry : viewCache.entrySet()) {
                ViewPool valuePool = entry.getValue();
                Object[] objectArray = valuePool.pool;
                if (objectArray != null) {
                    for (int i = 0; i < objectArray.length; i++) {
                        if (objectArray[i] != null && objectArray[i] instanceof View) {
                            View view = (View) objectArray[i];
                            if (view != null && view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            objectArray[i] = null;
                        }
                    }
                }
                valuePool.size = 0;
            }
        }
    }

    public static final class ViewWrapper {
        protected View view;

        private ViewWrapper(View view) {
            this.view = view;
        }
    }

    /**
     * Holds at most five views of one type.
     */
    final class ViewPool extends ObjectPool.SimplePool<View> {
        ViewPool() {
            super(5);
        }
    }

}
