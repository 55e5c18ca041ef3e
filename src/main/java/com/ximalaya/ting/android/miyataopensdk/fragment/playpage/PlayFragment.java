/*
 * Runs the audio play page. It listens to the player for playback and ad events, fetches the
 * current track's details through PlayingSoundCache, and fills the cover, title, album row, intro,
 * subscribe icon and a recommendation list that mixes related albums with sponsored ones. Data
 * moves from loadSoundInfo to handleSoundInfo, then through an optional sponsored-album request,
 * to refreshViews, which loads related albums from AlbumCache and interleaves them. Player
 * listeners and the local broadcast receiver are added in onMyResume and removed in onPause, while
 * the collect listener lives from initUi to onDestroy. The seek bar, control bar, panel and
 * audition-tip helpers are built lazily by getters and share this fragment's state.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.RecommendAdapter;
import com.ximalaya.ting.android.miyataopensdk.fragment.OffTheShelfFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache.PlayingSoundCache;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls.PlayControlBar;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls.PlayControlPanel;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls.SeekBarController;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls.VipAuditionTipView;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.SdkAudioAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCache;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.UiThreadUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AppJumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.NumberFormatUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayTools;
import com.ximalaya.ting.android.miyataopensdk.framework.util.RepeatClickHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.SimpleDataCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.RichSeekBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives player and ad callbacks directly, so each callback checks canUpdateUi before touching
 * views.
 */
public class PlayFragment extends BaseFragment2 implements View.OnClickListener, IXmAdsStatusListener, IXmPlayerStatusListener {
    private RoundImageView coverImage;
    private TextView trackTitleText;
    private ImageView albumCoverImage;
    private TextView albumNameText;
    private TextView subscribeText;
    private TextView playCountText;
    private TextView trackCountText;
    private View introLayout;

    private TextView introText;
    private TextView checkAllText;
    private View recommendLayout;
    private FrameLayout offTheShelfContainer;

    private SeekBarController progressPresenter;
    private PlayControlBar controlPresenter;
    private PlayControlPanel recommendPresenter;
    private VipAuditionTipView vipAuditionPresenter;

    private RecommendAdapter recommendAdapter;
    private NestedScrollView scrollView;
    private RelativeLayout adContainer;
    /**
     * Set on each resume; reportPlayDuration measures the time from here to the following pause.
     */
    private long enterTimeMillis;

    /**
     * Becomes true only when a sound-info fetch fails and false once one succeeds, so loadData
     * refetches only after an error.
     */
    private boolean needReload;
    /**
     * Last non-null info returned by a fetch; a null result leaves it unchanged, so views keep
     * showing the previous track.
     */
    private PlayingSoundInfo playingSoundInfo;
    /**
     * Ad configuration that supplies showCount, used as the request page size, and showIndex, used
     * as the interleave interval; it is assigned only when the SDK audio ad config exists.
     */
    private SdkAudioAd.RelativeAudio relativeAudio;
    /**
     * Queue of sponsored albums; refreshViews removes entries from the front as it places them, so
     * the list is consumed across calls.
     */
    private final List<Album> recommendAlbums = new ArrayList<>();

    @Override
    protected String getPageLogicName() {
        return "PlayFragment";
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected void loadingViewCallback(BaseFragment.LoadingViewVisibility loadingViewVisibility) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        offTheShelfContainer = findViewById(R.id.off_the_shelf_container);
        scrollView = findViewById(R.id.framework_play_area);
        coverImage = findViewById(R.id.framework_play_cover_iv);
        albumCoverImage = findViewById(R.id.framework_iv_play_album_cover);
        trackTitleText = findViewById(R.id.framework_play_track_title_tv);
        albumNameText = findViewById(R.id.framework_tv_play_album_name);
        subscribeText = findViewById(R.id.framework_tv_play_album_subscribe);
        introText = findViewById(R.id.framework_tv_play_info_short);
        introLayout = findViewById(R.id.framework_tv_play_info_layout);
        RecyclerView recommendRecycler = findViewById(R.id.framework_play_recommend_recycler);
        recommendLayout = findViewById(R.id.framework_play_recommend_layout);
        playCountText = findViewById(R.id.framework_tv_play_album_play_count);
        trackCountText = findViewById(R.id.framework_tv_play_album_track_count);
        adContainer = findViewById(R.id.rl_ad);

        View jumpableView = findViewById(R.id.framework_layout_jump_to_xmly);
        jumpableView.setOnClickListener(this);

        // The jump entry is shown only when the SDK config enables it and is otherwise left as the
        // layout declares it.
        if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().toastInTrackPage) {
            jumpableView.setVisibility(View.VISIBLE);
        }

