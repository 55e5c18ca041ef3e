/*
 * Binds one home-page module row: a header with an icon, title, subtitle, optional channel-ad
 * image and a "more" link, above an inner vertical list that mixes albums with feed ads. bindView
 * builds that list in two passes. First it may merge extension albums from the model's audio-ad
 * data into the content items, removing duplicates by album id and cutting the result to the
 * configured row count. Then it places native ads from AdManager every mainListShowIndex items.
 * The final list goes into the items field, which reportListenStats walks to record per-album
 * exposure time measured from markListenStart. WindowItemAdapter draws each entry as an album row
 * or an ad row, depending on whether the entry carries an ad.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;
import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.calabash.CategoryOrColumnFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ItemProvider;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.ListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageContentListItem;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageSubItemConfig;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.view.RecyclerViewCanDisallowIntercept;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item provider for home-page module rows; createView inflates the row layout, createHolder wraps
 * it in a WindowViewHolder, and bindView fills it from one HomePageModel.
 */
public class HomePageContentListAdapterProvider extends BaseAdapterProvider implements ItemProvider<HolderAdapter.ViewHolder2, HomePageModel> {

    private final BaseFragment2 fragment;
    /**
     * List built by the most recent bindView call, ad entries included; each bind overwrites it,
     * so exposure reporting covers only the last bound module.
     */
    private List<HomePageContentListItem> items;
    protected Context context;


    /**
     * The context comes from the fragment's activity and falls back to the top activity when the
     * fragment is null or getActivity returns null.
     */
    public HomePageContentListAdapterProvider(BaseFragment2 fragment) {
        this.fragment = fragment;
        if (fragment != null) {
            context = fragment.getActivity();
        }
        if (context == null) {
            context = ActivityStack.getTopActivity();
        }
    }

