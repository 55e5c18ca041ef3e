/*
 * Shows a pager of listening channels for one scene, with one OneKeyListenDetailFragment tab per
 * channel, and plays the selected channel's tracks through the player. loadData fetches the
 * channel list and builds the tabs. It then selects the tab whose channel matches the currently
 * playing track. Every selection goes through selectChannel, which swaps the background, starts
 * playback via playCurrentChannel and sends trace events. Fetched track lists and last played
 * indexes are kept per channel id in two 16-entry LRU caches, so a revisited channel resumes from
 * its cached list. Player callbacks, registered from onResume to onPause, push play state into the
 * visible detail page.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.OneKeyChannelModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人电台
 */
public class OneKeyListenFragment extends BaseFragment2 implements IXmPlayerStatusListener{
    private MyViewPager        viewPager;
    private ImageView          bgImageView;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Read from the arguments in initUi; each falls back to an empty string when its key is
     * absent, and stays null when there are no arguments at all.
     */
    private String             sceneId, sceneName;
    /**
     * Null until the channel request succeeds; selectChannel ignores every position while it is
     * null.
     */
    private List<OneKeyChannelModel> channelModels;
    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;
    private TabCommonAdapter   tabAdapter;

    /**
     * Set only by selectChannel after a valid position, so it stays null until the first channel
     * is chosen; playCurrentChannel and onDestroy check for that.
     */
    private OneKeyChannelModel currentChannel;
    /**
     * Stored even for positions selectChannel rejects; onResume and the player callbacks use it to
     * find the visible page fragment.
     */
    private int currentPageIndex;
    /**
     * Track lists keyed by channel id. Once 16 channels are cached, the least recently used one is
     * evicted, and selecting it again triggers a fresh fetch.
     */
    private LruCache<Long, CommonTrackList> trackListCache;
    /**
     * Last player index per channel id, written on each onPlayStart and read back when a cached
     * list is replayed.
     */
    private LruCache<Long, Integer> trackIndexCache;

