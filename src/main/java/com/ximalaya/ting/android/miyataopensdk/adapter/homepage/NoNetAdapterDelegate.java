/*
 * Shows a no-network placeholder row that fills one screen height, and tapping it asks the owning
 * fragment to refresh. The holder carries no views because bindView sets the listener directly on
 * the row view it is given.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;

public class NoNetAdapterDelegate implements ItemProvider {

    private BaseFragment fragment;

    public NoNetAdapterDelegate(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(ViewHolder2 holder, ListItem model, View view, int position) {

        // 用户点击刷新
        view.setOnClickListener(view1 -> {
            if (fragment != null) {
                // The fragment is null-checked at click time because the constructor accepts any
                // value.
                fragment.onRefresh();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parent) {
        // 撑开一屏幕无网状态
        View view = inflater.inflate(R.layout.host_no_net_layout, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = -1;
        // Uses the fragment's own height once it has been laid out (greater than 0), and otherwise
        // the screen's long side. Either way the placeholder covers the visible page.
        if (fragment != null && fragment.getView() != null && fragment.getView().getHeight() > 0) {
            params.height = fragment.getView().getHeight();
        } else {
            params.height = DisplayUtil.getScreenLongSide(parent.getContext());
        }
        return view;
    }

    @Override
    public ViewHolder2 createHolder(View view) {

        return new ViewHolder2();
    }

}
