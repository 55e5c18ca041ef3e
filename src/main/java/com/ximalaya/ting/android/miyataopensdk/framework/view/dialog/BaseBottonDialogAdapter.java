/*
 * Binds BaseDialogModel items to rows of the bottom dialog list. Each row's views are looked up
 * once into a ViewHolder. bindViewDatas picks the checked or unchecked icon and title, tags the
 * row with its model, and hides the divider on the first row. It then hands the row to the
 * subclass's bindExtraView for any further binding. Clicks are not handled at this level.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;

import java.util.List;

@SuppressWarnings("all")
public abstract class BaseBottonDialogAdapter extends HolderAdapter<BaseDialogModel> {
    private List<BaseDialogModel> mDataList;

    public BaseBottonDialogAdapter(Context context, List<BaseDialogModel> list) {
        super(context, list);
        this.mDataList = list;
    }

    @Override
    public int getConvertViewId(int position) {
        return R.layout.framework_item_base_bottom_dialog;
    }

    @Override
    public ViewHolder2 buildHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void bindViewDatas(ViewHolder2 baseHolder,
                              BaseDialogModel baseBottonDialogModel, int position) {
        // buildHolder creates this ViewHolder type, so the cast matches.
        final ViewHolder holder = (ViewHolder) baseHolder;
        BaseDialogModel item = baseBottonDialogModel;
        if (item != null) {
            // The model is stored on the row view under a tag key, so code holding only the view
            // can recover its item.
            holder.item.setTag(R.id.framework_view_holder_data, item);
            // A checked item uses checkedResId and checkedTitle; an unchecked item uses resId and
            // title.
            int res = item.checked ? item.checkedResId : item.resId;
            // Clears any tint left from a recycled row before this item's tint is applied.
            holder.icon.clearColorFilter();
            // A resource id of 0 or less clears the icon.
            if (res > 0) {
                holder.icon.setImageResource(res);
                if (item.hasColorFilter) {
                    holder.icon.setColorFilter(item.color);
                }
            } else {
                holder.icon.setImageDrawable(null);
            }
            String title = item.checked ? item.checkedTitle : item.title;

            // An empty title leaves the view's previous text in place, which may belong to another
            // item when the row is recycled.
            if (!TextUtils.isEmpty(title)) {
                holder.title.setText(title);
            }
        }
        if(holder.divider != null){
            // The first row's divider is made INVISIBLE rather than GONE, so it still takes up its
            // space.
            if(position == 0){
                holder.divider.setVisibility(View.INVISIBLE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        // Called even when the item is null, so implementations must accept a null model.
        bindExtraView(baseHolder, baseBottonDialogModel, position);
    }

    public abstract void bindExtraView(ViewHolder2 baseHolder,
                                       BaseDialogModel baseBottonDialogModel, int position);

    @Override
    public void onClick(View view, BaseDialogModel data, int position, ViewHolder2 baseHolder) {

    }

    /**
     * titleExtra and redDot are looked up here but not bound by this adapter; subclasses can fill
     * them in bindExtraView.
     */
    public static class ViewHolder extends ViewHolder2 {
        public View item;
        public TextView title;
        public TextView titleExtra;
        public ImageView icon;
        public ImageView redDot;
        public View divider;

        public ViewHolder(View convertView) {
            this.item = convertView;
            this.title = (TextView) convertView.findViewById(R.id.framework_tv_title);
            this.titleExtra = (TextView) convertView.findViewById(R.id.framework_tv_title_extra);
            this.icon = (ImageView) convertView.findViewById(R.id.framework_iv_icon);
            this.redDot = (ImageView) convertView.findViewById(R.id.framework_red_dot);
            this.divider = convertView.findViewById(R.id.framework_divider);
        }
    }

}