        checkAllText = findViewById(R.id.framework_tv_play_info_check_all);
        checkAllText.setOnClickListener(this);
        albumNameText.setOnClickListener(this);
        albumCoverImage.setOnClickListener(this);
        subscribeText.setOnClickListener(this);

        // Turning off change animations lets adapter item updates redraw in place without the
        // default cross-fade.
        if (recommendRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recommendRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        recommendRecycler.setAdapter(recommendAdapter = new RecommendAdapter(this));
        recommendRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        // Creating the presenters here binds the seek bar and wires the control views before the
        // first resume uses them.
        getProgressPresenter().bindSeekBar();
        getControlPresenter();
        getRecommendPresenter();
        // Removed again in onDestroy; it keeps the subscribe icon in sync when the album's collect
        // state changes elsewhere.
        AlbumCollectManager.addListener(subscribeListener);

        setTitle(" ");
    }

    @Override
    protected void loadData() {
        // Normal loading happens in onMyResume, so this refetches only after an earlier failure
        // set needReload.
        if (needReload) {
            PlayingSoundCache.getInstance().setCurrentTrackId(getCurrentTrackId());
            loadSoundInfo(true);
        }
    }

    public PlayingSoundInfo getPlayingSoundInfo() {
        return playingSoundInfo;
    }