    @Override
    public void bindView(HolderAdapter.ViewHolder2 holder, ListItem<HomePageModel> item, View view, int position) {
        if (holder == null || item == null || item.getData() == null) {
            return;
        }
        HomePageSubItemConfig subItemConfig = item.getData().getConfig();
        // Unchecked cast of the model payload; this local hides the items field until it is
        // assigned at the end of the method.
        List<HomePageContentListItem> items = (List<HomePageContentListItem>) item.getData().getItem();
        // Without a config or any content items, the header and the inner list are cleared.
        if (subItemConfig == null || CommonUtils.isEmpty(items)) {
            WindowViewHolder emptyHolder = (WindowViewHolder) holder;
            emptyHolder.iconView.setVisibility(View.GONE);
            emptyHolder.subtitleView.setVisibility(View.GONE);
            emptyHolder.titleView.setVisibility(View.GONE);
            emptyHolder.channelIconView.setVisibility(View.GONE);
            emptyHolder.moreView.setVisibility(View.GONE);
            emptyHolder.moreView.setOnClickListener(null);
            // Only an adapter that already exists is emptied; an empty row never gets a new
            // adapter.
            if (emptyHolder.itemsView.getAdapter() != null) {
                ((WindowItemAdapter) emptyHolder.itemsView.getAdapter()).setItems(new ArrayList<>());
            }
            return;
        }
        List<HomePageContentListItem> allItems = new ArrayList<>();
        List<Album> allDataList = new ArrayList<>();
        // showInex and showCount stay 0 unless the extension branch below sets them, and they are
        // later passed on to the "more" page.
        int showInex = 0;
        int showCount = 0;
        // Extension albums are used only if the audio-ad data has albums and a non-empty
        // effectTypes list, and effectTypes contains 1 for contentType 3 or 2 for contentType 10;
        // because && binds tighter than ||, each contentType is paired with its own effect type.
        if (item.getData().getAudioAdData() != null && item.getData().getAudioAdData().exAlbums != null &&
                item.getData().getAudioAdData().effectTypes != null &&
                item.getData().getAudioAdData().effectTypes.size() > 0 &&
                (subItemConfig.contentType == 3 && item.getData().getAudioAdData().effectTypes.contains(1) ||
                        (subItemConfig.contentType == 10 && item.getData().getAudioAdData().effectTypes.contains(2)))) {
            allDataList.addAll(item.getData().getAudioAdData().exAlbums);
            showInex = item.getData().getAudioAdData().showIndex;
            showCount = item.getData().getAudioAdData().showCount;
        }

        if (allDataList.size() > 0) {
            // Insert an extension album after every showIndex items; duplicates only get flagged
            Map<Long, Integer> extesionIndex = new HashMap<>();
            // The map links each album id already in allItems to its index there, so a source item
            // whose album id was seen before is dropped.
            for (int i = 0; i < items.size(); i++) {
                if (!extesionIndex.containsKey(items.get(i).albumId)) {
                    allItems.add(items.get(i));
                    extesionIndex.put(items.get(i).albumId, allItems.size() - 1);
                }

                // A showIndex of 0 or less inserts no extension albums. Otherwise an extension
                // album goes after every showIndex-th source item, whether or not that item was
                // kept. For example, with showIndex 2, items A B C D and extension albums X Y, the
                // result is A B X C D Y.
                if (item.getData().getAudioAdData().showIndex > 0
                        && (i + 1) % item.getData().getAudioAdData().showIndex == 0 && allDataList.size() > 0) {
                    // An extension album already present, as a source item or an earlier
                    // extension, is not added again; the existing entry is only flagged, so the
                    // list never holds the same album twice.
                    if (!extesionIndex.containsKey(allDataList.get(0).getId())) {
                        allDataList.get(0).setExtension(true);
                        allItems.add(HomePageContentListItem.toItem(allDataList.get(0)));
                        extesionIndex.put(allDataList.get(0).getId(), allItems.size() - 1);
                    } else {
                        allItems.get(extesionIndex.get(allDataList.get(0).getId())).isExtension = true;
                    }
                    // The head of allDataList is consumed either way, so each extension album is
                    // used at most once; any left over when the source items run out are dropped.
                    allDataList.remove(0);
                }
            }
            // Only this branch trims to displayRowNum, and subList returns a view of allItems. For
            // example, 5 merged items with displayRowNum 4 keep the first 4, and displayRowNum 0
            // gives an empty list. Without extension albums, items keeps its full length.
            items = allItems.subList(0, Math.min(subItemConfig.displayRowNum, allItems.size()));
        } else {
            allItems.addAll(items);
        }

        List<HomePageContentListItem> tempItems = new ArrayList<>();
        int listAdIndex = AdManager.getInstance(this.context).mainListShowIndex;
        List<INativeAd> mainListAds = AdManager.getInstance(this.context).mainListAds;
        // Each ad is wrapped in an otherwise empty item, so the inner adapter can tell ad entries
        // apart by a non-null iNativeAd.
        if (mainListAds != null && mainListAds.size() > 0) {
            for (int i = 0; i < mainListAds.size(); i++) {
                HomePageContentListItem adItem = new HomePageContentListItem();
                adItem.iNativeAd = mainListAds.get(i);
                tempItems.add(adItem);
            }
        }
        List<HomePageContentListItem> finalItems = new ArrayList<>();

        // Place one feed ad before every listAdIndex-th content item
        int addIndex = 0;
        // With listAdIndex 3, items A to G and ads P and Q, the result is A B C P D E F Q G. No ad
        // goes before the first item or after the last, and a listAdIndex of 0 places no ads,
        // which also keeps the modulo from dividing by zero.
        for (int i = 0; i < items.size(); i++) {
            if (i != 0 && listAdIndex != 0 && i % listAdIndex == 0 && tempItems.size() > addIndex) {
                finalItems.add(tempItems.get(addIndex));
                addIndex = addIndex + 1;
            }
            finalItems.add(items.get(i));
        }

        // Saved for reportListenStats, so exposure covers exactly the rows shown, ad entries
        // included.
        this.items = finalItems;

        String title = subItemConfig.title;
        String subTitle = subItemConfig.subTitle;
        String iconUrl = subItemConfig.titleIcon;
        WindowViewHolder viewHolder = ((WindowViewHolder) holder);

        // Turning off nested scrolling keeps the inner list from taking part in nested scrolling
        // with the outer page.
        viewHolder.itemsView.setNestedScrollingEnabled(false);
        // A new LinearLayoutManager is set on every bind.
        viewHolder.itemsView.setLayoutManager(new LinearLayoutManager(context));
        // An adapter is reused only when its moduleName matches the title; then only its list is replaced.
        if (viewHolder.itemsView.getAdapter() != null
                && TextUtils.equals(((WindowItemAdapter) viewHolder.itemsView.getAdapter()).moduleName, title)) {
            ((WindowItemAdapter) viewHolder.itemsView.getAdapter()).setItems(finalItems);
        } else {
            viewHolder.itemsView.setAdapter(new WindowItemAdapter(finalItems, title, context));
        }

        if (TextUtils.isEmpty(iconUrl)) {
            viewHolder.iconView.setVisibility(View.GONE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).loadImage(viewHolder.iconView, iconUrl, -1);
        }

        if (TextUtils.isEmpty(subTitle)) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(subTitle);
        }

