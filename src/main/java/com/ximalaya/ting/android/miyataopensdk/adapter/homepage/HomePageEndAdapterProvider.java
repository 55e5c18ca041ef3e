/*
 * Builds the last row of the home-page list, a footer with two text links. createView inflates the
 * footer layout and createHolder wraps it in an EndViewHolder. bindView then makes each link push
 * a NativeHybridFragment for its own fixed page through the host fragment.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;

public class HomePageEndAdapterProvider implements ItemProvider {

    /**
     * Host fragment whose startFragment opens the hybrid pages when a link is tapped.
     */
    private BaseFragment2 fragment;

    public HomePageEndAdapterProvider(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewHolder2 createHolder(View root) {
        return newViewHolder(root);
    }

    @Override
    public void bindView(ViewHolder2 holder, ListItem listItem, View parent, int position) {
        // Holders of any other type are left untouched. The listeners are set again on every bind,
        // replacing those left on a recycled holder.
        if (holder instanceof EndViewHolder) {
            EndViewHolder v = (EndViewHolder) holder;
            v.privacyPolicyView.setOnClickListener(v1 -> {
                // The page opens only when ClickFilter's repeat-click check returns true;
                // otherwise the tap is dropped.
                if (!ClickFilter.getInstance().checkRepeatClick(v1))
                    return;
                fragment.startFragment(NativeHybridFragment.newInstance("https://passport.provider.example/page/privacy_policy"));
            });
            v.userAgreementView.setOnClickListener(v1 -> {
                if (!ClickFilter.getInstance().checkRepeatClick(v1))
                    return;
                fragment.startFragment(NativeHybridFragment.newInstance("https://passport.provider.example/page/register_rule"));
            });
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        return inflater.inflate(R.layout.main_layout_home_page_end, parent, false);
    }

    public EndViewHolder newViewHolder(View root) {
        return new EndViewHolder(root);
    }

    /**
     * Keeps the root and the two link TextViews, found once by id, so bindView does no lookups.
     */
    static class EndViewHolder extends ViewHolder2 {
        View root;
        TextView privacyPolicyView;
        TextView userAgreementView;

        EndViewHolder(View parent) {
            root = parent;
            privacyPolicyView = parent.findViewById(R.id.main_tv_privacy_policy);
            userAgreementView = parent.findViewById(R.id.main_tv_user_service_agreement);
        }

    }
}
