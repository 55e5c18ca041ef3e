/*
 * Shows, in a scrolling dialog, a paged list of tracks fetched for the scene and channel of the
 * sound the player is on. initUi builds the list and reads the current track from the player
 * manager. loadData builds its query from that track, so it relies on initUi having run first.
 * Each successful page is tagged with the current track's channel and scene fields and added to
 * the adapter, and the last listed track's id becomes preTrackId, the paging anchor that onMore
 * sends with the next request. A player listener, registered between onResume and onPause, redraws
 * rows on play events and loads again when playback switches to a track the list does not hold.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.OneKeyTrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseScrollDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneKeyPlayListDialogFragment extends BaseScrollDialogFragment implements View.OnClickListener, IRefreshLoadMoreListener {
    private RefreshLoadMoreListView playListView;
    private OneKeyTrackAdapter playListAdapter;
    private View topBar;
    private Track currentTrack;
    /**
     * Null until the first non-empty page arrives, so the first request carries no pre_track_id;
     * it is never reset, even when the current track changes.
     */
    private String preTrackId;

    /**
     * The arguments bundle is empty; the dialog takes all its input from the player manager
     * instead.
     */
    public static OneKeyPlayListDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        OneKeyPlayListDialogFragment fragment = new OneKeyPlayListDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public float contentRatio() {
        return super.contentRatio();
    }

    @Override
    public void initUi() {
        playListView = (RefreshLoadMoreListView) findViewById1(R.id.framework_play_list_lv);
        topBar = findViewById1(R.id.framework_playlist_topbar);
        topBar.setVisibility(View.GONE);
        findViewById1(R.id.framework_play_close).setOnClickListener(this);
        // The adapter starts with no data; rows come only from addListData in loadData's success
        // callback.
        playListAdapter = new OneKeyTrackAdapter(getActivity(), null);

        // Pull-to-refresh is disabled, which is why onRefresh is empty and further pages come only
        // through onMore.
        playListView.setMode(PullToRefreshBase.Mode.DISABLED);
        playListView.setOnRefreshLoadMoreListener(this);
        playListView.setAdapter(playListAdapter);
        // Cached because loadData reads its scene and channel ids; onSoundSwitch replaces it when
        // playback moves to another Track.
        currentTrack = (Track) XmPlayerManager.getInstance(getActivity()).getCurrSound();
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("scene_id", currentTrack.getSceneId());
        map.put("channel_id", String.valueOf(currentTrack.getChannelId()));
        // Each request asks for at most twenty tracks.
        map.put("page_size", "20");
        if (!TextUtils.isEmpty(preTrackId)) {
            map.put("pre_track_id", preTrackId);
        }
        XimalayaApi.getOneKeyTracks(map, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleTrackList((ResponseData<List<Track>>) o);
            }

            public void handleTrackList(final ResponseData<List<Track>> data) {
                // Drops results that arrive once the fragment can no longer touch its views.
                if (!canUpdateUi()) {
                    return;
                }
                if (data == null || data.getData() == null || data.getData().size() == 0) { //此处直接无更多数据如果后续有高级需求需处理
                    playListView.onRefreshComplete();
                    playListView.setHasMoreNoFooterView(false);
                    return;
                }

                // Tracks are stamped with the current track's channel and scene ids and names only
                // when it has a nonzero channel id and a non-empty scene id, so rows carry the
                // context they were requested under.
                if (currentTrack.getChannelId() != 0 && !TextUtils.isEmpty(currentTrack.getSceneId())) {
                    for (Track track : data.getData()) {
                        track.setChannelId(currentTrack.getChannelId());
                        track.setChannelName(currentTrack.getChannelName());
                        track.setSceneId(currentTrack.getSceneId());
                        track.setSceneName(currentTrack.getSceneName());
                    }
                }
                playListAdapter.addListData(data.getData());
                if (playListAdapter.getListData() != null) {
                    // the last loaded track is the paging anchor for the next request
                    preTrackId = String.valueOf(playListAdapter.getListData().get(playListAdapter.getListData().size() - 1).getDataId());
                }
                playListView.onRefreshComplete();
                playListView.setHasMoreNoFooterView(true);
            }

            @Override
            public void onError(int i, String s) {
                // A failed request ends the loading state and stops offering more pages, as an
                // empty page does.
                playListView.onRefreshComplete();
                playListView.setHasMoreNoFooterView(false);
            }
        });

    }

    /**
     * Only start, completion and switch events act; the others are empty, and onError returns
     * false.
     */
    private final IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            if (playListAdapter != null) {
                playListAdapter.notifyDataSetChanged();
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
            if (playListAdapter != null) {
                playListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            if (!canUpdateUi()) {
                return;
            }

            // A switch to a Track that is already listed only redraws; otherwise another page is
            // requested with the new track's scene and channel ids, still anchored at the old
            // preTrackId.
            if (curModel instanceof Track) {
                currentTrack = (Track) curModel;
                if (playListAdapter.containItem(currentTrack)) {
                    playListAdapter.notifyDataSetChanged();
                } else {
                    loadData();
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
        public void onBufferProgress(int i) {

        }

        @Override
        public void onPlayProgress(int i, int i1) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            return false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the list reacts to the player only while the
        // fragment is resumed.
        XmPlayerManager.getInstance(getActivity()).addPlayerStatusListener(playerStatusListener);

    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_dialog_frag_play_list;
    }

    @Override
    public View getInnerScrollView() {
        return playListView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.framework_play_close) {
            // A false result marks a repeated click, which is ignored instead of dismissing twice.
            if (!ClickFilter.getInstance().checkRepeatClick(view)) {
                return;
            }
            dismiss();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMore() {
        // Scrolling to the end loads the page after preTrackId.
        loadData();
    }

}
