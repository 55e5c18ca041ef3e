/*
 * Shows the player's current play list in a scrolling dialog and keeps it in step with the player.
 * initUi fills the adapter from the player's cached track list, wires the sort, play-mode and
 * close controls, and registers a play-list change callback that stays registered until onDestroy.
 * onResume and onPause add and remove a player status listener. Pull-to-refresh and load-more only
 * ask the player for the previous or next page; the pages come back later through onDataReady,
 * which merges them into the adapter on the UI thread. The play mode is kept both in the player
 * and under the "play_mode" preference, and getPlayModeText copies the player's value into the
 * preference when the two differ.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.PlayPageTrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ViewUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseScrollDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl.PlayMode;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayListDialogFragment
        extends BaseScrollDialogFragment
        implements IRefreshLoadMoreListener {

    private RefreshLoadMoreListView listView;
    private PlayPageTrackAdapter adapter;
    /**
     * Track seen as playing at the last onResume; when the playing sound differs from it, onResume
     * clears the adapter and reloads the whole list.
     */
    private Track currentTrack;
    private View topBar;
    private TextView titleView;
    private ImageView playModeIcon;
    private TextView playModeText;
    private TextView sortLabel;
    private ImageView sortIcon;
    /**
     * True when the player reports its list in reversed order. It flips on each sort tap and
     * drives the icon, label and pull mode in updateSortUi.
     */
    private boolean sortReversed;

    /**
     * Only redraws or reloads rows; it is registered in onResume and removed in onPause, so it
     * never fires while the dialog is paused.
     */
    private final IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override public void onPlayStart() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override public void onPlayPause() {}

        @Override public void onPlayStop() {}

        @Override public void onSoundPlayComplete() {}

        @Override public void onSoundPrepared() {}

        @Override
        public void onSoundSwitch(PlayableModel preModel, PlayableModel curModel) {
            if (!canUpdateUi()) {
                return;
            }
            // If the adapter already holds the new track, a redraw is enough to move the playing
            // highlight; otherwise the whole list is reloaded from the player so the new track
            // appears. Switches to a sound that is not a Track are ignored.
            if (curModel instanceof Track) {
                Track curTrack = (Track) curModel;
                if (adapter.containItem(curTrack)) {
                    adapter.notifyDataSetChanged();
                } else {
                    loadCurrentPlayList();
                }
            }
        }

        @Override public void onBufferingStart() {}

        @Override public void onBufferingStop() {}

        @Override public void onBufferProgress(int i) {}

        @Override public void onPlayProgress(int i, int i1) {}

        @Override public boolean onError(XmPlayerException e) {
            return false;
        }
    };

    /**
     * Receives the pages the player fetches for onRefresh and onMore. Work hops to the UI thread
     * and is then posted to the list view, so the views are only touched on the UI thread after
     * any pending layout.
     */
    private final IXmDataCallback playListChangeListener = new IXmDataCallback() {
        @Override public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDataReady(final List<Track> list, final boolean hasMore, final boolean isPre) throws RemoteException {
            // Skips the update when the host activity is gone or finishing, because its views may
            // already be torn down.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            getActivity().runOnUiThread(() -> {
                if (listView == null) {
                    return;
                }
                listView.post(() -> {
                    if (!canUpdateUi()) {
                        return;
                    }

                    // Position of the first row that was already shown before a prepend; it stays
                    // 0 when nothing is prepended.
                    int prePosition = 0;

                    // An empty or null page only ends the refresh indicator here; the branches
                    // below still update the refresh state and pull mode.
                    if (list == null || list.isEmpty()) {
                        listView.onRefreshComplete();
                    }

                    // When isPre is set, the page is added after the current rows and hasMore is
                    // passed on to onRefreshComplete.
                    if (isPre) {
                        if (list != null) {
                            adapter.addListData(list);
                        }
                        listView.onRefreshComplete(hasMore);
                    } else {

                        // Otherwise the page goes in front of the current rows. If the adapter is
                        // empty, the page becomes the whole list and is added without a notify, so
                        // only the notifyDataSetChanged below redraws.
                        if (list != null && !list.isEmpty()) {
                            if (adapter.getCount() > 0) {
                                if (adapter.getListData() != null) {
                                    adapter.getListData().addAll(0, list);
                                }
                                // 获取到下拉前头的那个item
                                prePosition = list.size();
                            } else {
                                adapter.addListDataWithoutNotify(list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        listView.onRefreshComplete();
                        // Selecting the header count plus the page size keeps the row that was on
                        // top before in place. For example, one header and 20 prepended tracks
                        // select position 21.
                        if (list != null && list.size() > 0) {
                            ((ListView)listView.getRefreshableView())
                                .setSelection(((ListView)listView.getRefreshableView()).getHeaderViewsCount() + list.size());
                        }
                        // Pulling from the start stays on only while hasMore is true; otherwise it
                        // is disabled.
                        listView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
                    }

                    // Scrolls so the old first row lands near the bottom of the visible window.
                    // With prePosition 20 and rows 3 to 10 visible, the target is 20 - 7 + 2 = 15.
                    if (!isPre) {
                        int lastPosition = ((ListView)listView.getRefreshableView()).getLastVisiblePosition();
                        int firstPosition = ((ListView)listView.getRefreshableView()).getFirstVisiblePosition();
                        ((ListView)listView.getRefreshableView()).smoothScrollToPosition(prePosition - (lastPosition - firstPosition) + 2);
                    }
                });
            });
        }

        // On a failed fetch the rows already loaded are left as they are; only the refresh
        // indicator is completed.
        @Override
        public void onError(int i, String s, boolean b) throws RemoteException {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (!canUpdateUi()) {
                    return;
                }
                listView.onRefreshComplete(true);
            });
        }
    };

    @Override
    public float contentRatio() {
        return super.contentRatio();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void initUi() {
        listView = (RefreshLoadMoreListView) findViewById1(R.id.framework_play_list_lv);
        listView.setOnRefreshLoadMoreListener(this);

        sortLabel = (TextView) findViewById1(R.id.framework_sort);
        sortIcon = (ImageView) findViewById1(R.id.framework_play_sort_iv);
        sortLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder();
            }
        });
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder();
            }
        });
        playModeText = (TextView) findViewById1(R.id.framework_play_mode);
        playModeIcon = (ImageView) findViewById1(R.id.framework_play_mode_iv);
        topBar = findViewById1(R.id.framework_playlist_topbar);
        titleView = (TextView) findViewById1(R.id.framework_tv_title);
        findViewById1(R.id.framework_play_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                    return;
                }
                dismiss();
            }
        });

        // Seeds the list at once from the player's cached track list; when the player has none,
        // the adapter starts empty.
        CommonTrackList trackList = XmPlayerManager.getInstance(getActivity()).getCommonTrackList();
        List<Track> cachedList = new ArrayList<>();
        if (trackList != null) {
            cachedList = trackList.getTracks();
        }
        adapter = new PlayPageTrackAdapter(getActivity(), this);
        adapter.addListDataWithoutNotify(cachedList);
        listView.setAdapter(adapter);

        // getPlayListOrder returning true means the natural order, so the flag is its negation.
        sortReversed = !XmPlayerManager.getInstance(getActivity()).getPlayListOrder();
        updateSortUi();

        // getPlayModeText runs first because it rewrites the "play_mode" preference to match the
        // player. The icon lookup below then reads a preference that agrees with the text.
        playModeText.setText(getPlayModeText(getActivity()));
        int curMode = SharedPreferencesUtil.getInstance(getActivity()).getInt("play_mode", PlayMode.PLAY_MODEL_LIST.ordinal());
        playModeIcon.setImageResource(getPlayModeIcon(curMode));
        playModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                    return;
                }
                switchPlayMode(getActivity());
            }
        });
        playModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                    return;
                }
                switchPlayMode(getActivity());
            }
        });

        showControls();

        // Set once here and cleared in onDestroy, so fetched pages still reach the adapter while
        // the dialog is paused.
        XmPlayerManager.getInstance(getActivity()).setPlayListChangeListener(playListChangeListener);
    }

    @Override
    public void loadData() {
    }

    /**
     * Replaces the rows with the player's current list; a null or empty list leaves the existing
     * rows untouched. It then turns on pulling from the start and marks the list as having no more
     * data, without a footer, when the player has no next list. Finally it scrolls the track last
     * seen in onResume into view.
     */
    private void loadCurrentPlayList() {
        List<Track> list = XmPlayerManager.getInstance(getActivity()).getPlayList();

        if(list == null|| list.isEmpty()){
            return;
        }
        adapter.clear();
        adapter.addListData(list);
        listView.onRefreshComplete(true);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if(!XmPlayerManager.getInstance(getContext()).hasNextPlayList()){
            listView.setHasMoreNoFooterView(false);
        }

        if (currentTrack != null) {
            ViewUtils.ensureItemVisible(listView.getRefreshableView(), adapter.indexOf(currentTrack));
        }
    }


    /**
     * When the dialog is shown again, the rows are replaced with the player's latest list (unless
     * it is empty), and the playing track is brought into view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            List<Track> list = XmPlayerManager.getInstance(getActivity()).getPlayList();
            if (list != null && list.size() > 0) {
                adapter.setListData(list);
            }
            scrollToCurrentTrack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        XmPlayerManager player = XmPlayerManager.getInstance(getActivity());
        player.addPlayerStatusListener(playerStatusListener);
        // Posted so the scroll runs after the list has laid out its rows.
        listView.post(this::scrollToCurrentTrack);

        PlayableModel currentSound = player.getCurrSound();
        // A playing track that differs from the one last seen forces a clear and full reload.
        // Otherwise a redraw refreshes the playing highlight.
        if (currentSound instanceof Track && !currentSound.equals(currentTrack)) {
            currentTrack = (Track) currentSound;
            adapter.clear();
            loadCurrentPlayList();
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sound switches made while paused are caught by the reload check in onResume.
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player from delivering pages to this fragment once it is destroyed.
        XmPlayerManager.getInstance(getActivity()).setPlayListChangeListener(null);
    }

    /**
     * Only requests the previous page; the result arrives later through onDataReady.
     */
    @Override
    public void onRefresh() {
        XmPlayerManager.getInstance(getActivity()).getPrePlayList();
    }

    /**
     * Only requests the next page; the result arrives later through onDataReady.
     */
    @Override
    public void onMore() {
        XmPlayerManager.getInstance(getActivity()).getNextPlayList();
    }

    /**
     * Updates the flag and its controls first, then asks the player to reorder its own list and
     * reloads the rows from it, so the adapter always mirrors the player's order.
     */
    private void toggleSortOrder() {
        sortReversed = !sortReversed;
        updateSortUi();

        XmPlayerManager.getInstance(getActivity()).permutePlayList();
        loadCurrentPlayList();
    }

    /**
     * Sends an app-local broadcast with this action after each play-mode switch. It is sent even
     * when the dialog's own views can no longer be updated.
     */
    private void sendUpdateBtnStatusBroadcast() {
        Intent intent = new Intent();
        intent.setAction("framework_broadcast_update_btn_status");
        LocalBroadcastManager.getInstance(XmUISdk.getInstance().getAppContext()).sendBroadcast(intent);
    }

    /**
     * The natural order shows the descending-sort icon and allows pulling from the start. The
     * reversed order shows the ascending icon and turns pulling off.
     */
    private void updateSortUi() {
        if (!sortReversed) {
            sortIcon.setImageResource(R.drawable.framework_play_list_sort_desc);
            sortLabel.setText("当前正序");
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            sortIcon.setImageResource(R.drawable.framework_play_list_sort_asc);
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            sortLabel.setText("当前倒序");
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

    /**
     * Falls back to the first row when the playing track is not in the list.
     */
    private void scrollToCurrentTrack() {
        int currentPos = findCurrentTrackIndex();
        ViewUtils.ensureItemVisible(listView.getRefreshableView(), currentPos);
    }

    /**
     * Compares data ids rather than object references, so a freshly fetched copy of the same track
     * still matches. Returns 0 when nothing is playing, when the adapter has no data, or when no
     * row matches.
     */
    private int findCurrentTrackIndex() {
        PlayableModel current = XmPlayerManager.getInstance(getActivity()).getCurrSoundIgnoreKind(true);
        if (current == null) {
            return 0;
        }
        List<Track> list = adapter.getListData();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Track track = list.get(i);
                if (track != null && current.getDataId() == track.getDataId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void showControls() {
        topBar.setVisibility(View.VISIBLE);
        playModeIcon.setVisibility(View.VISIBLE);
        playModeText.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, so the title still keeps its layout space in the top bar.
        titleView.setVisibility(View.INVISIBLE);
        sortLabel.setVisibility(View.VISIBLE);
        sortIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the string resource for the player's actual mode. If the stored ordinal differs from
     * the player's, the preference is overwritten first; for example, a stored RANDOM with the
     * player in LIST saves LIST and returns the list label.
     */
    private int getPlayModeText(Context context) {
        PlayMode playMode = XmPlayerManager.getInstance(context).getPlayMode();
        int curPlayModeOrdinal = SharedPreferencesUtil.getInstance(context).getInt("play_mode", PlayMode.PLAY_MODEL_LIST.ordinal());
        if (curPlayModeOrdinal != playMode.ordinal()) {
            //恢复同步
            SharedPreferencesUtil.getInstance(context).saveInt("play_mode", playMode.ordinal());
            curPlayModeOrdinal = playMode.ordinal();
        }
        int resourceId = -1;
        PlayMode mode = PlayMode.getIndex(curPlayModeOrdinal);
        switch (mode) {
            case PLAY_MODEL_LIST:
                resourceId = R.string.framework_play_model_list;
                break;
            case PLAY_MODEL_LIST_LOOP:
                resourceId = R.string.framework_play_model_list_loop;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                resourceId = R.string.framework_play_model_single_loop;
                break;
            case PLAY_MODEL_RANDOM:
                resourceId = R.string.framework_play_model_random;
                break;
            default:
                resourceId = R.string.framework_play_model_list_loop;
                break;
        }
        return resourceId;
    }

    /**
     * Maps a stored mode ordinal to its drawable; any mode outside the four listed uses the plain
     * list icon.
     */
    private int getPlayModeIcon(int playModeOrdinal) {
        int resourceId = -1;
        PlayMode mode = PlayMode.getIndex(playModeOrdinal);
        switch (mode) {
            case PLAY_MODEL_LIST:
                resourceId = R.drawable.framework_ic_play_list_entry_play_mode_list;
                break;
            case PLAY_MODEL_LIST_LOOP:
                resourceId = R.drawable.framework_ic_play_list_entry_play_mode_list_loop;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                resourceId = R.drawable.framework_ic_play_list_entry_play_mode_single_loop;
                break;
            case PLAY_MODEL_RANDOM:
                resourceId = R.drawable.framework_ic_play_list_entry_play_mode_random;
                break;
            default:
                resourceId = R.drawable.framework_ic_play_list_entry_play_mode_list;
                break;
        }
        return resourceId;
    }

    /**
     * Moves the stored mode one step along the cycle list, single loop, random, list loop, and
     * back to list, since list loop falls to the default case. For example, a stored RANDOM
     * becomes LIST_LOOP. The player is updated before the preference, so the next getPlayModeText
     * finds the two equal.
     */
    private void switchPlayMode(Context context) {
        int curPlayModeOrdinal = SharedPreferencesUtil.getInstance(context).getInt("play_mode", PlayMode.PLAY_MODEL_LIST.ordinal());
        int playModeStrId = -1;

        PlayMode newPlayMode = null;
        switch (PlayMode.getIndex(curPlayModeOrdinal)) {
            case PLAY_MODEL_LIST:
                newPlayMode = PlayMode.PLAY_MODEL_SINGLE_LOOP;
                playModeStrId = R.string.framework_play_model_single_loop;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                newPlayMode = PlayMode.PLAY_MODEL_RANDOM;
                playModeStrId = R.string.framework_play_model_random;
                break;
            case PLAY_MODEL_RANDOM:
                newPlayMode = PlayMode.PLAY_MODEL_LIST_LOOP;
                playModeStrId = R.string.framework_play_model_list_loop;
                break;
            default:
                newPlayMode = PlayMode.PLAY_MODEL_LIST;
                playModeStrId = R.string.framework_play_model_list;
                break;
        }
        XmPlayerManager.getInstance(getActivity()).setPlayMode(newPlayMode);
        curPlayModeOrdinal = newPlayMode.ordinal();
        SharedPreferencesUtil.getInstance(context).saveInt("play_mode", curPlayModeOrdinal);

        // The text, icon and toast change only while the UI can be updated, but the player, the
        // preference and the broadcast always change.
        if (canUpdateUi()) {
            playModeText.setText(playModeStrId);
            playModeIcon.setImageResource(getPlayModeIcon(curPlayModeOrdinal));
            ToastUtil.showInfo(getString(R.string.framework_str_play_mode_toast, getStringSafe(playModeStrId)));
        }
        sendUpdateBtnStatusBroadcast();
    }
}
