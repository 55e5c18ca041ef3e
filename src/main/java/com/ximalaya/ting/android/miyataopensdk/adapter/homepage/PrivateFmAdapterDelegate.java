/*
 * Binds the home page private FM card: the title and intro of a HomePagePrivateFMItem taken from a
 * HomePageModel. Tapping the card opens OneKeyListenFragment for that scene and sends click trace
 * 37395. Every bind that gets past the checks sends exposure trace 37396 with exploreType 1.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.OneKeyListenFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePagePrivateFMItem;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.trace2.TraceBuilder;

public class PrivateFmAdapterDelegate implements ItemProvider {
    private static final String TAG = PrivateFmAdapterDelegate.class.getSimpleName();

    private BaseFragment2 fragment;
    /**
     * Overwritten on each bind, so it holds only the item bound most recently.
     */
    private HomePagePrivateFMItem currentItem;

    public PrivateFmAdapterDelegate(BaseFragment2 fragment) {
        this.fragment = fragment;
    }


    static class PrivateFmViewHolder extends ViewHolder2 {
        View rootView;
        TextView titleView, descriptionView;

        PrivateFmViewHolder(View root) {
            rootView = root;
            titleView = (TextView) root.findViewById(R.id.main_tv_fm_title);
            descriptionView = (TextView) root.findViewById(R.id.main_tv_fm_description);
        }
    }

    @Override
    public void bindView(ViewHolder2 holder, ListItem model, View view, int position) {
        if (holder == null || model == null || model.getData() == null) {
            return;
        }

        // Any holder type other than PrivateFmViewHolder is left untouched.
        if (holder instanceof PrivateFmViewHolder) {
            if (!(model.getData() instanceof HomePageModel)) {
                return;
            }

            PrivateFmViewHolder privateFmViewHolder = (PrivateFmViewHolder) holder;
            HomePageModel homePageModel = (HomePageModel) model.getData();

            try {
                // If the item is not a HomePagePrivateFMItem, the cast throws, the error is
                // printed and the card stays unbound.
                currentItem = (HomePagePrivateFMItem) homePageModel.getItem();
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }

            if (currentItem == null) {
                return;
            }

            privateFmViewHolder.titleView.setText(currentItem.sceneName);
            privateFmViewHolder.descriptionView.setText(currentItem.sceneIntro);
            // The click listener captures this local copy, not the field, so each card opens its
            // own scene even after later binds replace currentItem.
            final HomePagePrivateFMItem boundItem = currentItem;
            privateFmViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat clicks that ClickFilter rejects are ignored.
                    if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                        return;
                    }

                    // The numeric sceneId is turned into a String through concatenation with "".
                    fragment.startFragment(OneKeyListenFragment.newInstance(boundItem.sceneId + "", boundItem.sceneName));
                    new TraceBuilder().click(37395).addParam("sceneId", boundItem.sceneId + "").addParam("sceneName", boundItem.sceneName)
                            .addParam("currPage", "homePage").send();
                }
            });

            // Sent on every successful bind, so rebinding the same card reports it again.
            new TraceBuilder().setMetaId(37396).setEventName("slipPage").addParam("sceneId", currentItem.sceneId + "").addParam("sceneName", currentItem.sceneName)
                    .addParam("currPage", "homePage").addParam("exploreType", "1").send();

        }
    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parent) {
        return inflater.inflate(R.layout.main_layout_home_page_fm, parent, false);
    }

    @Override
    public ViewHolder2 createHolder(View view) {
        return createViewHolder(view);
    }

    public PrivateFmViewHolder createViewHolder(View view) {
        return new PrivateFmViewHolder(view);
    }

}
