/*
 * Draws skeleton loading placeholders. Each item's data is an Integer drawable resource id that is
 * shown in the row's root ImageView.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;

public class SkeletonAdapterDelegate implements ItemProvider {

    private static class SkeletonViewHolder extends ViewHolder2 {
        ImageView iconView;
        SkeletonViewHolder(View root) {
            // The holder casts the root view itself, so the inflated layout's root must be an
            // ImageView.
            iconView = (ImageView) root;
        }
    }

    @Override
    public void bindView(ViewHolder2 holder, ListItem model, View view, int position) {

        // Data that is null or not an Integer leaves the row as inflated.
        if (model == null || !(model.getData() instanceof Integer)) {
            return;
        }

        if (holder instanceof SkeletonViewHolder) {
            try {
                ((SkeletonViewHolder) holder).iconView.setImageResource((int) model.getData());
            } catch (Exception exception) {
                // A failure while setting the image is printed, and the row keeps whatever image
                // it had.
                exception.printStackTrace();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parent) {
        return inflater.inflate(R.layout.host_item_skeleton_loading, parent, false);
    }

    @Override
    public ViewHolder2 createHolder(View view) {
        return new SkeletonViewHolder(view);
    }
}