    /**
     * Fetches the current track's info and starts the view refresh; postTrace is false for track
     * switches so that only resume-driven loads send the page-view event.
     */
    private void loadSoundInfo(boolean postTrace) {
        // Hides any off-the-shelf page left from an earlier track, because the new result may not
        // need it.
        offTheShelfContainer.setVisibility(View.GONE);
        // The loading state appears only before the first successful load, so a refresh keeps the
        // existing content visible.
        if (playingSoundInfo == null) {
            onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
        }
        PlayingSoundCache.getInstance().fetchPlayingSoundInfo(new SimpleDataCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSoundInfo((PlayingSoundInfo) o);
            }

            // Runs on a successful fetch, bails out if the fragment can no longer update views,
            // and otherwise picks either the sponsored-album path or a direct refresh.
            public void handleSoundInfo(PlayingSoundInfo info) {
                if (!canUpdateUi()) {
                    return;
                }

                needReload = false;

                onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
                scrollView.setVisibility(View.VISIBLE);

                if (info != null) {
                    playingSoundInfo = info;

                    if (!handleErrorCode(info.copyRightStatus)) {
                        return;
                    }
                }

                // The ad config gates a second request: sponsored albums are fetched first, and
                // the views refresh once it succeeds or fails.
                if (AdManager.getInstance(mContext).getSdkAudioAd2() != null && playingSoundInfo != null) {
                    relativeAudio = AdManager.getInstance(mContext).getSdkAudioAd2().getRelativeAudio();
                    List<Map<String, Object>> list = new ArrayList<>();
                    Map<String, Object> adMap = new HashMap<>();
                    // A categoryId of -1 is left out of the request; for example, categoryId 3 and
                    // showCount 2 serialize to a one-element JSON array holding an object with
                    // categoryId 3 and pageSize 2.
                    if (playingSoundInfo.categoryId != -1) {
                        adMap.put("categoryId", playingSoundInfo.categoryId);
                    }
                    adMap.put("pageSize", relativeAudio.getShowCount());
                    list.add(adMap);
                    XimalayaApi.getBatchAudioAlbums(new Gson().toJson(list), new IDataCallBack<ResponseData<List<AudioAlbumResp>>>() {
                        @Override
                        public void onSuccess(ResponseData<List<AudioAlbumResp>> listResponseData) {
                            // Only the first response entry is used, and it replaces any sponsored
                            // albums still queued; an empty or null response keeps the old queue.
                            if (listResponseData != null && listResponseData.getData() != null && listResponseData.getData().size() > 0) {
                                recommendAlbums.clear();
                                recommendAlbums.addAll(listResponseData.getData().get(0).getAlbums());
                            }
                            refreshViews();
                        }

                        @Override
                        public void onError(int i, String s) {
                            refreshViews();
                        }
                    });
                } else {
                    refreshViews();
                }

                // Sent as soon as the ad request is started, without waiting for it, and only when
                // the info converts to a Track.
                if (postTrace) {
                    Track track = PlayingSoundInfo.trackInfo2Track(playingSoundInfo);
                    if (track != null)
                        new TraceBuilder()
                                .pageView(37437, "soundPlayPage")
                                .addParam("currTrackName", playingSoundInfo.title)
                                .addParam("albumType", (!AlbumPurchaseHelper.getTrackTypeLabel(track).equals("") ? AlbumPurchaseHelper.getTrackTypeLabel(track) : ""))
                                .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                                .addParam("currTrackId", playingSoundInfo.trackId + "")
                                .addParam("currAlbumId", playingSoundInfo.albumId + "")
                                .addParam("currAlbumName", playingSoundInfo.albumTitle)
                                .send();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Marks the page for reload and hides the content behind the network-error state.
                needReload = true;
                onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
                scrollView.setVisibility(View.GONE);
            }
        }, postTrace);
    }

    /**
     * Pushes playingSoundInfo into every view and reloads recommendations when the album has
     * changed; it exits early if the fragment can no longer update views.
     */
    private void refreshViews() {
        if (!canUpdateUi()) {
            return;
        }

        // Recommendations reload only when the album differs from the one AlbumCache last loaded,
        // so switching tracks within one album keeps the list and scroll position.
        if (playingSoundInfo != null && playingSoundInfo.albumId != AlbumCache.getInstance().getCachedAlbumId()) {
            if (scrollView != null)
                scrollView.scrollTo(0, 0);

            // The request is keyed by the current album id; the callbacks check canUpdateUi again
            // because the answer arrives asynchronously.
            AlbumCache.getInstance().loadAlbums(3, playingSoundInfo.albumId, new IDataCallBack<List<Album>>() {
                @Override
                public void onSuccess(List<Album> albums) {
                    if (!canUpdateUi()) {
                        return;
                    }

                    // An empty or failed result hides the whole recommendation section rather than
                    // showing an empty list.
                    if (albums != null && albums.size() > 0) {
                        if (recommendLayout.getVisibility() != View.VISIBLE)
                            recommendLayout.setVisibility(View.VISIBLE);

                        List<Album> mAlbums = new ArrayList<>();

                        if (recommendAlbums != null && recommendAlbums.size() > 0) {
                            // Insert one sponsored album after every getShowIndex() regular albums, skipping duplicates
                            Map<Long, Integer> indexMap = new HashMap<>();
                            // With regular albums A B C D E, showIndex 2 and queue X Y Z, the
                            // output is A B X C D Y E and Z stays queued; A, B and X are then
                            // indexed by id.
                            for (int i = 0; i < albums.size(); i++) {
                                if (!indexMap.containsKey(albums.get(i).getId())) {
                                    mAlbums.add(albums.get(i));
                                    indexMap.put(albums.get(i).getId(), mAlbums.size() - 1);
                                }
                                // i counts positions in the original list, including skipped
                                // duplicates, so a duplicate still advances the interval.
                                if ((i + 1) % relativeAudio.getShowIndex() == 0 && recommendAlbums.size() > 0) {
                                    // A sponsored album that is the album now playing is not
                                    // shown, but it is still removed from the queue below.
                                    if (recommendAlbums.get(0).getId() != playingSoundInfo.albumId) {
                                        if (!indexMap.containsKey(recommendAlbums.get(0).getId())) {
                                            recommendAlbums.get(0).setExtension(true);
                                            mAlbums.add(recommendAlbums.get(0));
                                            indexMap.put(recommendAlbums.get(0).getId(), mAlbums.size() - 1);
                                        } else {
                                            // If the sponsored album is already among the regular
                                            // ones, that existing entry is flagged instead of
                                            // being added twice.
                                            mAlbums.get(indexMap.get(recommendAlbums.get(0).getId())).setExtension(true);
                                        }
                                    }
                                    // Consumes the queue head whether or not it was placed, so
                                    // each interval step looks at the next sponsored album.
                                    recommendAlbums.remove(0);
                                }
                            }
                        } else {
                            // With no sponsored albums the regular list is shown unchanged,
                            // duplicates included.
                            mAlbums.addAll(albums);
                        }

                        recommendAdapter.setAlbums(mAlbums);
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (!canUpdateUi()) {
                        return;
                    }

                    recommendLayout.setVisibility(View.GONE);
                }
            });
        }
        // The audition tip refreshes on every pass, including when there is no sound info.
        getVipAuditionPresenter().refresh();
        if (playingSoundInfo != null) {
            // Called only inside this non-null branch, because showPlayNotifyCard reads
            // playingSoundInfo without checking it.
            showPlayNotifyCard();
            setTitle(playingSoundInfo.albumTitle);

            // The intro block is hidden instead of shown empty when the album has no intro text.
            if (!TextUtils.isEmpty(playingSoundInfo.albumIntro)) {
                introLayout.setVisibility(View.VISIBLE);
                introText.setText(playingSoundInfo.albumIntro);
            } else {
                introLayout.setVisibility(View.GONE);
            }

            trackTitleText.setText(playingSoundInfo.title);
            ImageLoader.getInstance(mContext).loadImage(coverImage, playingSoundInfo.getValidCover(), R.drawable.framework_default_album);
        } else {
            introLayout.setVisibility(View.GONE);
            trackTitleText.setText("");
            coverImage.setImageDrawable(null);
        }

        // Runs between the two info branches and handles the null case itself by hiding the
        // subscribe view.
        refreshSubscribeState();

        if (playingSoundInfo != null) {
            albumNameText.setText(playingSoundInfo.albumTitle);
            ImageLoader.getInstance(mContext).loadImage(albumCoverImage, playingSoundInfo.getAlbumValidCover(),
                    R.drawable.framework_default_album);

            playCountText.setVisibility(View.VISIBLE);
            playCountText.setText(NumberFormatUtil.formatCount(playingSoundInfo.albumPlayCount));

            // A track count of 0 is hidden with INVISIBLE, which keeps its layout space, so the
            // row does not shift.
            if (playingSoundInfo.totalTrackCount != 0) {
                trackCountText.setVisibility(View.VISIBLE);
                trackCountText.setText(playingSoundInfo.totalTrackCount + "");
            } else {
                trackCountText.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no info, the album row falls back to the placeholder cover and hides both
            // counters.
            playCountText.setVisibility(View.INVISIBLE);
            trackCountText.setVisibility(View.INVISIBLE);
            albumNameText.setText("");
            albumCoverImage.setImageResource(R.drawable.framework_default_album);
        }
    }

    // Copyright statuses 8, 9 and 15 show the off-the-shelf page instead of the player
    private boolean handleErrorCode(int code) {
        // Both branches pause playback and place an OffTheShelfFragment in the child container;
        // commitAllowingStateLoss lets this commit run from the async fetch callback even after
        // the state has been saved.
        if (code == 9 || code == 8) {

            PlayTools.pausePlayback(getContext());

            offTheShelfContainer.setVisibility(View.VISIBLE);
            onPageLoadingCompleted(BaseFragment.PageLoadState.OK);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Passes the current album id when info exists, otherwise 0.
            transaction.replace(R.id.off_the_shelf_container, OffTheShelfFragment.newInstance(playingSoundInfo != null ? playingSoundInfo.albumId : 0, true));
            transaction.commitAllowingStateLoss();
            return false;
        } else if (code == 15) {
            PlayTools.pausePlayback(getContext());

            offTheShelfContainer.setVisibility(View.VISIBLE);
            onPageLoadingCompleted(BaseFragment.PageLoadState.OK);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Status 15 always passes album id 0, unlike the branch above.
            transaction.replace(R.id.off_the_shelf_container, OffTheShelfFragment.newInstance(0, true));
            transaction.commitAllowingStateLoss();
            return false;
        }

        // Returning true tells handleSoundInfo to continue with the normal refresh.
        return true;
    }

    /**
     * Shows the direct-customer card over the page for a limited time when the ad config targets
     * the current album.
     */
    private void showPlayNotifyCard() {
        DirectCustomerAd directCustomerAd = AdManager.getInstance(getActivity()).getDirectCustomerAd2();
        if (directCustomerAd == null) {
            return;
        }

        DirectCustomerAd.PlayNotifyCard playNotifyCard = directCustomerAd.getPlayNotifyCard();
        if (playNotifyCard == null) {
            return;
        }

        // Without an album list the card is shown for every album
        boolean isShow = true;
        // When the card lists album ids, the current album must be among them; an albumId of 0
        // never matches.
        if (playNotifyCard.getAlbumIds() != null && playNotifyCard.getAlbumIds().size() > 0) {
            if (playingSoundInfo.albumId == 0 || !playNotifyCard.getAlbumIds().contains(playingSoundInfo.albumId))
                isShow = false;
        }
        if (isShow) {
            // A play duration of zero or less means the card is not shown at all.
            if (playNotifyCard.getPlaySec() > 0) {
                adContainer.setVisibility(View.VISIBLE);

                ImageLoader.getInstance(mContext).loadImage((ImageView) findViewById(R.id.iv_ad), playNotifyCard.getPicUrl(), -1);
                // Cancelling the pending hide first restarts the timer on each refresh; for
                // example, a playSec of 5 hides the card 5000 ms after the latest show.
                UiThreadUtils.cancelTask(hideAdTask);
                postDelayed(hideAdTask, playNotifyCard.getPlaySec() * 1000);

                new TraceBuilder()
                        .setMetaId(37535)
                        .setEventName("slipPage")
                        .addParam("currTrackId", playingSoundInfo.trackId + "")
                        .addParam("currAlbumId", playingSoundInfo.albumId + "")
                        .addParam("currPage", "soundPlayPage")
                        .addParam("exploreType", "1")
                        .addParam("type", "")
                        .addParam("", "true")
                        .send();

                // The close button hides the card early, and the delayed hide task still runs
                // later without harm.
                findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adContainer.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Updates the subscribe icon from albumHasSubscribed; the view is made visible only when the
     * config's hasPm is true and is hidden when there is no info.
     */
    private void refreshSubscribeState() {
        if (playingSoundInfo != null) {
            if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().hasPm()) {
                subscribeText.setVisibility(View.VISIBLE);
            }

            if (playingSoundInfo.albumHasSubscribed) {
                subscribeText.setText("");
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_icon_subscribe, 0, 0, 0);
            } else {
                subscribeText.setText("");
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.framework_icon_un_subscribe, 0, 0, 0);
            }
        } else {
            subscribeText.setVisibility(View.GONE);
        }
    }

    private Track getCurrentTrack() {
        return XmPlayerManager.getInstance(mContext)
                .getCurrSoundIgnoreKind(true);
    }

    /**
     * Returns 0 when the player has no current track.
     */
    public long getCurrentTrackId() {
        Track track = getCurrentTrack();
        if (null != track) {
            return track.getDataId();
        }
        return 0;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();

        // Set while the page is resumed and cleared again in onPause.
        PlaybackTracker.getInstance().setAuditioning(true);

        // Syncs the seek bar with the player right away instead of waiting for the next progress
        // callback.
        getProgressPresenter().updateProgress(getPlayerManager().getPlayCurrPositon(), getPlayerManager().getDuration());

        // Each listener and receiver added here is removed in onPause, so callbacks arrive only
        // while the page is in the foreground.
        getPlayerManager().addPlayerStatusListener(this);
        getPlayerManager().addAdsStatusListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("framework_broadcast_update_btn_status");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(playStatusReceiver, intentFilter);

        long trackId = getCurrentTrackId();
        // The shared cache gets the player's current track id before each fetch, and onSoundSwitch
        // compares new tracks against that same id.
        PlayingSoundCache.getInstance().setCurrentTrackId(trackId);

        loadSoundInfo(true);

        getControlPresenter().refreshState();
        getRecommendPresenter().onResume();

        refreshSubscribeState();

        // Starts the duration that reportPlayDuration measures at pause.
        enterTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();

        PlaybackTracker.getInstance().setAuditioning(false);

        getPlayerManager().removePlayerStatusListener(this);
        getPlayerManager().removeAdsStatusListener(this);

        getRecommendPresenter().onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(playStatusReceiver);

        // The exit event is sent only when the info converts to a Track, which mirrors the
        // page-view event sent on load.
        Track track = PlayingSoundInfo.trackInfo2Track(playingSoundInfo);
        if (track != null)
            new TraceBuilder()
                    .pageExit(37438, "soundPlayPage")
                    .addParam("currTrackName", playingSoundInfo.title)
                    .addParam("albumType", (!AlbumPurchaseHelper.getTrackTypeLabel(track).equals("") ? AlbumPurchaseHelper.getTrackTypeLabel(track) : ""))
                    .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                    .addParam("currTrackId", playingSoundInfo.trackId + "")
                    .addParam("currAlbumId", playingSoundInfo.albumId + "")
                    .addParam("currAlbumName", playingSoundInfo.albumTitle)
                    .send();

        // Reports exposure for the listed recommendations using the time since the last resume.
        reportPlayDuration();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a pending card hide so it cannot run against a destroyed view.
        UiThreadUtils.cancelTask(hideAdTask);

        // Clears the shared PlayingSoundCache state when the page is destroyed.
        PlayingSoundCache.getInstance().reset();

        // Pairs with the addListener call in initUi.
        AlbumCollectManager.removeListener(subscribeListener);
    }

    public XmPlayerManager getPlayerManager() {
        return XmPlayerManager.getInstance(mContext);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_play_layout;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks when views cannot be updated or when RepeatClickHelper rejects the click
        // as a repeat.
        if (!canUpdateUi() || !RepeatClickHelper.getInstance().checkRepeatClick(view)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.framework_tv_play_album_subscribe) {
            toggleSubscribe();
        } else if (id == R.id.framework_iv_play_album_cover || id == R.id.framework_tv_play_album_name) {
            PlayingSoundInfo info = getPlayingSoundInfo();
            if (info == null) {
                return;
            }
            // Opening the album page does not depend on the event, which is sent afterwards.
            AlbumPurchaseHelper.openAlbumPage(info.albumId);
            Track track = PlayingSoundInfo.trackInfo2Track(info);
            new TraceBuilder()
                    .click(37449)
                    .addParam("currPage", "soundPlayPage")
                    .addParam("currTrackName", playingSoundInfo.title)
                    .addParam("albumType", (!AlbumPurchaseHelper.getTrackTypeLabel(track).equals("") ? AlbumPurchaseHelper.getTrackTypeLabel(track) : ""))
                    .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                    .addParam("currTrackId", playingSoundInfo.trackId + "")
                    .addParam("currAlbumId", playingSoundInfo.albumId + "")
                    .addParam("currAlbumName", playingSoundInfo.albumTitle)
                    .send();
        } else if (id == R.id.framework_tv_play_info_check_all) {
            // Toggles the intro between 8 lines and unlimited lines; the max-line count itself
            // records whether the intro is expanded and picks the arrow icon.
            if (introText.getMaxLines() == 8) {
                checkAllText.setText("");
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.framework_tv_play_info_all_close, 0);
                introText.setMaxLines(Integer.MAX_VALUE);
            } else {
                introText.setMaxLines(8);
                checkAllText.setText("");
                checkAllText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.framework_tv_play_info_all, 0);
            }


            // The intro still expands without info, but no event is sent.
            if (playingSoundInfo == null) {
                return;
            }
            Track track = PlayingSoundInfo.trackInfo2Track(playingSoundInfo);
            new TraceBuilder()
                    .click(37450)
                    .addParam("currPage", "soundPlayPage")
                    .addParam("currTrackName", playingSoundInfo.title)
                    .addParam("albumType", (!AlbumPurchaseHelper.getTrackTypeLabel(track).equals("") ? AlbumPurchaseHelper.getTrackTypeLabel(track) : ""))
                    .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                    .addParam("currTrackId", playingSoundInfo.trackId + "")
                    .addParam("currAlbumId", playingSoundInfo.albumId + "")
                    .addParam("currAlbumName", playingSoundInfo.albumTitle)
                    .send();
        }else if (id == R.id.framework_layout_jump_to_xmly){
            AppJumpUtil.openXimalaya(this);
        }
    }

    /**
     * Requests the opposite of the current subscribed state; if the user is not logged in, the
     * login state is cleared and nothing is sent.
     */
    private void toggleSubscribe() {
        if (!LoginManager.isLoggedIn()) {
            LoginManager.clearLogin();
            return;
        }

        if (playingSoundInfo == null) {
            return;
        }

        AlbumCollectManager.toggleCollect(this, !playingSoundInfo.albumHasSubscribed, playingSoundInfo.albumId, new AlbumCollectManager.CollectCallback() {
            @Override
            public void onCollectSuccess(boolean oldIsCollected, boolean newIsCollected) {
                if (!canUpdateUi()) {
                    return;
                }

                // Updates the local flag first so refreshSubscribeState draws the new icon.
                if (playingSoundInfo != null) {
                    playingSoundInfo.albumHasSubscribed = newIsCollected;

                    // The success toast appears only when the album changes from not collected to
                    // collected, not on removal.
                    if (newIsCollected && !oldIsCollected)
                        ToastUtil.showError("收藏成功 可在“我的-收藏”查看");
                    refreshSubscribeState();

                    Track track = PlayingSoundInfo.trackInfo2Track(getPlayingSoundInfo());
                    new TraceBuilder()
                            .click(37448)
                            .addParam("status", newIsCollected ? "" : "")
                            .addParam("currPage", "soundPlayPage").addParam("currTrackName", playingSoundInfo.title)
                            .addParam("albumType", (!AlbumPurchaseHelper.getTrackTypeLabel(track).equals("") ? AlbumPurchaseHelper.getTrackTypeLabel(track) : ""))
                            .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("currTrackId", playingSoundInfo.trackId + "")
                            .addParam("currAlbumId", playingSoundInfo.albumId + "")
                            .addParam("currAlbumName", playingSoundInfo.albumTitle)
                            .send();
                }
            }

            @Override
            public void onCollectFailed(String errorMessage) {
                if (!canUpdateUi()) {
                    return;
                }
                // Shows the server's message when one is given.
                ToastUtil.showWarn(TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
            }
        });
    }

    /**
     * Re-enables seeking, which an ad may have disabled, and updates the controls for playback.
     */
    @Override
    public void onPlayStart() {
        if (!canUpdateUi()) {
            return;
        }
        getProgressPresenter().setSeekEnabled(true);
        getControlPresenter().onPlayPressed();
    }

    @Override
    public void onPlayPause() {
        if (!canUpdateUi()) {
            return;
        }

        getControlPresenter().updatePlayButton();
    }

    @Override
    public void onPlayStop() {
        if (!canUpdateUi()) {
            return;
        }
        getControlPresenter().updatePlayButton();
    }

    @Override
    public void onSoundPlayComplete() {
        if (!canUpdateUi()) {
            return;
        }

        getControlPresenter().updatePlayButton();
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        if (!canUpdateUi()) {
            return;
        }

        // Refetches only for a Track whose id differs from the cached one, and records the new id
        // first; postTrace is false, so no page-view event is sent.
        if (curModel instanceof Track && curModel.getDataId() != PlayingSoundCache.getInstance().getCurrentTrackId()) {
            PlayingSoundCache.getInstance().setCurrentTrackId(((Track) curModel).getDataId());
            loadSoundInfo(false);
        }

        // A null current model after an audition track, with the player status at 0, is treated as
        // the end of the audition and shows the VIP tip.
        if (curModel == null && lastModel instanceof Track
                && ((Track) lastModel).isAudition()
                && XmPlayerManager.getInstance(mContext).getPlayerStatus() == 0) {
            Logger.e("", "onAudioAuditionOver");
            getVipAuditionPresenter().refreshTips(true);
        }

        // Runs for every switch, including a null model, so the seek bar and controls match the
        // new model.
        getProgressPresenter()
                .resetForModel(curModel);
        getControlPresenter().refreshAll();
    }

    @Override
    public void onBufferingStart() {
        if (!canUpdateUi()) {
            return;
        }

        getControlPresenter().setLoading(true);
    }

    @Override
    public void onBufferingStop() {
        if (!canUpdateUi()) {
            return;
        }

        getControlPresenter().setLoading(false);
    }

    @Override
    public void onBufferProgress(int progress) {
        if (!canUpdateUi()) {
            return;
        }

        getProgressPresenter()
                .setBufferProgress(progress);
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        if (!canUpdateUi()) {
            return;
        }

        getProgressPresenter().updateProgress(currPos, duration);
        // Called on every progress tick, which keeps the control bar in its playing state while
        // progress arrives.
        getControlPresenter().onPlayPressed();
    }

    @Override
    public boolean onError(XmPlayerException e) {
        if (canUpdateUi()) {
            getControlPresenter().updatePlayButton();
        }
        getControlPresenter().updatePlayButton();
        return false;
    }

    @Override
    public void onStartGetAdsInfo() {

    }

    @Override
    public void onGetAdsInfo(AdvertisList advertisList) {

    }

    @Override
    public void onAdsStartBuffering() {

    }

    @Override
    public void onAdsStopBuffering() {
    }

    /**
     * Seeking is turned off while an ad plays and turned back on when the ad completes or reports
     * an error.
     */
    @Override
    public void onStartPlayAds(Advertis advertis, int position) {
        if (!canUpdateUi()) {
            return;
        }
        getProgressPresenter().setSeekEnabled(false);
        getControlPresenter().updatePlayButton();
        getControlPresenter().setLoading(false);
    }

    @Override
    public void onCompletePlayAds() {
        if (!canUpdateUi()) {
            return;
        }
        getProgressPresenter().setSeekEnabled(true);
        getControlPresenter().updatePlayButton();
    }

    @Override
    public void onError(int what, int extra) {
        if (!canUpdateUi()) {
            return;
        }
        getProgressPresenter().setSeekEnabled(true);
        getControlPresenter().setLoading(false);
    }

    /**
     * Lazily created once per fragment; initUi calls it first so the seek bar is bound early.
     */
    public SeekBarController getProgressPresenter() {
        if (null == progressPresenter) {
            RichSeekBar richSeekBar = (RichSeekBar) this.findViewById(R.id.framework_seek_bar);
            progressPresenter = new SeekBarController(richSeekBar, this);
        }
        return progressPresenter;
    }

    /**
     * Wraps the play-area container, which is the same view as scrollView.
     */
    public PlayControlBar getControlPresenter() {
        if (null == controlPresenter) {
            ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.framework_play_area);
            controlPresenter = new PlayControlBar(mContext, this, viewGroup);
        }
        return controlPresenter;
    }

    public PlayControlPanel getRecommendPresenter() {
        if (null == recommendPresenter) {
            recommendPresenter = new PlayControlPanel(this, mContext);
        }
        return recommendPresenter;
    }

    /**
     * The audition views come from ViewStubs, so nothing is inflated until the presenter needs it.
     */
    public VipAuditionTipView getVipAuditionPresenter() {
        if (null == vipAuditionPresenter) {
            ViewStub coverVipViewStub = (ViewStub) this.findViewById(R.id.framework_play_cover_vip_layout);
            ViewStub tipsViewStub = (ViewStub) this.findViewById(R.id.framework_play_vg_audition_layout);
            vipAuditionPresenter = new VipAuditionTipView(this, coverVipViewStub, tipsViewStub);
        }
        return vipAuditionPresenter;
    }

    /**
     * Hides the notify card; showPlayNotifyCard schedules it and onDestroy cancels it.
     */
    Runnable hideAdTask = new Runnable() {
        @Override
        public void run() {
            adContainer.setVisibility(View.GONE);
        }
    };

    /**
     * Refreshes the play button and play-mode icon when the button-status broadcast arrives; it is
     * registered only between resume and pause.
     */
    private final BroadcastReceiver playStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (canUpdateUi()) {
                getControlPresenter().refreshState();
                getRecommendPresenter().refreshPlayModeIcon();
            }
        }
    };

    public boolean isLoggedIn() {
        return LoginManager.isVip2();
    }

    /**
     * Applies collect changes made anywhere in the app, but only when they target the album now
     * shown.
     */
    private final AlbumCollectManager.CollectListener subscribeListener = new AlbumCollectManager.CollectListener() {
        @Override
        public void onCollectChanged(boolean hasSubscribed, long albumId) {
            if (!canUpdateUi() || playingSoundInfo == null) {
                return;
            }
            if (playingSoundInfo.albumId == albumId) {
                playingSoundInfo.albumHasSubscribed = hasSubscribed;
                refreshSubscribeState();
            }
        }
    };

    @Override
    protected boolean shouldKeepFragment() {
        return true;
    }

    /**
     * Records exposure seconds for each recommended album shown during the visit.
     */
    public void reportPlayDuration() {
        long fromEnterToQuit = System.currentTimeMillis() - enterTimeMillis;
        // Only visits longer than 1 second and shorter than 3,600,000 ms (one hour) count; for
        // example, 95,400 ms is recorded as 95 seconds.
        if (fromEnterToQuit > 1000 && fromEnterToQuit < 3600000 && recommendAdapter.getAlbums() != null && recommendAdapter.getAlbums().size() > 0) {
            for (int q = 0; q < recommendAdapter.getAlbums().size(); q++) {
                Album mAlbum = recommendAdapter.getAlbums().get(q);
                // Albums with id 0 are skipped.
                if (mAlbum.getId() != 0)
                    BrowseRecordManager.getInstance().recordExposure(String.valueOf(mAlbum.getId()), "", (int) (fromEnterToQuit / 1000), 6, mAlbum);
            }

        }
    }
}
