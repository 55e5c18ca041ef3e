/*
 * Fills one home-page module row from a HomePageModel. bindView merges any qualifying ad albums
 * into the module's items, sizes the grid from the configured per-row count, fills the header,
 * wires the more button to a category or column page, and shows an optional native ad. The column
 * count and widths are set on the provider first and then copied into the row's WindowItemAdapter,
 * so they must be computed before that adapter is built or given items. The list from the latest
 * bind is also kept, so that reportListenDuration, timed by recordStartTime and onStop, can log
 * browse exposure per album.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;
import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.calabash.CategoryOrColumnFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageSubItemConfig;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageWindowItem;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.view.RecyclerViewCanDisallowIntercept;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds one home-page "window" module: a header with title, subtitle, icon and a "more" button, a
 * grid of album cards, and an optional native ad. Column count and card sizes are computed on this
 * provider at each bindView and handed to that module's grid adapter, which keeps its own copy.
 */
public class HomePageWindowAdapterProvider extends BaseAdapterProvider implements ItemProvider<ViewHolder2, HomePageModel> {

    /**
     * Host fragment; click handlers call its startFragment and expandMain.
     */
    private final BaseFragment2 fragment;
    /**
     * The fragment's activity, or the top activity from ActivityStack when the fragment or its
     * activity is missing. It is used for dp conversion, image loading and player calls.
     */
    private Context context;
    /**
     * Column count of the module bound last, from 1 to 3. It starts at 3 and is set again in every
     * bindView before the grid adapter copies it.
     */
    private int spanCount = 3;
    private final int screenWidth;
    /**
     * Full cell width and square cover width for the module bound last; both are recomputed in
     * each bindView.
     */
    private int itemWidth;
    private int contentWidth;
    private final int tagWidth;
    private final int tagHeight;
    /**
     * 27 dp taken off a column's width to get the cover width when the grid has two columns.
     */
    private final int gapForTwoColumns;
    private final int maskHeight;
    private final int playIconSize;
    private final int iconPadding;
    /**
     * Items from the most recent bindView only, after ad merging. Binding another module replaces
     * them, and reportListenDuration reports whatever is here.
     */
    private List<HomePageWindowItem> items;
    /**
     * 17 dp of padding put on the outer side of the first and last columns.
     */
    private final int edgePadding;

    /**
     * Start of the span that reportListenDuration measures; it stays 0 until recordStartTime runs.
     */
    public long startTimeMillis;

    public HomePageWindowAdapterProvider(BaseFragment2 fragment) {
        this.fragment = fragment;
        if (fragment != null)
            context = fragment.getActivity();
        if (context == null)
            context = ActivityStack.getTopActivity();
        // Every pixel size is converted from dp once, here, using the density of the context
        // chosen above.
        this.edgePadding = DisplayUtil.dp2px(context, 17f);
        // The short side is used so column widths stay the same in either orientation.
        screenWidth = DisplayUtil.getScreenShortSide(context);
        tagWidth = DisplayUtil.dp2px(context, 46f);//46
        tagHeight = DisplayUtil.dp2px(context, 24f);
        gapForTwoColumns = DisplayUtil.dp2px(context, 25f + 2f);
        maskHeight = DisplayUtil.dp2px(context, 42f);
        playIconSize = DisplayUtil.dp2px(context, 35f);
        iconPadding = DisplayUtil.dp2px(context, 5f);
    }

