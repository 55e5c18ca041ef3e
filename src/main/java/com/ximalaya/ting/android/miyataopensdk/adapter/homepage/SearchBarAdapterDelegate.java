/*
 * Binds the home page search bar: a search field, a profile icon and a history icon. The search
 * field opens SearchFragment with the model's id. The profile icon opens MineFragment when the
 * user is logged in, and otherwise clears the login state. The history icon opens HistoryFragment.
 * The two icon clicks send traces 37373 and 37374, and each of the three click handlers first
 * passes ClickFilter to drop repeated taps.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.fragment.HistoryFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.MineFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.SearchFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.trace2.TraceBuilder;

public class SearchBarAdapterDelegate implements ItemProvider {

    private final BaseFragment2 fragment;

    public SearchBarAdapterDelegate(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    static class SearchBarViewHolder extends ViewHolder2 {
        View rootView;
        LinearLayout searchView;
        ImageView personView, historyView;

        SearchBarViewHolder(View root) {
            rootView = root;
            searchView = (LinearLayout) root.findViewById(R.id.main_ll_search);
            personView = (ImageView) root.findViewById(R.id.main_iv_person);
            historyView = (ImageView) root.findViewById(R.id.main_iv_history);
        }
    }

    @Override
    public void bindView(ViewHolder2 holder, ListItem model, View view, int position) {
        if (holder == null || model == null || model.getData() == null) {
            return;
        }

        if (holder instanceof SearchBarViewHolder) {
            if (!(model.getData() instanceof HomePageModel)) {
                return;
            }
            SearchBarViewHolder searchBarViewHolder = (SearchBarViewHolder) holder;
            HomePageModel homePageModel = (HomePageModel) model.getData();
            // Both icons are hidden when the SDK config loginType is 1 and shown for any other
            // value. The config is read again on every bind.
            searchBarViewHolder.personView.setVisibility(XmUISdk.getConfigModel().loginType == 1 ? View.GONE : View.VISIBLE);
            searchBarViewHolder.historyView.setVisibility(XmUISdk.getConfigModel().loginType == 1 ? View.GONE : View.VISIBLE);
            // 开始搜索
            searchBarViewHolder.searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                        return;
                    }

                    if (homePageModel != null) {
                        // The model id is passed to the search page as a String.
                        fragment.startFragment(SearchFragment.newInstance(homePageModel.getId() + ""));
                    }

                }
            });
            // 头像按钮点击
            searchBarViewHolder.personView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                        return;
                    }

                    // The trace is sent before the login check, so it is counted whether or not
                    // the page opens.
                    new TraceBuilder().click(37373).addParam("currPage", "homePage").send();

                    if (LoginManager.isLoggedIn()) {
                        fragment.startFragment(new MineFragment());
                    } else {
                        // When the user is not logged in, no page opens; only
                        // LoginManager.clearLogin runs.
                        LoginManager.clearLogin();
                    }
                }
            });

            searchBarViewHolder.historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                        return;
                    }
                    new TraceBuilder().click(37374).addParam("currPage", "homePage").send();
                    fragment.startFragment(new HistoryFragment());
                }
            });

        }
    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parent) {
        return inflater.inflate(R.layout.main_layout_home_page_search, parent, false);
    }

    @Override
    public ViewHolder2 createHolder(View view) {
        return createViewHolder(view);
    }

    public SearchBarViewHolder createViewHolder(View view) {
        return new SearchBarViewHolder(view);
    }

}