    /**
     * The bundle keys must match the ones initUi reads back.
     */
    public static OneKeyListenFragment newInstance(String sceneId, String sceneName) {
        OneKeyListenFragment fragment = new OneKeyListenFragment();
        Bundle               bundle   = new Bundle();
        bundle.putString("key_scene_id", sceneId);
        bundle.putString("key_scene_name", sceneName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageLogicName() {
        return "privateFM";
    }

    @Override
    protected void initUi(Bundle bundle) {
        setTitle("私人FM");
        // List play mode is set on the player manager before any channel list is handed to it.
        XmPlayerManager.getInstance(mContext).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        if (getArguments() != null) {
            sceneId = getArguments().getString("key_scene_id", "");
            sceneName = getArguments().getString("key_scene_name", "");
        }
        trackListCache = new LruCache<>(16);
        trackIndexCache = new LruCache<>(16);
        viewPager = (MyViewPager) findViewById(R.id.onekey_viewpager);
        bgImageView = (ImageView) findViewById(R.id.onekey_bg_iv);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.onekey_indicator);
        fragmentHolders = new ArrayList<>();
        // loadData appends holders to this same list and then notifies both the adapter and the
        // tab strip.
        tabAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
        // Only onPageSelected acts. Swipes, tab taps and the programmatic setCurrentItem in
        // loadData all reach selectChannel through it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectChannel(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Three paths. A cached list replays from its saved index. Without a cache, a playing track
     * already tagged with this channel just resumes. Otherwise the first 20 tracks are fetched,
     * cached and played.
     */
    private void playCurrentChannel() {
        if (currentChannel == null) {
            return;
        }

        Track track = PlayerControl2.getCurrentTrack(mContext);
        // Compares the channel id that onTracksLoaded stamped on each fetched track; a track from
        // any other source is treated as not this channel.
        final boolean isCurrentChannelPlaying = track != null && track.getChannelId() == currentChannel.getChannelId();

        if (trackListCache.get(currentChannel.getChannelId()) != null) {
            CommonTrackList cmt = trackListCache.get(currentChannel.getChannelId());
            int index = 0;
            if (trackIndexCache.get(currentChannel.getChannelId()) != null) {
                index = trackIndexCache.get(currentChannel.getChannelId());
            }
            // Clamps a stale index. With 20 cached tracks, a saved index of 25 or -1 becomes 0, so
            // playback starts at the first track.
            if (index < 0 || index > cmt.getTracks().size() - 1) {
                index = 0;
            }
            PlayerControl2.playCommonTrackList(mContext, cmt, index, false, null);
        } else {
            if (isCurrentChannelPlaying){//若当前列表正在播放
                PlayerControl2.startPlayback(mContext);
            }else {
                // Captures the channel being requested. The response is cached under this channel
                // even if the user swipes away before it arrives.
                final OneKeyChannelModel requestChannel = currentChannel;
                Map<String, String> params = new HashMap<>();
                params.put("scene_id", sceneId);
                params.put("channel_id", "" + requestChannel.getChannelId());
                params.put("page_size", "20");
                XimalayaApi.getOneKeyTracks(params, new IDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        onTracksLoaded((ResponseData<List<Track>>) object);
                    }

                    public void onTracksLoaded(ResponseData<List<Track>> responseData) {
                        // An empty or missing track list marks the page NO_CONTENT, and nothing is
                        // cached, so the next selection of this channel requests again.
                        if (responseData == null || responseData.getData() == null || responseData.getData().size() == 0) {
                            onPageLoadingCompleted(PageLoadState.NO_CONTENT);
                            return;
                        }
                        // The request map is reused as the track list's params. It gains a base
                        // URL, the channel name and, below, pre_track_id set to the data id of the
                        // last fetched track.
                        params.put("track_base_url", "https://open.audio.example/h5-site/one_click_listen/tracks");
                        params.put("channel_name", requestChannel.getChannelName());
                        for (Track track : responseData.getData()) {
                            // Every fetched track is tagged with the channel, scene and names. The
                            // channel-id checks in playCurrentChannel and loadData match the playing track
                            // on this tag.
                            track.setChannelId(requestChannel.getChannelId());
                            track.setChannelName(requestChannel.getChannelName());
                            track.setSceneId(sceneId);
                            track.setSceneName(sceneName);
                        }
                        if (responseData.getData() != null && responseData.getData().size() > 0) {
                            params.put("pre_track_id", "" + responseData.getData().get(responseData.getData().size() - 1).getDataId());
                        }
                        CommonTrackList<Track> commonTrackList = new CommonTrackList<>();
                        commonTrackList.setTracks(responseData.getData());
                        commonTrackList.setParams(params);
                        // Cached before the current-channel check, so a list that arrives late is
                        // still ready when its channel is selected again.
                        trackListCache.put(requestChannel.getChannelId(), commonTrackList);
                        // Example: the user selects channel A, then swipes to B before A's
                        // response arrives. A's list is cached but not played, leaving B's
                        // playback alone.
                        if (requestChannel == currentChannel) {
                            PlayerControl2.playCommonTrackList(mContext, commonTrackList, 0, false, null);
                        }
                    }

                    // Shows the server message, or a generic network warning when it is empty;
                    // nothing is cached, so the channel is requested again next time.
                    @Override
                    public void onError(int i, String s) {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.showWarn("网络加载失败！");
                        } else {
                            ToastUtil.showWarn(s);
                        }
                    }
                });
            }

        }
    }

    private void selectChannel(int position) {
        currentPageIndex = position;
        // Rejects out-of-range positions and any call before channels are loaded, leaving
        // currentChannel unchanged.
        if (channelModels == null || channelModels.size() <= position || channelModels.size() <= 0 || position < 0) {
            return;
        }
        currentChannel = channelModels.get(position);
        // The channel's rectangular cover becomes the page background, with a bundled default
        // image as placeholder.
        ImageLoader.getInstance(mContext).loadImage(bgImageView, currentChannel.getRectCoverUrl(), R.drawable.one_key_default_bg);

        playCurrentChannel();
        // A page view and a click event are sent after playback starts, both carrying the new
        // channel's id and name.
        new TraceBuilder().pageView(37397, "privateFM").addParam("sceneId", sceneId)
                .addParam("sceneName", sceneName)
                .addParam("channelId", "" + currentChannel.getChannelId())
                .addParam("channelName", currentChannel.getChannelName())
                .addParam("currPage", "privateFM").send();
        new TraceBuilder().click(37399)
                .addParam("channelId", "" + currentChannel.getChannelId())
                .addParam("channelName", currentChannel.getChannelName())
                .addParam("currPage", "privateFM").send();
    }

    @Override
    protected void loadData() {
        // The page shows its loading state until the channel request either fills the tabs or
        // reports no content or a network error.
        onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
        Map<String, String> params = new HashMap<>();
        params.put("scene_id", sceneId);
        XimalayaApi.getOneKeyChannels(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                onChannelsLoaded((ResponseData<List<OneKeyChannelModel>>) object);
            }

            public void onChannelsLoaded(ResponseData<List<OneKeyChannelModel>> responseData) {
                if (responseData == null || responseData.getData() == null || responseData.getData().size() == 0) {
                    onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                    return;
                }
                // Copies the response into a new list, so later tab positions index the same
                // channels that the tab loop below reads.
                channelModels = new ArrayList<>(responseData.getData().size());
                channelModels.addAll(responseData.getData());
                onPageLoadingCompleted(BaseFragment.PageLoadState.OK);

                // The currently playing track decides the initial tab; with no track the id is 0,
                // which matches only a channel whose id is 0.
                Track track = XmPlayerManager.getInstance(mContext).getCurrSoundIgnoreKind(true);
                long currentChannelId = track != null ? track.getChannelId() : 0;
                int selectedIndex = 0;
                // Each channel gets a tab titled with its name and no arguments. If several
                // channels match the playing id, the last match wins. Example: the playing track
                // has channel id 7, which is third in the list, so selectedIndex becomes 2.
                for (int i = 0; i < responseData.getData().size(); i++) {
                    if (currentChannelId == responseData.getData().get(i).getChannelId()) {
                        selectedIndex = i;
                    }
                    fragmentHolders.add(new TabCommonAdapter.FragmentHolder(OneKeyListenDetailFragment.class,
                            responseData.getData().get(i).getChannelName(),
                            null));
                }
                tabAdapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
                // The pager already shows item 0, and setCurrentItem(0) would not fire
                // onPageSelected, so the first channel is selected directly. A nonzero index goes
                // through setCurrentItem without animation, which reaches selectChannel through
                // the page listener.
                if (selectedIndex != 0) {
                    tabStrip.setCurrentItem(selectedIndex);
                    viewPager.setCurrentItem(selectedIndex, false);
                } else {
                    selectChannel(0);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Any request failure shows the network-error state; channelModels stays null, so
                // page selections remain ignored.
                onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_one_key_listen;
    }

    @Override
    protected boolean isTopLevel() {
        return false;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        expandMain();
        // Detaches the page listener so no later page change can start selectChannel after
        // destruction.
        viewPager.setOnPageChangeListener(null);
        // The exit event is sent only if a channel was ever selected, since it reports that
        // channel's id and name.
        if (currentChannel!=null){
            new TraceBuilder().pageExit(37398,"privateFM")
                    .addParam("sceneId", sceneId)
                    .addParam("sceneName", sceneName)
                    .addParam("channelId", "" + currentChannel.getChannelId())
                    .addParam("channelName", currentChannel.getChannelName())
                    .send();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the play, pause and error callbacks arrive only
        // while the page is resumed.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        final boolean isPlaying = XmPlayerManager.getInstance(mContext).isPlaying();
        // The page fragment may not exist yet right after the tabs are filled. In that case the
        // update is retried once on a posted task and dropped if the page is still missing.
        Fragment pageFragment = tabAdapter.getFragmentAt(currentPageIndex);
        if (pageFragment instanceof OneKeyListenDetailFragment) {
            OneKeyListenDetailFragment detailFragment = ((OneKeyListenDetailFragment) pageFragment);
            detailFragment.refreshTrackInfo();
            detailFragment.updatePlayButton(isPlaying);
            detailFragment.channel = currentChannel;
            detailFragment.channelTag = sceneId;
        } else {
            postTask(() -> {
                Fragment laterPageFragment = tabAdapter.getFragmentAt(currentPageIndex);
                if (laterPageFragment instanceof OneKeyListenDetailFragment) {
                    OneKeyListenDetailFragment detailFragment = ((OneKeyListenDetailFragment) laterPageFragment);
                    detailFragment.refreshTrackInfo();
                    detailFragment.updatePlayButton(isPlaying);
                    detailFragment.channel = currentChannel;
                    detailFragment.channelTag = sceneId;
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
    }

    @Override
    public void onPlayStart() {
        // Same page update as onResume, with the button forced to the playing state.
        Fragment pageFragment = tabAdapter.getFragmentAt(currentPageIndex);
        if (pageFragment instanceof OneKeyListenDetailFragment) {
            OneKeyListenDetailFragment detailFragment = ((OneKeyListenDetailFragment) pageFragment);
            detailFragment.refreshTrackInfo();
            detailFragment.updatePlayButton(true);
            detailFragment.channel = currentChannel;
            detailFragment.channelTag = sceneId;
        } else {
            postTask(() -> {
                Fragment laterPageFragment = tabAdapter.getFragmentAt(currentPageIndex);
                if (laterPageFragment instanceof OneKeyListenDetailFragment) {
                    OneKeyListenDetailFragment detailFragment = ((OneKeyListenDetailFragment) laterPageFragment);
                    detailFragment.refreshTrackInfo();
                    detailFragment.updatePlayButton(true);
                    detailFragment.channel = currentChannel;
                    detailFragment.channelTag = sceneId;
                }
            });
        }
        // Records where the player is in the list. Example: when the sixth track of channel 12
        // starts, index 5 is stored under 12, and a later cached replay of channel 12 starts
        // there.
        if (currentChannel != null) {
            trackIndexCache.put(currentChannel.getChannelId(),
                    XmPlayerManager.getInstance(mContext).getCurrentIndex());
        }
    }

    @Override
    public void onPlayPause() {
        // Playback was paused, so the current page shows its play button in the not-playing
        // state, retrying once after a post if the page is not created yet.
        Fragment pageFragment = tabAdapter.getFragmentAt(currentPageIndex);
        if (pageFragment instanceof OneKeyListenDetailFragment) {
            ((OneKeyListenDetailFragment) pageFragment).updatePlayButton(false);
        } else {
            postTask(() -> {
                Fragment laterPageFragment = tabAdapter.getFragmentAt(currentPageIndex);
                if (laterPageFragment instanceof OneKeyListenDetailFragment) {
                    ((OneKeyListenDetailFragment) laterPageFragment).updatePlayButton(false);
                }
            });
        }
    }

    /**
     * The remaining status callbacks are left empty; the page reacts only to start, pause and
     * error.
     */
    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onPlayProgress(int i, int i1) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        // Each player error shows one generic playback-failure warning.
        ToastUtil.showWarn("播放失败！");
        return false;
    }
}