    @Override
    public void bindView(ViewHolder2 holder, ListItem<HomePageModel> listItem, View parent, int position) {
        // Nothing is reset on missing data, so a recycled holder keeps what it showed before.
        if (holder == null || listItem == null || listItem.getData() == null) return;
        HomePageSubItemConfig config = listItem.getData().getConfig();
        List<HomePageWindowItem> items = (List<HomePageWindowItem>) listItem.getData().getItem();
        // A null config or an empty item list also returns early without touching the views.
        if (config == null || CommonUtils.isEmpty(items)) return;
        List<HomePageWindowItem> list = new ArrayList<>();

        // eType and showCount stay 0 unless an ad block qualifies; they are passed to the more
        // page either way.
        int eType = 0;
        int showCount = 0;
        ArrayList<Album> mExAlbums = new ArrayList<>();
        // Ad albums are merged only when every ad field is present and the effect type matches the
        // module: contentType 3 needs effect type 1 and contentType 10 needs effect type 2. For
        // example, contentType 3 with effectTypes [2] skips the merge.
        if (listItem.getData().getAudioAdData() != null
                && listItem.getData().getAudioAdData().exAlbums != null
                && listItem.getData().getAudioAdData().effectTypes != null
                && listItem.getData().getAudioAdData().effectTypes.size() > 0
                && ((config.contentType == 3 && listItem.getData().getAudioAdData().effectTypes.contains(1)) || (config.contentType == 10 && listItem.getData().getAudioAdData().effectTypes.contains(2)))) {
            eType = listItem.getData().getAudioAdData().showIndex;
            showCount = listItem.getData().getAudioAdData().showCount;
            mExAlbums.addAll(listItem.getData().getAudioAdData().exAlbums);
        }
        // Merges ad albums into the list. Source items are de-duplicated by albumId. After every
        // showIndex-th source item (counted from 1), the next ad album is inserted (none when
        // showIndex is 0). If that album is already in the list, the existing card is flagged as an
        // extension instead, so no duplicate is added. Either way the ad album is used up. Example:
        // showIndex 3, items A..F, ad albums X and Y give A B C X D E F Y.
        if (mExAlbums.size() > 0) {
            // Maps albumId to its index in list; it is used both to drop duplicates and to find an
            // existing card to flag.
            Map<Long, Integer> map = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                if (!map.containsKey(items.get(i).albumId)) {
                    list.add(items.get(i));
                    map.put(items.get(i).albumId, list.size() - 1);
                }
                // The slot test uses the source index i, so duplicates skipped above still count
                // toward showIndex.
                if (listItem.getData().getAudioAdData().showIndex > 0
                        && (i + 1) % listItem.getData().getAudioAdData().showIndex == 0
                        && mExAlbums.size() > 0) {
                    if (!map.containsKey(mExAlbums.get(0).getId())) {
                        mExAlbums.get(0).setExtension(true);
                        list.add(HomePageWindowItem.toItem(mExAlbums.get(0)));
                        // Recording the new card's index lets a later ad album with the same id
                        // flag this card instead of adding another.
                        map.put(mExAlbums.get(0).getId(), list.size() - 1);
                    } else {
                        HomePageWindowItem windowItem = list.get(map.get(mExAlbums.get(0).getId()));
                        windowItem.isExtension = true;
                    }
                    // Taking the head moves the next ad album up for the next slot; ad albums
                    // still left when the source items run out are dropped.
                    mExAlbums.remove(0);
                }
            }
            // Only the merged list is capped at displayRowNum × perRowDisplayNum. With 2 rows of
            // 3, A B C X D E F Y becomes A B C X D E. subList returns a view over the merged list.
            list = list.subList(0, Math.min(config.displayRowNum * config.perRowDisplayNum, list.size()));
        } else {
            // Without ad albums the items are used as given, with no dedupe and no row cap.
            list.addAll(items);
        }
        this.items = list;
        String title = config.title;
        String subTitle = config.subTitle;
        String titleIcon = config.titleIcon;
        WindowViewHolder v = (WindowViewHolder) holder;
        // For example, perRowDisplayNum 4 gives 3 columns and 2 gives 2, while 0 or a negative
        // value falls back to 3.
        spanCount = Math.min(config.perRowDisplayNum, 3);
        if (spanCount <= 0) {
            spanCount = 3;
        }
        // width is again the short side, so itemWidth and contentWidth share one base.
        int width = DisplayUtil.getScreenShortSide(context);
        // On a 1080 px short side at 3 px per dp, 3 columns give itemWidth 360 and contentWidth
        // 360 − 72 (24 dp) = 288. 2 columns give 540 and 540 − 81 (27 dp) = 459, and 1 column
        // gives 1080 − 72 = 1008.
        itemWidth = width / spanCount;
        contentWidth = screenWidth / spanCount - (spanCount == 2 ? gapForTwoColumns : tagHeight);
        v.recyclerView.setNestedScrollingEnabled(false);
        // A new GridLayoutManager is set on every bind, so a recycled row takes the new column
        // count.
        v.recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        // A recycled holder keeps its adapter while its moduleName matches the title. Only the
        // item list is swapped then, followed by a full refresh.
        if (v.recyclerView.getAdapter() == null
                || !TextUtils.equals(((WindowItemAdapter) v.recyclerView.getAdapter()).moduleName, title)) {
            // Building the adapter here copies the spanCount and widths computed just above, which
            // is why this step comes after the sizing.
            v.recyclerView.setAdapter(new WindowItemAdapter(list, title, context));
        } else {
            ((WindowItemAdapter) v.recyclerView.getAdapter()).setItems(list);
        }
        // Icon, subtitle and title are each hidden when empty, so the header drops the parts it
        // has no data for.
        if (TextUtils.isEmpty(titleIcon)) {
            v.icon.setVisibility(View.GONE);
        } else {
            v.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).loadImage(v.icon, titleIcon, -1);
        }

        if (TextUtils.isEmpty(subTitle)) {
            v.subtitle.setVisibility(View.GONE);
        } else {
            v.subtitle.setVisibility(View.VISIBLE);
            v.subtitle.setText(subTitle);
        }

        if (TextUtils.isEmpty(title)) {
            v.title.setVisibility(View.GONE);
        } else {
            v.title.setVisibility(View.VISIBLE);
            v.title.setText(title);
        }

        if (config.channelAd != null && !TextUtils.isEmpty(config.channelAd.getPicUrl())) {
            ImageLoader.getInstance(context).loadImage(v.channelImage, config.channelAd.getPicUrl(), -1);
            v.channelImage.setVisibility(View.VISIBLE);
            // This channel-ad exposure event is sent on every bind that shows the channel image.
            new TraceBuilder().setMetaId(37507).setEventName("slipPage")
                    .addParam("currPage", "homePage")
                    .addParam("exploreType", "1")
                    .addParam("type", "直客")
                    .addParam("isAd", "true")
                    .send();
        } else {
            v.channelImage.setVisibility(View.GONE);
        }
        // Copies of eType and showCount for the lambda, which needs effectively final values.
        int finalEType = eType;
        int finalShowCount = showCount;
        v.moreButton.setOnClickListener(v1 -> {
            if (ClickFilter.getInstance().checkRepeatClick(v1)) {
                // contentType 10 opens page type 3 by sourceId and contentType 3 opens a column by
                // columnId. Any other type opens nothing but still sends the click event.
                if (config.contentType == 10) {
                    fragment.startFragment(CategoryOrColumnFragment.newInstanceWithPageType(3,"", config.title, config.sourceId, finalEType, finalShowCount));
                } else if (config.contentType == 3) {
                    fragment.startFragment(CategoryOrColumnFragment.newInstance(String.valueOf(config.columnId), config.title, config.sourceId, finalEType, finalShowCount));
                }
                new TraceBuilder().click(37380).addParam("moduleName", title).addParam("currPage", "homePage").send();
            }
        });
        // The ad is wrapped in a bare item only so bindNativeAd can be reused; with no ad the
        // whole ad block is hidden.
        if (config.winMainAd != null) {
            HomePageWindowItem windowItem = new HomePageWindowItem();
            windowItem.iNativeAd = config.winMainAd;
            bindNativeAd(v, windowItem);
        } else {
            v.feedLayout.setVisibility(View.GONE);
        }

        // Module exposure event, sent on each bind whether or not the module was bound before.
        new TraceBuilder().setMetaId(37379).setEventName("slipPage")
                .addParam("moduleName", title)
                .addParam("currPage", "homePage")
                .addParam("exploreType", "1")
                .send();
    }

    /**
     * Shows the ad block with the ad's title and cover. For image mode 3 it also adds the ad's own
     * video view, muted and not looped, filling the container.
     */
    private void bindNativeAd(WindowViewHolder holder, HomePageWindowItem item) {
        INativeAd iNativeAd = item.iNativeAd;
        if (iNativeAd != null) {
            holder.feedLayout.setVisibility(View.VISIBLE);
            holder.adTitle.setText(iNativeAd.getTitle());
            ImageLoader.getInstance(context).loadImage(holder.image, iNativeAd.getCover(), -1);

            boolean isVideo = iNativeAd.getImageMode() == 3;
            // The container is emptied first so a rebound holder never stacks an earlier video
            // view.
            holder.videoContainer.removeAllViews();
            if (isVideo) {
                XmVideoOption option = XmVideoOption.VideoOptionBuilder.newBuilder()
                        .playMute(true)
                        .playLooper(false)
                        .showEnd(true)
                        .build();
                View videoView = iNativeAd.getAdView(context, option);
                if (videoView != null) {
                    holder.videoContainer.addView(videoView, new ViewGroup.LayoutParams(-1, -1));
                }
            }
            // The feed layout is registered as the ad's clickable view, together with 100×40 px
            // layout params anchored top-right. The interaction callbacks are empty.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 40);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            iNativeAd.bindAdToView(holder.feedLayout, new ArrayList<View>() {{
                add(holder.feedLayout);
            }}, params, new INativeAd.IAdInteractionListener() {
                @Override
                public void onAdClicked(View view, INativeAd iNativeAd, boolean isAiClick) {
                }

                @Override
                public void onAdShow(INativeAd iNativeAd) {
                }

                @Override
                public void onADStatusChanged(INativeAd iNativeAd) {
                }
            });
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        return inflater.inflate(R.layout.main_layout_home_page_window, parent, false);
    }

    @Override
    public ViewHolder2 createHolder(View parent) {
        return new WindowViewHolder(parent);
    }

    /**
     * Ends the timed span by reporting it. startTimeMillis is not reset, so a later report
     * measures from the same start.
     */
    public void onStop() {
        reportListenDuration();
    }

    /**
     * Starts the span that onStop later reports.
     */
    public void recordStartTime() {
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Reports only spans longer than 1 s and shorter than 1 h. For example, 95,400 ms logs 95 s
     * for each album. If recordStartTime never ran, the start is 0, the span exceeds an hour and
     * nothing is sent.
     */
    public void reportListenDuration() {
        long duration = System.currentTimeMillis() - startTimeMillis;
        if (duration < 1000 * 60 * 60 && duration > 1000 && items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                HomePageWindowItem homePageWindowItem = items.get(i);
                // Items with albumId 0 are skipped. An unmerged list can repeat an album, and each
                // repeat is reported again.
                if (homePageWindowItem.albumId != 0) {
                    Album album = homePageWindowItem.toAlbum();
                    BrowseRecordManager.getInstance().recordExposure(String.valueOf(homePageWindowItem.albumId), "", (int) (duration / 1000),
                            3, album);
                }
            }
        }
    }

    /**
     * Module views found once by id; image, adTitle and videoContainer belong to the native ad
     * block.
     */
    public static class WindowViewHolder extends ViewHolder2 {
        RecyclerViewCanDisallowIntercept recyclerView;
        TextView title;
        TextView subtitle;
        ImageView icon;
        TextView moreButton;
        ImageView channelImage;
        FrameLayout feedLayout;
        ImageView image;
        TextView adTitle;
        ViewGroup videoContainer;

        public WindowViewHolder(View parent) {
            recyclerView = parent.findViewById(R.id.main_rv_items);
            title = parent.findViewById(R.id.main_tv_title);
            subtitle = parent.findViewById(R.id.main_tv_subtitle);
            icon = parent.findViewById(R.id.main_iv_icon);
            moreButton = parent.findViewById(R.id.main_tv_more);
            channelImage = parent.findViewById(R.id.iv_channel);
            feedLayout = parent.findViewById(R.id.main_feed_lay);
            image = parent.findViewById(R.id.image);
            adTitle = parent.findViewById(R.id.title);
            videoContainer = parent.findViewById(R.id.main_video_view);
        }
    }


    /**
     * Grid adapter for the album cards. It copies the outer provider's spanCount, itemWidth and
     * contentWidth when it is made and when its items are set, so each grid keeps its own module's.
     */
    public class WindowItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<HomePageWindowItem> items;
        private final Context context;
        private final String moduleName;
        private int spanCount = HomePageWindowAdapterProvider.this.spanCount;
        private int itemWidth = HomePageWindowAdapterProvider.this.itemWidth;
        private int contentWidth = HomePageWindowAdapterProvider.this.contentWidth;

        public WindowItemAdapter(List<HomePageWindowItem> items, String moduleName, Context context) {
            this.items = items;
            this.context = context;
            this.moduleName = moduleName;
        }

        /**
         * Used when a reused holder shows a module with the same title: it swaps the list, copies
         * the provider's current sizes again, and rebinds every cell.
         */
        public void setItems(List<HomePageWindowItem> items) {
            this.items = items;
            spanCount = HomePageWindowAdapterProvider.this.spanCount;
            itemWidth = HomePageWindowAdapterProvider.this.itemWidth;
            contentWidth = HomePageWindowAdapterProvider.this.contentWidth;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_layout_home_page_window_item, parent, false);
            return new WindowItemViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // For an empty list or a null item the cell keeps its previous content.
            if (CommonUtils.isEmpty(items)) return;
            HomePageWindowItem item = items.get(position);
            if (item == null) return;
            WindowItemViewHolder windowItemViewHolder = ((WindowItemViewHolder) holder);
            if (windowItemViewHolder.itemView instanceof LinearLayout) {
                // A cell's column is position % spanCount. With 3 columns, positions 0 and 3 sit
                // at the left edge with left padding, 2 and 5 at the right edge aligned right, and
                // 1 and 4 are centered. With 2 columns there is no middle column, and with 1
                // column every cell takes the first branch.
                if (position % spanCount == 0) {
                    windowItemViewHolder.itemView.setPadding(edgePadding, 0, 0, 0);
                    ((LinearLayout) windowItemViewHolder.itemView).setGravity(Gravity.NO_GRAVITY);
                } else if (position % spanCount == spanCount - 1) {
                    windowItemViewHolder.itemView.setPadding(0, 0, edgePadding, 0);
                    ((LinearLayout) windowItemViewHolder.itemView).setGravity(Gravity.RIGHT);
                } else {
                    windowItemViewHolder.itemView.setPadding(0, 0, 0, 0);
                    ((LinearLayout) windowItemViewHolder.itemView).setGravity(Gravity.CENTER_HORIZONTAL);
                }
                // The cell spans the full column width, while the content block and the square
                // cover take contentWidth; the difference becomes the gap.
                ViewGroup.LayoutParams layoutParams = windowItemViewHolder.itemView.getLayoutParams();
                layoutParams.width = itemWidth;
                windowItemViewHolder.itemView.setLayoutParams(layoutParams);
                RelativeLayout contentView = windowItemViewHolder.itemView.findViewById(R.id.main_rl_content);
                layoutParams = contentView.getLayoutParams();
                layoutParams.width = contentWidth;
                contentView.setLayoutParams(layoutParams);
                RoundImageView coverView = windowItemViewHolder.itemView.findViewById(R.id.main_iv_album_cover);
                layoutParams = coverView.getLayoutParams();
                layoutParams.width = layoutParams.height = contentWidth;
                coverView.setLayoutParams(layoutParams);
            }
            // Two or fewer columns get a larger tag, mask, play-count text and play icon; more columns
            // get the layout's sizes back.
            if (spanCount <= 2) {
                windowItemViewHolder.albumTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                ViewGroup.LayoutParams layoutParams1 = windowItemViewHolder.albumTag.getLayoutParams();
                layoutParams1.width = tagWidth;
                layoutParams1.height = tagHeight;
                windowItemViewHolder.albumTag.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams2 = windowItemViewHolder.mask.getLayoutParams();
                layoutParams2.height = maskHeight;
                windowItemViewHolder.mask.setLayoutParams(layoutParams2);

                windowItemViewHolder.playCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                windowItemViewHolder.playCount.setCompoundDrawablePadding(iconPadding);
                ViewGroup.LayoutParams layoutParams3 = windowItemViewHolder.playState.getLayoutParams();
                layoutParams3.width = playIconSize;
                layoutParams3.height = playIconSize;
                windowItemViewHolder.playState.setLayoutParams(layoutParams3);
            } else {
                windowItemViewHolder.albumTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                ViewGroup.LayoutParams layoutParams1 = windowItemViewHolder.albumTag.getLayoutParams();
                layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                windowItemViewHolder.albumTag.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams2 = windowItemViewHolder.mask.getLayoutParams();
                // These smaller sizes are converted on each bind, unlike the larger sizes cached
                // on the provider.
                layoutParams2.height = DisplayUtil.dp2px(context, 24f);
                windowItemViewHolder.mask.setLayoutParams(layoutParams2);

                windowItemViewHolder.playCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                windowItemViewHolder.playCount.setCompoundDrawablePadding(0);
                ViewGroup.LayoutParams layoutParams3 = windowItemViewHolder.playState.getLayoutParams();
                layoutParams3.width = DisplayUtil.dp2px(context, 22f);
                layoutParams3.height = DisplayUtil.dp2px(context, 22f);
                windowItemViewHolder.playState.setLayoutParams(layoutParams3);
            }
            // The default album drawable stands in until the cover loads.
            ImageLoader.getInstance(context).loadImage(windowItemViewHolder.albumCover, item.coverUrlLarge, R.drawable.framework_default_album);
            windowItemViewHolder.playCount.setText(FormatUtils.formatCount(item.playCount));
            AlbumPurchaseHelper.setPaidBadge(windowItemViewHolder.albumTag, item.toAlbum());
            // Only the album now in the player, and only while it plays, shows the pause drawable;
            // every other cell shows the playing drawable.
            if (PlayerControl2.isCurrentAlbum(context, item.albumId)) {
                if (XmPlayerManager.getInstance(context).isPlaying()) {
                    windowItemViewHolder.playState.setImageResource(R.drawable.main_ic_play_pause_window);
                } else {
                    windowItemViewHolder.playState.setImageResource(R.drawable.main_ic_play_playing_window);
                }
            } else {
                windowItemViewHolder.playState.setImageResource(R.drawable.main_ic_play_playing_window);
            }
            // The extension tag marks cards that were added from, or matched, an ad album in the
            // merge.
            windowItemViewHolder.extensionTag.setVisibility(item.isExtension ? View.VISIBLE : View.GONE);
            // The listeners are set again on every bind and capture this bind's item and position;
            // the position is reported 1-based.
            windowItemViewHolder.playState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.getInstance().checkRepeatClick(v)) {
                        // For the current album, playback is toggled; otherwise the album is
                        // started by default. The status in each event is read after that call, so
                        // it reflects the new state.
                        fragment.expandMain();
                        if (PlayerControl2.isCurrentAlbum(context, item.albumId)) {
                            PlayerControl2.togglePlayback(context);
                            Track currentTrack = PlayerControl2.getCurrentTrack(context);
                            new TraceBuilder().click(37382).addParam("moduleName", moduleName).addParam("albumId", item.albumId + "")
                                    .addParam("trackId", currentTrack == null ? "-1" : currentTrack.getDataId() + "")
                                    .addParam("albumTitle", item.title)
                                    .addParam("trackTitle", currentTrack == null ? "-1" : currentTrack.getTrackTitle())
                                    .addParam("contentType", "album")
                                    .addParam("position", (position + 1) + "")
                                    .addParam("currPage", "homePage").addParam("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                                    .send();
                            return;
                        }
                        PlayerControl2.playAlbumDefault(context, item.toAlbum(), true);
                        Track currentTrack = PlayerControl2.getCurrentTrack(context);
                        new TraceBuilder().click(37382).addParam("moduleName", moduleName).addParam("albumId", item.albumId + "")
                                .addParam("trackId", currentTrack == null ? "-1" : currentTrack.getDataId() + "")
                                .addParam("albumTitle", item.title)
                                .addParam("trackTitle", currentTrack == null ? "-1" : currentTrack.getTrackTitle())
                                .addParam("contentType", "album").addParam("position", (position + 1) + "")
                                .addParam("currPage", "homePage").addParam("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                                .send();

                    }
                }
            });
            windowItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.getInstance().checkRepeatClick(v)) {
                        // Opens the album page, passing the card's extension flag and responseId
                        // along with its albumId.
                        AlbumPurchaseHelper.openAlbumPage(item.albumId, item.isExtension, item.responseId);
                        new TraceBuilder().click(37381).addParam("moduleName", moduleName).addParam("albumId", item.albumId + "")
                                .addParam("trackId", "-1")
                                .addParam("albumTitle", item.title)
                                .addParam("trackTitle", "-1")
                                .addParam("contentType", "album").addParam("position", (position + 1) + "").addParam("currPage", "homePage")
                                .send();
                    }
                }
            });
            // Finished albums show finishedView and a title that begins with eight spaces. Other
            // albums hide that view and show the plain title.
            if (item.isFinished) {
                SpannableString spannableString = new SpannableString(item.title);
                spannableString.setSpan(new LeadingMarginSpan.Standard(DisplayUtil.dp2px(HomePageWindowAdapterProvider.this.context, 25), 0), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                windowItemViewHolder.finishedView.setVisibility(View.VISIBLE);
                windowItemViewHolder.albumTitle.setText("        " + spannableString);
            } else {
                windowItemViewHolder.finishedView.setVisibility(View.GONE);
                windowItemViewHolder.albumTitle.setText(item.title);
            }
        }

        @Override
        public int getItemCount() {
            // Zero for a null or empty list.
            return CommonUtils.isEmpty(items) ? 0 : items.size();
        }
    }

    /**
     * Views of one album card, looked up once by id when the card is inflated.
     */
    static class WindowItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout content;
        RelativeLayout cover;
        TextView albumTitle;
        TextView finishedView;
        TextView playCount;
        ImageView albumCover;
        TextView albumTag;
        TextView extensionTag;
        ImageView playState;
        View mask;

        WindowItemViewHolder(View parent) {
            super(parent);
            content = parent.findViewById(R.id.main_rl_content);
            cover = parent.findViewById(R.id.mai_rl_cover);
            albumTitle = parent.findViewById(R.id.main_tv_album_title);
            finishedView = parent.findViewById(R.id.main_finish_tv);
            playCount = parent.findViewById(R.id.main_tv_album_play_num);
            albumCover = parent.findViewById(R.id.main_iv_album_cover);
            albumTag = parent.findViewById(R.id.main_item_album_tag);
            extensionTag = parent.findViewById(R.id.tv_extension_tg);
            playState = parent.findViewById(R.id.main_iv_play_state);
            mask = parent.findViewById(R.id.main_v_mask);
        }
    }
}
