/*
 * Shows the play list as a scrollable dialog, with controls to reverse the sort order and to cycle
 * the play mode. When the playing track has an album, tracks are fetched 20 per page. Fetching
 * starts at the page holding the current track, and pull-down prepends earlier pages while
 * load-more appends later ones; albumStartPage, loadedPage, currentPage and refreshing track this.
 * Without an album the player's own list is shown. A player listener, registered only while
 * resumed, redraws or pages on track changes. Sort order and play mode persist in shared
 * preferences, and analytics events go out when the tag is "PlayPage".
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.adapter.PlayPageTrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ViewUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseScrollDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListDialogFragment extends BaseScrollDialogFragment implements View.OnClickListener, IRefreshLoadMoreListener {

    private ImageView sortIcon;
    private TextView sortText;
    private ImageView playModeIcon;
    private TextView playModeText;
    private RefreshLoadMoreListView listView;
    private PlayPageTrackAdapter adapter;
    private TextView titleText;
    private View topBar;

    /**
     * True for reverse order; stored per album under "key_is_asc" plus the album id as its
     * inverse, so a stored true means ascending.
     */
    private boolean isDescending; // 是否为倒序
    private long albumId; // 专辑id
    private boolean hasAlbum; // 是否为专辑
    /**
     * Page of the request in flight; loadData picks it from albumStartPage when refreshing, else
     * from loadedPage, and onTracksLoaded compares it with totalPage.
     */
    private int currentPage; // 当前请求页
    /**
     * Lowest album page loaded so far; onRefresh decrements it to prepend the page above.
     */
    private int albumStartPage = 1; // 专辑内容开始页
    /**
     * Highest album page loaded so far; onMore increments it before requesting the next page.
     */
    private int loadedPage = 1; // 已加载到的页
    /**
     * Chooses where a loaded page goes: true prepends at index 0, false appends at the end.
     */
    private boolean refreshing = true; // 下拉刷新：true；上拉加载：false
    /**
     * Total page count from the last track response; stays 0 until an album page arrives.
     */
    private int totalPage; // 总页数
    private boolean firstLoad = true; // 是否首次加载数据
    /**
     * Set while a request runs; onRefresh and onSoundSwitch check it to avoid overlapping
     * requests.
     */
    private boolean loading; // 是否正在加载数据
    /**
     * Album detail, fetched once and reused by later page loads for the per-track ad flag.
     */
    private Album album; // 专辑详情
    private Track currentTrack; // 正在播放的节目

    public static PlayListDialogFragment newInstance() {
        Bundle args = new Bundle();
        PlayListDialogFragment fragment = new PlayListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public float contentRatio() {
        return super.contentRatio();
    }



    /**
     * 关闭页面的时候调用
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Sends the close event only when a track is playing and the dialog carries the "PlayPage"
        // tag; albumType reports the full-track-trial label "整条试听" as "免费" (free) and any other
        // label unchanged.
        super.onDismiss(dialog);
        Track currTrack = PlayerControl2.getCurrentTrack(getContext());
        if(currTrack!=null){
            if(getTag()!=null && getTag().equals("PlayPage")){
                new TraceBuilder()
                        // 控件的元ID
                        .setMetaId(37462)
                        // 控件事件名
                        .setEventName("dialogClick")
                        // 页面名
                        .addParam("currPage","soundPlayPage")
                        .addParam("currTrackName",currTrack.getTrackTitle())
                        .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currTrack).equals("整条试听")?"免费":AlbumPurchaseHelper.getTrackTypeLabel(currTrack))
                        .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currTrack))
                        .addParam("currTrackId",""+currTrack.getDataId())
                        .addParam("currAlbumId", currTrack.getAlbum()!=null?(""+currTrack.getAlbum().getAlbumId()):"")
                        .addParam("currAlbumName", currTrack.getAlbum()!=null?currTrack.getAlbum().getAlbumTitle():"")
                        .send();
            }
        }



    }

    @Override
    public void initUi() {
        listView = (RefreshLoadMoreListView) findViewById1(R.id.framework_play_list_lv);
        sortText = (TextView) findViewById1(R.id.framework_sort);
        sortIcon = (ImageView) findViewById1(R.id.framework_play_sort_iv);
        playModeText = (TextView) findViewById1(R.id.framework_play_mode);
        playModeIcon = (ImageView) findViewById1(R.id.framework_play_mode_iv);
        topBar = findViewById1(R.id.framework_playlist_topbar);
        titleText = (TextView) findViewById1(R.id.framework_tv_title);

        showPlayControls();
        // getPlayModeText runs before the preference is read below, because it first overwrites
        // the stored mode with the player's actual mode, so text and icon agree.
        playModeText.setText(getPlayModeText(getActivity()));
        int currentMode = SharedPreferencesUtil.getInstance(getActivity()).getInt("play_mode", XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
        playModeIcon.setImageResource(getPlayModeIcon(currentMode));
        playModeText.setOnClickListener(this);
        playModeIcon.setOnClickListener(this);
        sortText.setOnClickListener(this);
        sortIcon.setOnClickListener(this);
        findViewById1(R.id.framework_play_close).setOnClickListener(this);
        adapter = new PlayPageTrackAdapter(getActivity(), this);

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshLoadMoreListener(this);
        listView.setAdapter(adapter);

        // Requires a current sound that is a Track; the album check on the next line dereferences
        // it.
        currentTrack = (Track) XmPlayerManager.getInstance(getActivity()).getCurrSound();
        hasAlbum = currentTrack.getAlbum() != null;
        if (hasAlbum) {
            albumId = currentTrack.getAlbum().getAlbumId();
            // The stored key holds "ascending" and defaults to true, so an album never seen before
            // opens in ascending order.
            isDescending = !SharedPreferencesUtil.getInstance(getActivity()).getBoolean("key_is_asc" + albumId, true);
            // 正序时先加载当前节目所在页数据
            if (!isDescending) {
                // Ceiling division by the page size of 20 gives the page holding the current
                // track, e.g. order number 45 gives 45/20+1 = 3 (tracks 41–60), while 40 gives
                // exactly 2.
                loadedPage = albumStartPage = (currentTrack.getOrderNum() % 20 == 0 ? currentTrack.getOrderNum() / 20 : currentTrack.getOrderNum() / 20 + 1);
            } else {
                // Descending lists always start at page 1, so pull-down has no earlier page to
                // fetch.
                loadedPage = albumStartPage = 1;
            }
        }

        updateSortUi();
    }

    @Override
    public void loadData() {
        // Cleared in the request callbacks for albums, or at the end of the player-list branch.
        loading = true;
        if (hasAlbum) {
            // onRefresh has already decremented albumStartPage and onMore has already incremented
            // loadedPage, so this picks the page to fetch; the first load is a refresh and fetches
            // albumStartPage.
            currentPage = refreshing ? albumStartPage : loadedPage;

            // 获取专辑详情
            if (album == null) {
                XimalayaApi.getAlbumDetail(albumId, new IDataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleAlbumResponse((ResponseData<Album>) o);
                    }

                    @Override
                    public void onError(int i, String s) {
                        loadAlbumTracks();
                    }

                    public void handleAlbumResponse(ResponseData<Album> response) {
                        // A null response starts no track request; a response without data still
                        // loads tracks, leaving album null.
                        if (response != null) {
                            if (response.getData() != null) {
                                album = response.getData();
                                // Copies isExtension and responseId from the album held by
                                // PlaybackTracker, defaulting to false and "" when it holds none.
                                album.isExtension = PlaybackTracker.getInstance().currentAlbum != null && PlaybackTracker.getInstance().currentAlbum.isExtension;
                                album.responseId = PlaybackTracker.getInstance().currentAlbum != null ? PlaybackTracker.getInstance().currentAlbum.responseId : "";
                            }
                            loadAlbumTracks();
                        }
                    }
                });
            } else {
                loadAlbumTracks();
            }
        } else {
            // The player's list gets 1-based order numbers from its positions; an empty or null
            // list leaves the adapter as it was.
            List<Track> trackList = XmPlayerManager.getInstance(getActivity()).getPlayList();
            if (trackList != null && trackList.size() > 0) {
                for (int i = 0; i < trackList.size(); i++) {
                    Track track =  trackList.get(i);
                    track.setOrderNum(i + 1);
                }
                adapter.setListData(trackList);
            }
            loading = false;
        }
    }

    private void loadAlbumTracks() {
        Map<String, String> params = new HashMap<>();
        // Both values go as strings, e.g. "desc" is "true" or "false"; the page size 20 matches
        // the division in initUi.
        params.put("album_id", String.valueOf(albumId));
        params.put("desc", String.valueOf(isDescending));
        XimalayaApi.getTrackList(currentPage, 20, params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleTrackResponse((ResponseData<TrackList>) o);
            }

            public void handleTrackResponse(ResponseData<TrackList> response) {
                // Responses that arrive after the fragment can no longer update its UI are
                // dropped.
                if (!canUpdateUi() || response == null) return;
                // This response code stops the spinner and shows a toast without touching the
                // list.
                if (response.getCode() == 14) {
                    ToastUtil.showWarn("该专辑暂时无法收听，先收听其他精彩内容吧");
                    listView.onRefreshComplete();
                    loading = false;
                    return;
                }
                TrackList trackList = response.getData();
                // Each track takes the playing track's business type and, once the album is known,
                // an ad flag computed against that album.
                if (trackList != null && trackList.getTracks() != null && trackList.getTracks().size() != 0) {
                    for (int i = 0; i < trackList.getTracks().size(); i++) {
                        if (currentTrack != null) trackList.getTracks().get(i).setBusinessType(currentTrack.getBusinessType());
                        if (album != null) trackList.getTracks().get(i).setNeedWatchAd(AdManager.getInstance(getActivity()).shouldShowUrgeAd(trackList.getTracks().get(i), album));
                    }
                    onTracksLoaded(trackList);
                } else {
                    // An empty page stops the spinner and hides the load-more footer.
                    listView.onRefreshComplete();
                    listView.setHasMoreNoFooterView(false);
                }
                loading = false;
            }

            @Override
            public void onError(int i, String s) {

                // A failed request ends the same way as an empty page: no spinner, no footer.
                listView.onRefreshComplete();
                listView.setHasMoreNoFooterView(false);
                loading = false;

            }
        });
    }

    private void onTracksLoaded(TrackList trackList) {

        totalPage = trackList.getTotalPage();
        if (refreshing) {
            // Pull-down pages belong above what is shown, so they go in at index 0; load-more
            // pages go after the last item and are skipped while the adapter is empty.
            adapter.addListData(0, trackList.getTracks());
        } else {
            if (adapter.getListData() != null && adapter.getListData().size() > 0) {
                adapter.addListData(adapter.getListData().size(), trackList.getTracks());
            }
        }

        // Only the first successful page scrolls to the playing track, so later pages don't move
        // the list.
        if (currentTrack != null && firstLoad) {
            // 滑动到当前正在播放的节目
            ViewUtils.ensureItemVisible(listView.getRefreshableView(), adapter.indexOf(currentTrack));
        }
        firstLoad = false;

        listView.onRefreshComplete();
        // More pages exist unless the fetched page is the last, e.g. totalPage 5 and currentPage 3
        // keeps the footer.
        listView.setHasMoreNoFooterView(trackList.getTotalPage() != currentPage ? true : false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so player events reach the list only while it is
        // visible.
        XmPlayerManager.getInstance(getActivity()).addPlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(playerStatusListener);

    }

    /**
     * Only start, completion and track switch act; all other callbacks are empty, and onError
     * returns false.
     */
    private final IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            // The adapter is created in initUi, so events before that are ignored.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onSoundPlayComplete() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

            // Switches after the fragment can no longer update its UI are ignored; models that are
            // not Tracks leave currentTrack unchanged.
            if (!canUpdateUi()) return;

            if (curModel instanceof Track) {
                currentTrack = ((Track) curModel);
                // A track that is already listed only needs a redraw. Otherwise the player's list
                // is reloaded, or the next album page is loaded when no request is running.
                if (adapter.containItem(currentTrack)) {
                    adapter.notifyDataSetChanged();
                } else if (!hasAlbum) {
                    loadData();
                } else if (!loading) {
                    onMore();
                }
            }
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int progress) {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }
    };

    @Override
    public void onRefresh() {
        // While a request runs, the pull-down is only closed after 500 ms and no page is fetched.
        if (loading) {
            listView.postDelayed(() -> listView.onRefreshComplete(), 500);
        } else {
            refreshing = true;

            // Page 1 has nothing above it. With no album currentPage stays 0, and albumStartPage
            // stays 1, so pull-down only closes. E.g. opening at page 3 then pulling sets
            // albumStartPage to 2 and prepends page 2.
            if (currentPage == 1) {
                listView.postDelayed(() -> {
                    listView.onRefreshComplete();
                    // The footer stays while the highest loaded page is not the last one.
                    listView.setHasMoreNoFooterView(loadedPage != totalPage);
                }, 500);
            } else {
                if (albumStartPage > 1) {
                    albumStartPage -= 1;
                    loadData();
                } else {
                    listView.postDelayed(() -> {
                        listView.onRefreshComplete();
                        listView.setHasMoreNoFooterView(loadedPage != totalPage);
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onMore() {
        // Cleared before loadData so the next page is appended, not prepended.
        refreshing = false;

        // E.g. loadedPage 5 of totalPage 5 only hides the footer. With no album, totalPage is 0,
        // so loadedPage is incremented and the player's list is simply reloaded.
        if (loadedPage == totalPage) {
            listView.postDelayed(() -> {
                listView.setHasMoreNoFooterView(false);
            }, 500);
        } else {
            loadedPage += 1;
            loadData();
        }
    }

    private void toggleSortOrder() {
        // The UI and the player's list are flipped before the album branch reloads pages.
        isDescending = !isDescending;
        updateSortUi();
        XmPlayerManager.getInstance(getActivity()).permutePlayList();
        if (hasAlbum) {
            SharedPreferencesUtil.getInstance(getActivity()).saveBoolean("key_is_asc" + albumId, !isDescending);
            // Reloading restarts at page 1 in the new order with an empty adapter; afterwards
            // albumStartPage is 1, so pull-down fetches nothing.
            currentPage = loadedPage = albumStartPage = 1;
            refreshing = true;
            adapter.clear();
            loadData();
        } else {
            // With no album the shown list is reversed in place instead of being fetched again.
            if (adapter.getListData() != null && adapter.getListData().size() > 0) {
                List<Track> trackList = adapter.getListData();
                Collections.reverse(trackList);
                adapter.setListData(trackList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 发送更新按钮状态的广播
     */
    private void sendUpdateBtnStatusBroadcast() {
        // Sent through LocalBroadcastManager with the app context, so it is delivered only within
        // this process; switchPlayMode calls it after every mode change.
        Intent intent = new Intent();
        intent.setAction("framework_broadcast_update_btn_status");
        LocalBroadcastManager.getInstance(XmUISdk.getInstance().getAppContext()).sendBroadcast(intent);
    }

    private void updateSortUi() {
        // Ascending shows the label "正序" (ascending) with the sort_desc icon; descending shows
        // "倒序" (descending) with the sort_asc icon.
        if (!isDescending) {
            sortIcon.setImageResource(R.drawable.framework_play_list_sort_desc);
            sortText.setText("正序");
        } else {
            sortIcon.setImageResource(R.drawable.framework_play_list_sort_asc);
            sortText.setText("倒序");
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_dialog_frag_play_list;
    }

    @Override
    public View getInnerScrollView() {
        return listView;
    }

    private void showPlayControls() {
        topBar.setVisibility(View.VISIBLE);
        playModeIcon.setVisibility(View.VISIBLE);
        playModeText.setVisibility(View.VISIBLE);
        // INVISIBLE hides the title while keeping its space in the top bar.
        titleText.setVisibility(View.INVISIBLE);
        sortText.setVisibility(View.VISIBLE);
        sortIcon.setVisibility(View.VISIBLE);
    }

    private int getPlayModeText(Context context) {
        // The player's mode wins: a stored index that differs is overwritten, so the preference
        // follows the player.
        XmPlayListControl.PlayMode mode = XmPlayerManager.getInstance(context).getPlayMode();
        int modeIndex = SharedPreferencesUtil.getInstance(context).getInt("play_mode", XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
        if (modeIndex != mode.ordinal()) {
            SharedPreferencesUtil.getInstance(context).saveInt("play_mode", mode.ordinal());
            modeIndex = mode.ordinal();
        }
        int modeString;
        // Returns a string resource id; list-loop and any unmatched index share the list-loop
        // text.
        switch (XmPlayListControl.PlayMode.getIndex(modeIndex)) {
            case PLAY_MODEL_LIST_LOOP:
            default:
                modeString = R.string.framework_play_model_list_loop;
                break;
            case PLAY_MODEL_RANDOM:
                modeString = R.string.framework_play_model_random;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                modeString = R.string.framework_play_model_single_loop;
                break;
            case PLAY_MODEL_LIST:
                modeString = R.string.framework_play_model_list;
                break;
        }
        return modeString;
    }

    private int getPlayModeIcon(int modeIndex) {
        int modeIcon;
        // The plain list mode and any unmatched index both get the list icon.
        switch (XmPlayListControl.PlayMode.getIndex(modeIndex)) {
            case PLAY_MODEL_SINGLE_LOOP:
                modeIcon = R.drawable.framework_ic_play_list_entry_play_mode_single_loop;
                break;
            case PLAY_MODEL_RANDOM:
                modeIcon = R.drawable.framework_ic_play_list_entry_play_mode_random;
                break;
            case PLAY_MODEL_LIST_LOOP:
                modeIcon = R.drawable.framework_ic_play_list_entry_play_mode_list_loop;
                break;
            default:
                modeIcon = R.drawable.framework_ic_play_list_entry_play_mode_list;
                break;
        }
        return modeIcon;
    }

    /**
     * 切换播放模式
     */
    private void switchPlayMode(Context context) {

        // Cycles list → single loop → random → list loop → list; an unmatched stored index is
        // treated as list loop and moves to list.
        int modeIndex = SharedPreferencesUtil.getInstance(context).getInt("play_mode", XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
        XmPlayListControl.PlayMode mode;
        int modeString;
        switch (XmPlayListControl.PlayMode.getIndex(modeIndex)) {
            case PLAY_MODEL_LIST_LOOP:
            default:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
                modeString = R.string.framework_play_model_list;
                break;
            case PLAY_MODEL_RANDOM:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
                modeString = R.string.framework_play_model_list_loop;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM;
                modeString = R.string.framework_play_model_random;
                break;
            case PLAY_MODEL_LIST:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP;
                modeString = R.string.framework_play_model_single_loop;
                break;
        }

        // The player is set first, then the preference, so getPlayModeText finds them equal next
        // time.
        XmPlayerManager.getInstance(getActivity()).setPlayMode(mode);
        modeIndex = mode.ordinal();

        SharedPreferencesUtil.getInstance(context).saveInt(
                "play_mode", modeIndex);

        // Text, icon and toast update only while the UI can be updated; the broadcast below is
        // sent regardless.
        if (canUpdateUi()) {
            playModeText.setText(modeString);
            playModeIcon.setImageResource(getPlayModeIcon(modeIndex));
            ToastUtil.showInfo(getString(R.string.framework_str_play_mode_toast, getStringSafe(modeString)));
        }

        sendUpdateBtnStatusBroadcast();

    }

    @Override
    public void onClick(View v) {
        // Sort clicks go through no repeat-click filter, unlike close and play mode; the event is
        // built after toggleSortOrder has flipped isDescending.
        if (v.getId() == R.id.framework_sort || v.getId() == R.id.framework_play_sort_iv) {
            toggleSortOrder();
            Track currTrack = PlayerControl2.getCurrentTrack(getContext());
            if(currTrack!=null){
                if(getTag()!=null && getTag().equals("PlayPage")){
                    new TraceBuilder()
                            // 控件的元ID
                            .setMetaId(37460)
                            // 控件事件名
                            .setEventName("dialogClick")
                            .addParam("item",isDescending?"正序":"倒序")
                            // 页面名
                            .addParam("currPage","soundPlayPage")
                            .addParam("currTrackName",currTrack.getTrackTitle())
                            .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currTrack).equals("整条试听")?"免费":AlbumPurchaseHelper.getTrackTypeLabel(currTrack))
                            .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currTrack))
                            .addParam("currTrackId",""+currTrack.getDataId())
                            .addParam("currAlbumId", currTrack.getAlbum()!=null?(""+currTrack.getAlbum().getAlbumId()):"")
                            .addParam("currAlbumName", currTrack.getAlbum()!=null?currTrack.getAlbum().getAlbumTitle():"")
                            .send();
                }
            }
        } else if (v.getId() == R.id.framework_play_close) {
            // A false result from checkRepeatClick means the click is dropped.
            if (!ClickFilter.getInstance().checkRepeatClick(v)) return;
            dismiss();
        } else if (v.getId() == R.id.framework_play_mode || v.getId() == R.id.framework_play_mode_iv) {
            if (!ClickFilter.getInstance().checkRepeatClick(v)) return;
            switchPlayMode(getActivity());
            // The status parameter reads playModeText, which switchPlayMode has just set to the
            // new mode when the UI could be updated.
            Track currTrack =PlayerControl2.getCurrentTrack(getContext());
            if(currTrack!=null){
                if(getTag()!=null && getTag().equals("PlayPage")){
                    new TraceBuilder()
                            // 控件的元ID
                            .setMetaId(37459)
                            // 控件事件名
                            .setEventName("dialogClick")
                            .addParam("status", playModeText.getText().toString())
                            // 页面名
                            .addParam("currPage","soundPlayPage")
                            .addParam("currTrackName",currTrack.getTrackTitle())
                            .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currTrack).equals("整条试听")?"免费":AlbumPurchaseHelper.getTrackTypeLabel(currTrack))
                            .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currTrack))
                            .addParam("currTrackId",""+currTrack.getDataId())
                            .addParam("currAlbumId", currTrack.getAlbum()!=null?(""+currTrack.getAlbum().getAlbumId()):"")
                            .addParam("currAlbumName", currTrack.getAlbum()!=null?currTrack.getAlbum().getAlbumTitle():"")
                            .send();
                }
            }
        }
    }
}
