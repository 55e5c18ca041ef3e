/*
 * Shows the player's current play list in a scrolling dialog and pages earlier or later tracks in
 * through the player manager. initUi fills the adapter from the manager's common track list and
 * registers playListCallback; pulling the list calls onRefresh or onMore, and the pages that come
 * back in onDataReady are appended or prepended on the UI thread. While resumed,
 * playerStatusListener redraws rows when the sound changes and reloads the whole list when the new
 * track is not in it. The status listener is added in onResume and removed in onPause; the
 * play-list callback is cleared in onDestroy.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.content.DialogInterface;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.OneKeyTrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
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
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.List;

public class OneKeyPlayListDialogFragment extends BaseScrollDialogFragment implements IRefreshLoadMoreListener {

    /**
     * Last playing track this dialog has seen; onResume compares against it to decide on a full
     * reload, and refreshPlayList scrolls to it.
     */
    private Track currentTrack;
    private RefreshLoadMoreListView playListView;
    private OneKeyTrackAdapter adapter;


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
        playListView = (RefreshLoadMoreListView) findViewById1(R.id.framework_play_list_lv);
        playListView.setOnRefreshLoadMoreListener(this);
        // Starts with only load-more from the end enabled; onDataReady may later change or disable
        // the mode.
        playListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        findViewById1(R.id.framework_play_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeated click within the filter's window is ignored, so a double tap cannot
                // dismiss twice.
                if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                    return;
                }
                dismiss();
            }
        });

        @SuppressWarnings({"unchecked", "rawtypes"})
        CommonTrackList<Track> commonTrackList = XmPlayerManager.getInstance(getActivity()).getCommonTrackList();
        // An empty list is used when the player has no common track list.
        List<Track> data = new ArrayList<>();
        if (commonTrackList != null) {
            data = commonTrackList.getTracks();
        }
        adapter = new OneKeyTrackAdapter(getActivity(), data);
        playListView.setAdapter(adapter);
        // Pages requested by onRefresh and onMore arrive through this callback, not as return
        // values.
        XmPlayerManager.getInstance(getActivity()).setPlayListChangeListener(playListCallback);
    }

    /**
     * Nothing to load here; initUi already fills the adapter from the player's current list.
     */
    @Override
    public void loadData() {

    }

    private final IXmDataCallback playListCallback = new IXmDataCallback() {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDataReady(final List<Track> tracks, final boolean hasMore, final boolean append) throws RemoteException {
            // The callback may arrive off the main thread, so it is dropped once the activity is
            // gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (playListView == null) {
                    return;
                }
                // The work is queued on the view, so canUpdateUi is checked again there because
                // the fragment may have been detached in between.
                playListView.post(() -> {
                    if (!canUpdateUi()) {
                        return;
                    }
                    // An empty page stops the refresh indicator at once; the steps below still run
                    // with nothing to add.
                    if (tracks == null || tracks.isEmpty()) {
                        playListView.onRefreshComplete();
                    }

                    // Number of rows put in front of the old list, used as the scroll target
                    // below; it stays 0 for appends and for a first fill.
                    int index = 0;
                    if (append) {
                        if (tracks != null)
                            adapter.addListData(tracks);
                        // Passing hasMore tells the list whether to keep offering load-more after
                        // this page.
                        playListView.onRefreshComplete(hasMore);
                    } else {
                        // previous page: prepend to the current list
                        if (tracks != null && !tracks.isEmpty()) {
                            // With rows already shown, the earlier page goes in front of the
                            // adapter's own list and index records its size; for example, 20 new
                            // tracks move the old first row to position 20.
                            if (adapter.getCount() > 0) {
                                if (adapter.getListData() != null) {
                                    adapter.getListData().addAll(0, tracks);
                                }
                                index = tracks.size();
                            } else {
                                // An empty adapter takes the page as is, with the single notify
                                // below covering both branches.
                                adapter.addListDataWithoutNotify(tracks);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        playListView.onRefreshComplete();
                        // Selection skips the header rows plus the new tracks to keep the old
                        // first row in place; with 1 header and 20 new tracks the selection is 21.
                        if (tracks != null && tracks.size() > 0) {
                            ((ListView) playListView.getRefreshableView())
                                    .setSelection(((ListView) playListView.getRefreshableView()).getHeaderViewsCount() + tracks.size());
                        }
                        // When hasMore is false, pulling is disabled entirely, including load-more
                        // from the end.
                        playListView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
                    }
                    if (!append) {
                        // The target is index minus the visible row span plus 2; for example,
                        // index 20 with 8 visible rows scrolls to position 14.
                        int visbleCount = ((ListView) playListView.getRefreshableView()).getLastVisiblePosition() - ((ListView) playListView.getRefreshableView()).getFirstVisiblePosition();
                        ((ListView) playListView.getRefreshableView()).smoothScrollToPosition(index - visbleCount + 2);
                    }
                });
            });
        }

        @Override
        public void onError(int code, String message, boolean append) throws RemoteException {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (!canUpdateUi()) {
                    return;
                }
                // A failed page ends the indicator but keeps more available, so the user can pull
                // again.
                playListView.onRefreshComplete(true);
            });
        }
    };

    /**
     * Replaces the adapter's contents with the player's full play list; an empty or null list
     * leaves the adapter as it is.
     */
    private void refreshPlayList() {
        List<Track> data = XmPlayerManager.getInstance(getActivity()).getPlayList();

        if (data == null || data.isEmpty()) {
            return;
        }
        adapter.clear();
        adapter.addListData(data);
        playListView.onRefreshComplete(true);
        playListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // With no following page, the list stops offering more without showing a footer.
        if (!XmPlayerManager.getInstance(getContext()).hasNextPlayList()) {
            playListView.setHasMoreNoFooterView(false);
        }
        if (currentTrack != null) {
            ViewUtils.ensureItemVisible(playListView.getRefreshableView(), adapter.indexOf(currentTrack));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible again, the list is replaced with the player's list when that list is
        // non-empty, then scrolled to the playing track.
        if (!hidden) {
            List<Track> tracks = XmPlayerManager.getInstance(getActivity())
                    .getPlayList();
            if (tracks != null && tracks.size() > 0) {
                adapter.setListData(tracks);
            }
            scrollToCurrentTrack();
        }
    }

    private final IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            // Redraws rows so the adapter can show the new playing state; the adapter may not be
            // created yet.
            if (null != adapter) {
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
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            if (!canUpdateUi() || !(curModel instanceof Track)) {
                return;
            }
            Track curr = (Track) curModel;
            // A track already listed only needs a redraw; one outside the loaded rows triggers a
            // full reload, and currentTrack is set first so refreshPlayList can scroll to it.
            if (adapter.containItem(curr)) {
                adapter.notifyDataSetChanged();
            } else {
                currentTrack = curr;
                refreshPlayList();
            }
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int percent) {
        }

        @Override
        public void onPlayProgress(int position, int duration) {
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        XmPlayerManager instance = XmPlayerManager.getInstance(getActivity());
        // Registered only while resumed; onPause removes it.
        instance.addPlayerStatusListener(playerStatusListener);

        // Posted so the scroll runs after the list has been laid out.
        playListView.post(this::scrollToCurrentTrack);

        PlayableModel curr = instance.getCurrSound();
        // currentTrack starts null, so the first resume with a playing track always reloads. The
        // adapter is cleared first, and it stays empty if the player's list is empty, since
        // refreshPlayList then returns early.
        if (curr instanceof Track && !curr.equals(currentTrack)) {
            currentTrack = (Track) curr;
            adapter.clear();
            refreshPlayList();
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(getActivity()).removePlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback registered in initUi.
        XmPlayerManager.getInstance(getActivity()).setPlayListChangeListener(null);
    }

    @Override
    public void onRefresh() {
        // Asks for the earlier page; it arrives in onDataReady with append false and is prepended.
        XmPlayerManager.getInstance(getActivity()).getPrePlayList();
    }

    @Override
    public void onMore() {
        // Asks for the next page; it arrives in onDataReady and is appended.
        XmPlayerManager.getInstance(getActivity()).getNextPlayList();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_dialog_onekey_play_list;
    }

    @Override
    public View getInnerScrollView() {
        return playListView;
    }

    /**
     * Brings the row of the sound now playing into view.
     */
    private void scrollToCurrentTrack() {
        int indexInPlayList = findCurrentTrackIndex();
        ViewUtils.ensureItemVisible(playListView.getRefreshableView(), indexInPlayList);
    }

    /**
     * Matches the playing sound against the adapter rows by data id and returns the first match.
     * It returns 0 when nothing is playing or nothing matches, so the first row is shown.
     */
    private int findCurrentTrackIndex() {
        final PlayableModel curr = XmPlayerManager.getInstance(getActivity()).getCurrSoundIgnoreKind(true);
        if (curr == null) {
            return 0;
        }
        int index = 0;
        List<Track> sounds = adapter.getListData();
        if (sounds != null) {
            for (int i = 0; i < sounds.size(); i++) {
                Track item = sounds.get(i);
                if (item != null && curr.getDataId() == item.getDataId()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
