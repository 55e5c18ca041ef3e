/*
 * Builds the home-page grid of category shortcuts from a HomePageCategoryInfo row and opens a page
 * when a cell is tapped. createView inflates a layout holding an inner RecyclerView, and
 * createHolder wraps it. bindView reads the row's item list, chooses a column count capped at
 * five, derives a cell width from the screen's short side, and installs a fresh grid layout
 * manager and CalabashItemAdapter. The adapter sizes and aligns each cell by its column, loads its
 * icon and title, and sends an exposure trace on every bind. On a tap it picks a fragment by
 * jumpType, passing ad show index and count taken from the audioAdData that bindView stored;
 * spanCount, itemWidth and audioAdData are provider fields shared with the adapter, so the most
 * recent bindView decides them.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.calabash.CategoryOrColumnFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageCategoryInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageCategoryItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.view.GridHorizontalItemDecorationNew;
import com.ximalaya.ting.android.miyataopensdk.view.RecyclerViewCanDisallowIntercept;

import java.util.List;

public class HomePageCalabashAdapterProvider extends BaseAdapterProvider implements
        ItemProvider<HolderAdapter.ViewHolder2, HomePageModel> {
    private final Context context;
    private final BaseFragment2 fragment;
    private final ViewGroup container;
    /**
     * Padding of 10dp set on the outer side of cells in the first and last columns only.
     */
    private final int edgePadding;
    /**
     * Written by bindView and read when the adapter creates cell views, so cells take the width
     * computed by the latest bind.
     */
    private int itemWidth;
    /**
     * Starts at 5 and is overwritten on each bind; the adapter uses it both for the grid and for
     * the column test in bindItem.
     */
    private int spanCount = 5;
    /**
     * Read when a cell is clicked, not when it is bound, so a click uses the ad data of whichever
     * row was bound last.
     */
    private HomePageModel.AudioAdData audioAdData;
    public HomePageCalabashAdapterProvider(BaseFragment2 fragment,ViewGroup container) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.container = container;
        edgePadding = DisplayUtil.dp2px(context,10);
    }

    @Override
    public void bindView(HolderAdapter.ViewHolder2 holder, ListItem<HomePageModel> listItem, View convertView, int position) {
        if (holder == null ||  listItem == null) {
            return;
        }
        // The cast expects this entry's item to be a HomePageCategoryInfo; any other type throws
        // ClassCastException.
        HomePageCategoryInfo categoryInfo = (HomePageCategoryInfo) listItem.getData().getItem();
        if (categoryInfo == null) {
            return;
        }
        List<HomePageCategoryItem> list = categoryInfo.items;
        if (CommonUtils.isEmpty(list)) {
            return;
        }
        ItemListHolder itemListHolder = (ItemListHolder) holder;
        // Example: perRowDisplayNum 4 gives 4 columns, 8 is capped to 5, and 0 or a negative value
        // falls back to 5.
        spanCount = Math.min(categoryInfo.perRowDisplayNum, 5);
        if (spanCount <= 0) {
            spanCount = 5;
        }
        int verticalSpacing = DisplayUtil.dp2px(context, 22f);
        // Integer division, so with a 1080px short side and 5 columns each cell is 216px, and with
        // 4 columns 270px.
        itemWidth = DisplayUtil.getScreenShortSide(context) / spanCount;
        GridHorizontalItemDecorationNew decoration = new GridHorizontalItemDecorationNew(spanCount, 0, 0, verticalSpacing);
        // A new layout manager and adapter are set on every bind, so a recycled row rebuilds its
        // cells from the new list instead of reusing the old adapter.
        itemListHolder.recyclerView.setLayoutManager(new GridLayoutManager(context,spanCount,RecyclerView.VERTICAL,false));
        CalabashItemAdapter adapter = new CalabashItemAdapter(list,context);
        itemListHolder.recyclerView.setAdapter(adapter);
        // Stored after the adapter is set, but only read on click, so it is in place before any
        // cell can be tapped.
        audioAdData = listItem.getData().getAudioAdData();
    }

    @Override
    public View createView(LayoutInflater inflater, int itemViewType, ViewGroup container) {
        View view = inflater.inflate(R.layout.main_layout_home_page_calabash,
                container, false);
        View initView = view.findViewById(R.id.main_rv_items);
        // The inner list gets the outer container view only when the inflated view is a
        // RecyclerViewCanDisallowIntercept and a container was passed to the constructor.
        if (initView instanceof RecyclerViewCanDisallowIntercept && this.container != null) {
            ((RecyclerViewCanDisallowIntercept)initView).setDisallowInterceptTouchEventView(this.container);
        }
        return view;
    }

    @Override
    public HolderAdapter.ViewHolder2 createHolder(View view) {
        return new ItemListHolder(view);
    }

    /**
     * Holds only the inner list; the cell views inside it are held by CalabashItemViewHolder.
     */
    public static class ItemListHolder extends HolderAdapter.ViewHolder2 {
        RecyclerViewCanDisallowIntercept recyclerView;
        public ItemListHolder(View itemView) {
            recyclerView = itemView.findViewById(R.id.main_rv_items);
        }
    }

    /**
     * Inner, not static, so it reads the provider's itemWidth, spanCount, edgePadding, audioAdData
     * and host fragment directly.
     */
    public class CalabashItemAdapter extends RecyclerView.Adapter {
        private List<HomePageCategoryItem> items;
        private Context context;

        public CalabashItemAdapter(List<HomePageCategoryItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public CalabashItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_layout_home_page_calabash_item, parent, false);
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            // Overrides the width from the item layout so the columns split the screen's short
            // side evenly.
            layoutParams.width = itemWidth;
            inflate.setLayoutParams(layoutParams);
            return new CalabashItemViewHolder(inflate);
        }

        public void bindItem(CalabashItemViewHolder holder, int position) {
            if (CommonUtils.isEmpty(items)) {
                return;
            }
            HomePageCategoryItem item = items.get(position);
            if (item == null) {
                return;
            }
            if (holder.itemView instanceof LinearLayout) {
                // The column is position % spanCount; with 5 columns, positions 0 and 5 get left
                // padding, 4 and 9 get right padding and right gravity, and the rest are centred.
                // With one column every position matches the first branch.
                if (position % spanCount == 0) {
                    // 第一个
                    holder.itemView.setPadding(edgePadding, 0, 0, 0);
                    ((LinearLayout)holder.itemView).setGravity(Gravity.NO_GRAVITY);
                } else if (position % spanCount == spanCount - 1) {
                    // 最后一个
                    holder.itemView.setPadding(0, 0, edgePadding, 0);
                    ((LinearLayout)holder.itemView).setGravity(Gravity.RIGHT);
                } else {
                    // 中间的
                    holder.itemView.setPadding(0, 0, 0, 0);
                    ((LinearLayout)holder.itemView).setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
            ImageLoader.getInstance(context).loadImage(holder.iconView,item.icon,-1);
            holder.titleView.setText(item.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is acted on only when checkRepeatClick returns true; otherwise
                    // nothing opens and no click trace is sent.
                    if (ClickFilter.getInstance().checkRepeatClick(v)) {
                        // jumpType 11 opens a hybrid page for item.link, 3 a column page, 6 a
                        // category page and 10 a page of type 3; any other value opens nothing but
                        // still sends the click trace.
                        if (item.jumpType == 11) {
                            NativeHybridFragment fragment = NativeHybridFragment.newInstance(item.link);
                            HomePageCalabashAdapterProvider.this.fragment.startFragment(fragment);
                        } else if (item.jumpType == 3) {
                            int showIndex = 0;
                            int showCount = 0;
                            // Column pages get the ad index and count only when effectTypes
                            // contains 1; otherwise both stay 0.
                            if (audioAdData != null && audioAdData.effectTypes != null && audioAdData.effectTypes.contains(1)){
                                showIndex = audioAdData.showIndex;
                                showCount = audioAdData.showCount;
                            }
                            CategoryOrColumnFragment fragment = CategoryOrColumnFragment.newInstance(
                                    String.valueOf(item.columnId),
                                    item.name,
                                    item.sourceId, showIndex, showCount);
                            HomePageCalabashAdapterProvider.this.fragment.startFragment(fragment);
                        } else if (item.jumpType == 6) {
                            int showIndex = 0;
                            int showCount = 0;
                            if (audioAdData != null && audioAdData.effectTypes != null && audioAdData.effectTypes.contains(3)){
                                // The category must be listed in effectCategoryIds, or that list
                                // must be null or empty, which lets every category through.
                                // Example: with ids [12, 15], sourceId 15 passes and sourceId 20
                                // keeps both values at 0.
                                if ((audioAdData.effectCategoryIds != null && audioAdData.effectCategoryIds.contains(item.sourceId)) || (audioAdData.effectCategoryIds == null || audioAdData.effectCategoryIds.size() == 0)){
                                    showIndex = audioAdData.showIndex;
                                    showCount = audioAdData.showCount;
                                }

                            }
                            CategoryOrColumnFragment fragment = CategoryOrColumnFragment.newInstanceWithPageType(
                                    0,String.valueOf(item.categoryId),
                                    item.name,
                                    item.sourceId,showIndex,showCount);
                            HomePageCalabashAdapterProvider.this.fragment.startFragment(fragment);
                        } else if (item.jumpType == 10) {
                            int showIndex = 0;
                            int showCount = 0;
                            // For jumpType 10 the ad values apply when effectTypes contains 2,
                            // with no category filter.
                            if (audioAdData != null && audioAdData.effectTypes != null && audioAdData.effectTypes.contains(2)){
                                showIndex = audioAdData.showIndex;
                                showCount = audioAdData.showCount;
                            }
                            CategoryOrColumnFragment fragment = CategoryOrColumnFragment.newInstanceWithPageType(
                                    3,"",
                                    item.name,
                                    item.sourceId, showIndex, showCount);
                            HomePageCalabashAdapterProvider.this.fragment.startFragment(fragment);
                        }

                        // Position is sent 1-based, so the cell at position 0 reports "1".
                        new TraceBuilder().click(37377)
                                .addParam("item",item.name)
                                .addParam("position",""+(position +1))
                                .addParam("currPage","homePage")
                                .send();
                    }
                }
            });
            // Sent each time a cell is bound, so scrolling a cell off screen and back sends it
            // again.
            new TraceBuilder().setMetaId(37378)
                    .setEventName("slipPage")
                    .addParam("item",item.name)
                    .addParam("position",""+(position +1))
                    .addParam("currPage","homePage")
                    .addParam("exploreType","1")
                    .send();
        }

        @Override
        public int getItemCount() {
            // A null or empty list reports no cells, which also keeps bindItem from being called
            // with an index into it.
            if (CommonUtils.isEmpty(this.items)) {
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every holder here comes from createItemViewHolder, which only builds
            // CalabashItemViewHolder, so the cast matches.
            bindItem((CalabashItemViewHolder)holder,position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent,viewType);
        }
    }

    /**
     * Looks up the title and icon views once per cell view so bindItem does not search the view
     * tree on each bind.
     */
    static class CalabashItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        CalabashItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.main_tv_calabash_title);
            iconView = itemView.findViewById(R.id.main_iv_calabash_pic);
        }
    }

}