        if (TextUtils.isEmpty(title)) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(title);
        }

        // The channel image is shown only when the channel ad has a picture URL; otherwise it is
        // hidden, so a recycled row does not keep an earlier image.
        if (subItemConfig.channelAd != null && !TextUtils.isEmpty(subItemConfig.channelAd.getPicUrl())) {
            ImageLoader.getInstance(context).loadImage(viewHolder.channelIconView, subItemConfig.channelAd.getPicUrl(), -1);
            viewHolder.channelIconView.setVisibility(View.VISIBLE);
            // This trace is sent on every bind that shows the channel image, so rebinding the row
            // reports it again.
            new TraceBuilder().setMetaId(37507).setEventName("slipPage")
                    .addParam("currPage", "homePage")
                    .addParam("exploreType", "1")
                    .addParam("type", "直客")
                    .addParam("isAd", "true")
                    .send();
        } else {
            viewHolder.channelIconView.setVisibility(View.GONE);
        }

        // The lambda below needs effectively final copies, because showInex and showCount are
        // reassigned above.
        int finalShowInex = showInex;
        int finalShowCount = showCount;
        viewHolder.moreView.setVisibility(View.VISIBLE);
        // The click listener is replaced on each bind, so it always captures this bind's config
        // and extension values.
        viewHolder.moreView.setOnClickListener(v -> {
            // The click goes ahead only when checkRepeatClick returns true.
            if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                return;
            }
            // contentType 10 opens a page of type 3 by sourceId, and contentType 3 opens one by
            // columnId. Any other contentType opens nothing but still sends the click trace.
            if (subItemConfig.contentType == 10) {
                fragment.startFragment(CategoryOrColumnFragment.newInstanceWithPageType(3, "",
                        subItemConfig.title, subItemConfig.sourceId, finalShowInex, finalShowCount));
            } else if (subItemConfig.contentType == 3) {
                fragment.startFragment(CategoryOrColumnFragment.newInstance(String.valueOf(subItemConfig.columnId),
                        subItemConfig.title, subItemConfig.sourceId, finalShowInex, finalShowCount));
            }
            new TraceBuilder().click(37384)
                    .addParam("moduleName", title)
                    .addParam("currPage", "homePage")
                    .send();
        });
        // The module exposure trace is sent each time the row is bound.
        new TraceBuilder().setMetaId(37383)
                .setEventName("slipPage")
                .addParam("moduleName", title)
                .addParam("currPage", "homePage")
                .addParam("exploreType", "1")
                .send();
    }

    @Override
    public View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        return inflater.inflate(R.layout.main_layout_home_page_content_list, parent, false);
    }

    @Override
    public HolderAdapter.ViewHolder2 createHolder(View view) {
        return new WindowViewHolder(view);
    }

    /**
     * Holds the header views and the inner list of one module row; the lookups run once per
     * created row.
     */
    public static class WindowViewHolder extends HolderAdapter.ViewHolder2 {
        ImageView iconView;
        ImageView channelIconView;
        TextView titleView;
        TextView subtitleView;
        TextView moreView;
        RecyclerViewCanDisallowIntercept itemsView;

        public WindowViewHolder(View view) {
            itemsView = view.findViewById(R.id.main_rv_items);
            titleView = view.findViewById(R.id.main_tv_title);
            moreView = view.findViewById(R.id.main_tv_more);
            subtitleView = view.findViewById(R.id.main_tv_subtitle);
            iconView = view.findViewById(R.id.main_iv_icon);
            channelIconView = view.findViewById(R.id.iv_channel);
        }
    }

    /**
     * Inner, non-static adapter so its click handlers can reach the outer fragment. moduleName is
     * the reuse key that bindView compares with the title, and it is also sent in the click
     * traces.
     */
    public class WindowItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HomePageContentListItem> items;
        private final Context context;
        private final String moduleName;

        public WindowItemAdapter(List<HomePageContentListItem> items, String moduleName, Context context) {
            super();
            this.items = items;
            this.context = context;
            this.moduleName = moduleName;
        }

        /**
         * Stores the given list reference and redraws every row.
         */
        public void setItems(List<HomePageContentListItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 2 marks ad entries and 1 marks albums; onCreateViewHolder chooses the
            // layout and holder class by the same values.
            if (items.get(position).iNativeAd != null) {
                return 2;
            }
            return 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_ad_item, parent, false);
                return new AdViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_layout_home_page_content_list_item, parent, false);
            return new AlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (CommonUtils.isEmpty(items)) {
                return;
            }

            HomePageContentListItem item = items.get(position);

            if (item == null) {
                return;
            }

            if (holder instanceof AlbumViewHolder) {
                AlbumViewHolder albumViewHolder = ((AlbumViewHolder) holder);

                albumViewHolder.title.setText(item.title);
                // The description is cleared when empty, so a recycled row does not show the
                // previous album's intro.
                if (!TextUtils.isEmpty(item.inShortIntro)) {
                    albumViewHolder.description.setText(item.inShortIntro);
                } else {
                    albumViewHolder.description.setText("");
                }

                albumViewHolder.finishTag.setVisibility(item.isFinished ? View.VISIBLE : View.GONE);

                albumViewHolder.playCount.setText(FormatUtils.formatCount(item.playCount));
                // INVISIBLE keeps the track-count slot's space, so the layout stays the same when
                // the count is 0.
                if (item.totalTrackCount != 0) {
                    albumViewHolder.trackCount.setVisibility(View.VISIBLE);
                    albumViewHolder.trackCount.setText(String.format("%s集", item.totalTrackCount));
                } else {
                    albumViewHolder.trackCount.setVisibility(View.INVISIBLE);
                }
                ImageLoader.getInstance(context).loadImage(
                        albumViewHolder.cover, item.coverUrlMiddle, R.drawable.host_default_album_145);
                albumViewHolder.divider.setVisibility(item.isShowDivider ? View.VISIBLE : View.GONE);

                AlbumPurchaseHelper.setPaidBadge(albumViewHolder.albumTag, item.toAlbum());
                albumViewHolder.extensionTag.setVisibility(item.isExtension ? View.VISIBLE : View.GONE);
                // The pause drawable is shown only when this row's album is current and the player
                // is playing; every other case shows the other drawable.
                if (PlayerControl2.isCurrentAlbum(context, item.albumId)) {
                    if (XmPlayerManager.getInstance(context).isPlaying()) {
                        albumViewHolder.playState.setImageResource(R.drawable.main_ic_play_pause);
                    } else {
                        albumViewHolder.playState.setImageResource(R.drawable.main_ic_play_playing);
                    }
                } else {
                    albumViewHolder.playState.setImageResource(R.drawable.main_ic_play_playing);
                }

                // position is captured at bind time and sent 1-based; it counts ad entries too, so
                // an album at index 4 after one ad reports position 5.
                albumViewHolder.root.setOnClickListener(
                        view -> {
                            if (ClickFilter.getInstance().checkRepeatClick(view)) {
                                AlbumPurchaseHelper.openAlbumPage(
                                        item.albumId, item.isExtension, item.responseId);
                                new TraceBuilder()
                                        .click(37385)
                                        .addParam("moduleName", moduleName)
                                        .addParam("albumId", item.albumId + "")
                                        .addParam("trackId", "-1")
                                        .addParam("albumTitle", item.title)
                                        .addParam("trackTitle", "-1")
                                        .addParam("contentType", "album")
                                        .addParam("position", (position + 1) + "")
                                        .addParam("currPage", "homePage")
                                        .send();
                            }
                        });
                albumViewHolder.playState.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickFilter.getInstance().checkRepeatClick(v)) {
                                    // The main view is expanded before playback changes.
                                    fragment.expandMain();
                                    // Tapping the current album toggles playback, while any other
                                    // album starts default playback of that album. In both cases
                                    // the track and status traced are read after the playback
                                    // call.
                                    if (PlayerControl2.isCurrentAlbum(context, item.albumId)) {
                                        PlayerControl2.togglePlayback(context);
                                        Track currentSound = PlayerControl2.getCurrentTrack(context);
                                        new TraceBuilder()
                                                .click(37386)
                                                .addParam("moduleName", moduleName)
                                                .addParam("albumId", item.albumId + "")
                                                .addParam("trackId", currentSound != null ? currentSound.getDataId() + "" : "-1")
                                                .addParam("albumTitle", item.title)
                                                .addParam("trackTitle", currentSound != null ? currentSound.getTrackTitle() : "-1")
                                                .addParam("contentType", "album")
                                                .addParam("position", (position + 1) + "")
                                                .addParam("currPage", "homePage")
                                                .addParam("status", XmPlayerManager.getInstance(context).isPlaying()? "播放" : "暂停")
                                                .send();
                                    } else {
                                        PlayerControl2.playAlbumDefault(context, item.toAlbum(), true);
                                        Track currentSound = PlayerControl2.getCurrentTrack(context);
                                        new TraceBuilder()
                                                .click(37386)
                                                .addParam("moduleName", moduleName)
                                                .addParam("albumId", item.albumId + "")
                                                .addParam("trackId", currentSound != null ? currentSound.getDataId() + "" : "-1")
                                                .addParam("albumTitle", item.title)
                                                .addParam("trackTitle", currentSound != null ? currentSound.getTrackTitle() : "-1")
                                                .addParam("contentType", "album")
                                                .addParam("position", (position + 1) + "")
                                                .addParam("currPage", "homePage")
                                                .addParam("status", XmPlayerManager.getInstance(context).isPlaying()? "播放" : "暂停")
                                                .send();
                                    }

                                }
                            }
                        });
            } else {
                // Any non-album holder is cast to AdViewHolder; getItemViewType keeps this cast
                // aligned with the entry type.
                AdViewHolder adHolder = (AdViewHolder) holder;

                INativeAd nativeAd = item.iNativeAd;
                if (nativeAd == null) {
                    return;
                }
                adHolder.title.setText(nativeAd.getTitle());
                ImageLoader.getInstance(context).loadImage(adHolder.cover, nativeAd.getCover(), -1);

                boolean isVideo = false;
                // Only image mode 3 takes the video path; every other mode shows just the cover
                // and title.
                if (nativeAd.getImageMode() == 3) {
                    isVideo = true;
                }

                // The video container is emptied on every bind, so a recycled holder never keeps
                // the previous ad's view.
                adHolder.videoContainer.removeAllViews();
                if (isVideo) {
                    // Video ads play muted and once without looping, with showEnd enabled.
                    XmVideoOption videoOption = XmVideoOption.VideoOptionBuilder
                            .newBuilder().playMute(true)
                            .playLooper(false).showEnd(true)
                            .build();
                    View adView = nativeAd.getAdView(context, videoOption);
                    if (adView != null) {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        adHolder.videoContainer.addView(adView, layoutParams);
                    }
                }
                // Int LayoutParams are in pixels, so these 100 by 40 pixel params, anchored
                // top-right, are not scaled by screen density.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(100, 40);
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                // The view list passed here holds only the container, and every interaction
                // callback below is left empty.
                nativeAd.bindAdToView(adHolder.container, new ArrayList<View>() {
                    {
                        add(adHolder.container);
                    }
                }, layoutParams, new INativeAd.IAdInteractionListener() {
                    @Override
                    public void onAdShow(INativeAd nativeAd) {
                    }

                    @Override
                    public void onAdClicked(View view, INativeAd nativeAd, boolean isWLClick) {
                    }

                    @Override
                    public void onADStatusChanged(INativeAd nativeAd) {
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as no rows, which also keeps onBindViewHolder from being
            // called on an empty list.
            return CommonUtils.isEmpty(items) ? 0 : items.size();
        }
    }

    /**
     * Row views for one album; root is the whole row and serves as its click target.
     */
    protected static class AlbumViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView cover;
        TextView finishTag;
        TextView extensionTag;
        TextView albumTag;
        TextView title;
        TextView description;
        TextView playCount;
        TextView trackCount;
        ImageView playState;
        View divider;

        AlbumViewHolder(View view) {
            super(view);
            root = view;
            cover = view.findViewById(R.id.main_iv_album_cover);
            finishTag = view.findViewById(R.id.main_finish_tv);
            extensionTag = view.findViewById(R.id.tv_extension_tg);
            albumTag = view.findViewById(R.id.main_item_album_tag);
            title = view.findViewById(R.id.main_tv_album_title);
            description = view.findViewById(R.id.main_tv_album_description);
            playCount = view.findViewById(R.id.main_tv_album_play_num);
            trackCount = view.findViewById(R.id.main_tv_album_sound_num);
            playState = view.findViewById(R.id.main_iv_play_state);
            divider = view.findViewById(R.id.main_v_divider);
        }
    }

    /**
     * The cast requires the ad layout's root view to be a FrameLayout.
     */
    protected static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView cover;
        TextView title;
        ViewGroup videoContainer;

        AdViewHolder(View view) {
            super(view);
            container = (FrameLayout) view;
            cover = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            videoContainer = view.findViewById(R.id.main_video_view);
        }
    }

    /**
     * Stays 0 until markListenStart runs. Before that, the elapsed time in reportListenStats is
     * far over an hour, so nothing is reported.
     */
    public long startTime;
    public void markListenStart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Reports with the same rules as reportListenStats.
     */
    public void flushListenStats() {
        reportListenStats();
    }

    /**
     * Exposure is reported only when the time since markListenStart is over 1 second and under 1
     * hour. It is sent in whole seconds, so 2500 ms is sent as 2. startTime is not reset, so
     * repeated calls measure from the same mark.
     */
    public void reportListenStats() {
        long time = System.currentTimeMillis() - startTime;
        if (time > 1000 && time < 3600 * 1000) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    HomePageContentListItem item = items.get(i);
                    // Entries whose albumId is 0 are skipped; every other entry in the last bound
                    // list is recorded once.
                    if (item.albumId != 0) {
                        BrowseRecordManager.getInstance().recordExposure(
                                String.valueOf(item.albumId),
                                "",
                                (int) (time / 1000),
                                3,
                                item.toAlbum());
                    }
                }
            }
        }
    }
}
