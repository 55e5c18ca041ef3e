/*
 * Base class for adapters that list Track items and share one way of driving XmPlayerManager.
 * statusListener turns player events into notifyDataSetChanged calls, so subclasses rebind rows
 * against the new player state. It also forwards each event to the optional playStatusListener set
 * from outside. playTrack gives subclasses the pause, resume or start decision for a tapped track,
 * starting list playback at the track's index in listData. setAnchor, setCallback and setListView
 * only store values for subclasses to read.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.album;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.List;

/**
 * 播放列表基类
 *
 */
public abstract class BaseTrackAdapter extends HolderAdapter<Track> {
    protected boolean enabled;
    protected long anchorUid;
    /** 支持外部播放状态监听 */
    protected IXmPlayerStatusListener playStatusListener;
    /** 当前播放位置 */
    protected int playingIndex = Integer.MIN_VALUE;
    protected ActionCallback callback;
    protected ListView listView;

    public BaseTrackAdapter(Context context, List<Track> list) {
        super(context, list);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /** 设置主播uid，uid为0时不启用 */
    public void setAnchor(boolean enabled, long anchorUid) {
        this.enabled = enabled;
        this.anchorUid = anchorUid;
        // An anchorUid of 0 overrides the flag: setAnchor(true, 0) leaves enabled false.
        if (anchorUid == 0) {
            this.enabled = false;
        }
    }

    public void setPlayStatusListener(IXmPlayerStatusListener listener) {
        this.playStatusListener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Rows are refreshed on play start, pause and buffering changes; stop, prepare, progress and
     * error events only go to playStatusListener.
     */
    private IXmPlayerStatusListener statusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            notifyDataSetChanged();
            if (playStatusListener != null) {
                playStatusListener.onPlayStart();
            }
        }

        @Override
        public void onPlayPause() {
            notifyDataSetChanged();
            if (playStatusListener != null) {
                playStatusListener.onPlayPause();
            }
        }

        @Override
        public void onPlayStop() {
            if (playStatusListener != null) {
                playStatusListener.onPlayStop();
            }
        }

        @Override
        public void onSoundPlayComplete() {
            // The list is refreshed only when the finished sound was the last in the queue; with a
            // next sound queued, the rows stay as they are until a later event such as onPlayStart
            // refreshes them.
            if (!XmPlayerManager.getInstance(context).hasNextSound()) {
                notifyDataSetChanged();
            }

            if (playStatusListener != null) {
                playStatusListener.onSoundPlayComplete();
            }
        }

        @Override
        public void onSoundPrepared() {
            if (playStatusListener != null) {
                playStatusListener.onSoundPrepared();
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
            // A track change resets the cached index to the Integer.MIN_VALUE sentinel, meaning no
            // known playing row; the list is not refreshed here.
            playingIndex = Integer.MIN_VALUE;
            if (playStatusListener != null) {
                playStatusListener.onSoundSwitch(oldModel, newModel);
            }
        }

        @Override
        public void onBufferingStart() {
            notifyDataSetChanged();
            if (playStatusListener != null) {
                playStatusListener.onBufferingStart();
            }
        }

        @Override
        public void onBufferingStop() {
            notifyDataSetChanged();
            if (playStatusListener != null) {
                playStatusListener.onBufferingStop();
            }
        }

        @Override
        public void onBufferProgress(int percent) {
            if (playStatusListener != null) {
                playStatusListener.onBufferProgress(percent);
            }
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            if (playStatusListener != null) {
                playStatusListener.onPlayProgress(currPos, duration);
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            if (playStatusListener != null) {
                playStatusListener.onError(exception);
            }
            // Whatever playStatusListener.onError returns is discarded, and this listener reports
            // false in every case.
            return false;
        }
    };

    /**
     * If the track is playing it is paused; if it is current but not playing it is resumed;
     * otherwise playback starts. A null track does nothing.
     */
    protected void playTrack(Track track, boolean toPay, int position, View view) {
        if (track == null) return;

        if (PlayerControl2.isTrackPlaying(context, track)) {
            XmPlayerManager.getInstance(context).pause();
        } else if (PlayerControl2.isCurrentTrack(context, track)) {
            XmPlayerManager.getInstance(context).play();
        } else {
            if (listData == null || listData.isEmpty()) {
                // With no list data, only this track is played at the given position, and toPay is
                // not passed on (false is used).
                PlayerControl2.playTrack(context, track, position, false, view);
            } else {
                // indexOf matches by Track.equals; a track absent from listData gives -1, and then
                // nothing is played.
                int index = listData.indexOf(track);
                if (index >= 0 && index < listData.size()) {
                    PlayerControl2.playTrackList(context, listData, index, toPay, view);
                }
            }
        }
    }

    public interface ActionCallback {
    }
}
