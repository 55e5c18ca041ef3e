/*
 * Base list adapter that builds each row once and reuses it through ViewHolder2 objects kept in
 * the row view's tags. getView inflates and builds a holder for new rows or rows of a different
 * view type, then subclasses bind data in bindViewDatas. The updateSingleItem methods rebind one
 * visible row in place by mapping a data position to a ListView child. setClickListener stores
 * position, model and holder in keyed tags, and onClick reads them back for the abstract per-item
 * handler.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.toast.CustomToast;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.List;

/**
 * 基于ViewHolder实现的基本Adapter，使用前请仔细阅读{@link BaseAdapter}
 */
public abstract class HolderAdapter<T> extends BaseAdapter<T> implements View.OnClickListener {

    /**
     * 注意：一定要是静态的
     */
    public static class ViewHolder2 extends com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2 {

    }

    public HolderAdapter(Context context, List<T> listData) {
        super(context, listData);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The view type is kept under R.id.main_view_type; a recycled row of another type is
        // inflated again, so the holder read from the plain tag always fits the layout.
        ViewHolder2 holder;
        int viewType = getItemViewType(position);
        int currentType = -1;
        if (convertView != null) {
            Object tag = convertView.getTag(R.id.main_view_type);
            if (tag instanceof Integer) {
                currentType = (Integer) tag;
            }
        }
        if (convertView == null || currentType != viewType) {
            convertView = layoutInflater.inflate(getConvertViewId(position), parent, false);
            holder =  buildHolder(convertView, position);
            // The plain tag must hold the holder, since both the reuse branch and updateViewItem
            // read it from there.
            convertView.setTag(holder);
            convertView.setTag(R.id.main_view_type, viewType);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // A position past getCount throws in debug builds; release builds return the view without
        // binding.
        if (position < getCount()) {
            bindViewDatas(holder, (T) this.getItem(position), position);
        } else {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(this.getClass().getName() + " error:getView listData:" + listData + "position:" + position);
            }
        }
        return convertView;
    }

    /**
     * 根据position创建对应的holder
     */
    abstract public ViewHolder2 buildHolder(View convertView, int position);

    /**
     * 根据position来绑定数据
     */
    abstract public void bindViewDatas(final ViewHolder2 holder, T model, int position);

    /**
     * 根据 position 返回convertView的id
     */
    abstract public int getConvertViewId(int position);

    //根据position更新listview中可见的某项的ui 根据对应item的position和view
    public void updateSingleItemByPos(final ListView listView, int position) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        // ListView positions include header rows. Example: 2 headers, first visible 3, data
        // position 4 gives list position 6, inside the visible range, and child index 4 - 3 + 2 =
        // 3.
        if (position + listView.getHeaderViewsCount() >= first
                && position + listView.getHeaderViewsCount() <= last) {
            View itemView = listView.getChildAt(position - first
                    + listView.getHeaderViewsCount());
            updateViewItem(itemView, position);
        }
    }

    /**
     * 根据对应的数据更新listView中对应的item
     */
    public void updateSingleItem(final ListView listView, T model) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        // Rows whose data is not found in the list are logged and skipped.
        int position = indexOf(model);
        if (position == -1) {
            Logger2.log("HolderAdapter", "没有找到数据，position == -1");
            return;
        }

        if (position + listView.getHeaderViewsCount() >= first
                && position + listView.getHeaderViewsCount() <= last) {
            View itemView = listView.getChildAt(position - first
                    + listView.getHeaderViewsCount());
            updateViewItem(itemView, position);
        }
    }

    /**
     * @param itemView tag为{@link HolderAdapter.ViewHolder2}的item view
     */
    public void updateViewItem(View itemView, int position) {
        // Bad input throws only in debug builds; release builds return without rebinding.
        if (listData == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("your listData is Null");
            }
            return;
        }
        if (itemView == null || position < 0 || position > listData.size() - 1) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException("itemView == null Or position error; position = "
                        + position + " listData size = " + listData.size());
            }
            return;
        }
        // Rows whose plain tag is not a ViewHolder2, such as headers, are left alone.
        if (itemView.getTag() instanceof ViewHolder2) {
            bindViewDatas((ViewHolder2) itemView.getTag(), listData.get(position), position);
        }
    }

    /**
     * item对应的view绑定数据，当有多个view需要OnClick时一定要调用{@link #setClickListener(View, 
     * Object, int, ViewHolder2)}方法设置相同的Tag，实现onClick方法区分点击
     * 才能判断哪一个view被点击<br>
     *
     * @param itemView 绑定onClick事件的view
     * @param model item信息
     * @param position 当前item位置
     * @param holder 当前item的ViewHolder
     */
    public void setClickListener(View itemView, T model, int position, ViewHolder2 holder) {
        if (itemView == null) {
            return;
        }
        itemView.setOnClickListener(this);
        // Keyed tags leave the plain holder tag set by getView untouched, so these views can also
        // be row roots.
        itemView.setTag(R.id.framework_view_holder_position,
                new Integer(position));
        itemView.setTag(R.id.framework_view_holder_data, model);
        itemView.setTag(R.id.framework_view_holder, holder);
    }

    @Override
    public void onClick(View v) {
        // Reads back the three tags written by setClickListener, then hands them to the subclass
        // handler, which tells views apart by id.
        int position = (Integer) v.getTag(R.id.framework_view_holder_position);
        T model = (T) v.getTag(R.id.framework_view_holder_data);
        ViewHolder2 holder = (ViewHolder2) v.getTag(R.id.framework_view_holder);
        onClick(v, model, position, holder);
    }

    /**
     * 通过setClickListener设置的view被点击时回调这个方法<br>
     * 依照id做区分<br>
     *
     * @param v 被点击的view
     * @param model item的model
     * @param position 当前item的位置
     * @param holder 当前item的ViewHolder
     */
    public abstract void onClick(View v, T model, int position,
                                 ViewHolder2 holder);

    protected void showToast(String msg) {
        // Without a context no toast is shown.
        if (context != null) {
            CustomToast.makeCustom(context, msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
