/*
 * Binds listening-history tracks into list rows and routes row taps according to an edit mode.
 * HolderAdapter calls buildHolder to cache each row's views, bindViewDatas to fill them through
 * bindTrackView, and onClick to pass taps to handleItemClick. The editMode flag is read by both
 * binding and click handling. When it is on, rows show a select icon and the play button becomes a
 * delete button, and taps toggle the track's checked flag or remove the row. When it is off, taps
 * open the album or start playback. A HistoryActionListener set by the caller hears about removals
 * and check changes, and getCheckedCount sums the checked flags across the list.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.List;

/**
 * 历史适配器
 */
public class HistoryAdapter extends HolderAdapter<Track> {

    /**
     * Written only by setEditMode, which redraws the list so the visible rows match the click
     * behaviour that handleItemClick applies.
     */
    private boolean editMode;

    /**
     * May be null, and both uses check it first; in edit mode a null listener also disables
     * removal, because the remove branch sits inside that check.
     */
    private HistoryActionListener listener;

    @Override
    public void bindViewDatas(ViewHolder2 holder, Track data, int position) {
        bindTrackView(holder, data, position);
    }

    @Override
    public void onClick(View v, Track data, int position, ViewHolder2 holder) {
        handleItemClick(v, data, position,holder);
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Skipping the redraw when the value is unchanged avoids rebinding every row for a call
        // that changes nothing.
        if(this.editMode != editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }
    }

    public void setItemActionListener(HistoryActionListener listener) {
        this.listener = listener;
    }

    public HistoryAdapter(Context context, List<Track> list) {
        super(context, list);
    }

    /**
     * Taps that ClickFilter rejects as repeats, and null tracks, are ignored. The view id picks
     * the action: the play-button id means delete in edit mode or play/pause in normal mode, and
     * any other id (the row itself) means toggle the check in edit mode or open the album in
     * normal mode.
     */
    public void handleItemClick(View view, Track track, int position, ViewHolder2 holder) {
        if (!ClickFilter.getInstance().checkRepeatClick(view) || track == null) {
            return;
        }
        int id = view.getId();
        if (editMode) {
            if (id != R.id.framework_tv_play_album_play_iv) {
                // Only the model flag is flipped here; the redraw that follows lets bindTrackView
                // pick the checked or unchecked icon, and getCheckedCount reads the same flag.
                track.setChecked(!track.isChecked());
                if (listener != null) {
                    listener.onCheckedChanged();
                }
                notifyDataSetChanged();
            } else {
                if (listener != null) {
                    if (listData != null) {
                        // Removes the track from the adapter's own list and hands the listener
                        // both the index it had and the removed Track, then redraws so later rows
                        // shift up.
                        listener.onItemRemoved(position, listData.remove(position));
                        notifyDataSetChanged();
                    }
                    // Sent whenever a listener is set, even if listData was null and nothing was
                    // removed; albumId falls back to "-1" when the track has no album.
                    new TraceBuilder()
                            .click(37412)
                            .addParam("trackId", track.getDataId()+"")
                            .addParam("albumId", track.getAlbum() != null ? track.getAlbum().getAlbumId()+"" : "-1")
                            .addParam("currPage", "listenHistory")
                            .send();
                }
            }
        } else {
            if (id != R.id.framework_tv_play_album_play_iv) {
                // Without an album there is no page to open, but the click is still traced below.
                if (track.getAlbum() != null) {
                    AlbumPurchaseHelper.openAlbumPage(track.getAlbum().getAlbumId());
                }
                // position is sent one-based, so a tap on the first row reports "1".
                new TraceBuilder()
                        .click(37406)
                        .addParam("trackId", track.getDataId()+"")
                        .addParam("trackTitle", track.getTrackTitle())
                        .addParam("albumId", track.getAlbum() != null ? track.getAlbum().getAlbumId()+"" : "-1")
                        .addParam("albumTitle", track.getAlbum() != null ? track.getAlbum().getAlbumTitle()+"" : "")
                        .addParam("position", (position + 1) + "")
                        .addParam("currPage", "listenHistory")
                        .send();
            } else {
                // A tap on the track already loaded in the player toggles play/pause instead of
                // restarting it. Any other track starts from its album when it has one, or alone
                // by id otherwise.
                if (PlayerControl2.isCurrentTrack(context, track)) {
                    PlayerControl2.togglePlayback(context);
                } else {
                    if (track.getAlbum() != null) {
                        PlayerControl2.playAlbumDefault(context, track.getAlbum().toAlbum(), true);
                    } else {
                        PlayerControl2.playSoundById(context, track.getDataId(), false);
                    }
                }
                // status is sampled after the playback call above, not before it.
                new TraceBuilder()
                        .click(37407)
                        .addParam("trackId", track.getDataId()+"")
                        .addParam("trackTitle", track.getTrackTitle())
                        .addParam("albumId", track.getAlbum() != null ? track.getAlbum().getAlbumId()+"" : "-1")
                        .addParam("albumTitle", track.getAlbum() != null ? track.getAlbum().getAlbumTitle()+"" : "")
                        .addParam("position", (position + 1) + "")
                        .addParam("currPage", "listenHistory")
                        .addParam("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                        .send();
            }
        }
    }

    @Override
    public int getConvertViewId(int holderType) {
        return R.layout.layout_history_list_item;
    }

    @Override
    public ViewHolder2 buildHolder(View convertView, int holderType) {
        return new HistoryHolder(convertView);
    }

    /**
     * Looks up the row's child views once per inflated layout; itemView is kept as the row-level
     * click target.
     */
    static class HistoryHolder extends ViewHolder2 {
        /* 列表item */
        final View itemView;
        /* 专辑封面 */
        final RoundImageView albumCover;
        /* 专辑名称 */
        final TextView albumName;
        /* 显示声音标题 */
        final TextView albumInfo;
        /* 播放列表正在播放的标示 */
        final ImageView playingIcon;
        /* 播放进度或正在收听提示 */
        final TextView playingTip;
        /* 听到 */
        final TextView playPosition;
        /* 专辑列表中的单个item播放按钮 */
        final ImageView playButton;
        /* 历史记录编辑时的勾选按钮 */
        final ImageView selectIcon;

        public HistoryHolder(View itemView) {
            albumCover = itemView.findViewById(R.id.framework_iv_play_album_cover);
            albumName = itemView.findViewById(R.id.framework_tv_play_album_name);
            playingIcon = itemView.findViewById(R.id.framework_tv_play_album_playing_iv);
            playingTip = itemView.findViewById(R.id.framework_tv_play_album_playing_tip);
            playButton = itemView.findViewById(R.id.framework_tv_play_album_play_iv);
            albumInfo = itemView.findViewById(R.id.framework_tv_play_album_info);
            playPosition = itemView.findViewById(R.id.framework_tv_play_play_position);
            selectIcon = itemView.findViewById(R.id.history_select_iv);
            this.itemView = itemView;
        }
    }

    /**
     * Fills one row with the cover, titles, progress tip, playing highlight, edit controls and
     * listening position, then wires the clicks. The visibility of the tip, the playing icon, the
     * select icon and the position text is set on every path, so a recycled row does not keep a
     * previous track's state.
     */
    public void bindTrackView(ViewHolder2 holder, Track data, int position) {
        if (data == null) {
            return;
        }
        HistoryHolder holder1 = (HistoryHolder) holder;
        // The album cover is preferred; the track's own cover is used when there is no album or
        // the album cover is empty.
        String coverPath = data.getAlbum() != null ? data.getAlbum().getValidCover() : "";
        if (TextUtils.isEmpty(coverPath)) {
            coverPath = data.getValidCover();
        }
        ImageLoader.getInstance(context).loadImage(holder1.albumCover, coverPath, R.drawable.host_default_album);
        String albumTitle = data.getAlbum() != null && data.getAlbum().getAlbumTitle() != null ? data.getAlbum().getAlbumTitle() : "";
        holder1.albumName.setText(albumTitle);
        holder1.albumInfo.setText(data.getTrackTitle());

        // Saved play position for this track id from the player's history. It feeds the progress
        // tip and is treated as milliseconds by the division below.
        int updateTime = XmPlayerManager.getInstance(context).getHistoryPos(data.getDataId());
        String progressText = CommonUtils.getPlayedProgressText(updateTime, data.getDuration());
        if (!TextUtils.isEmpty(progressText)) {
            holder1.playingTip.setText(progressText);
            holder1.playingTip.setVisibility(View.VISIBLE);
        } else {
            holder1.playingTip.setVisibility(View.GONE);
        }

        // Matching is by album, not track, so every history row from the album now playing is
        // highlighted.
        if (data.getAlbum() != null && PlayerControl2.isCurrentAlbum(context, data.getAlbum().getAlbumId())) {
            // 高亮播放中的节目
            holder1.playingIcon.setVisibility(View.VISIBLE);
            holder1.playingTip.setTextColor(Color.parseColor("#FB5832"));
            // When paused, the static first wave frame is shown. When playing, the tip becomes a
            // listening label and the animated flag is started.
            if (!XmPlayerManager.getInstance(context).isPlaying()) {
                holder1.playingIcon.setImageResource(R.drawable.framework_play_flag_wave_01);
                holder1.playButton.setImageResource(R.drawable.framework_ic_album_list_pause);
            } else {
                holder1.playButton.setImageResource(R.drawable.framework_ic_album_list_play);
                holder1.playingTip.setText("正在收听");
                holder1.playingTip.setVisibility(View.VISIBLE);
                holder1.playingIcon.setImageResource(R.drawable.framework_anim_play_flag);
                if (holder1.playingIcon.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animation = (AnimationDrawable) holder1.playingIcon.getDrawable();
                    // Starting is posted to the view's queue so it runs after the current bind;
                    // the isRunning check keeps a rebind from restarting a running animation.
                    holder1.playingIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            if (animation != null && !animation.isRunning()) {
                                animation.start();
                            }
                        }
                    });
                }
            }
        } else {
            holder1.playingTip.setTextColor(Color.parseColor("#999999"));
            holder1.albumName.setTextColor(ContextCompat.getColor(context, R.color.framework_color_333333));
            holder1.playingIcon.setVisibility(View.GONE);
            holder1.playButton.setImageResource(R.drawable.framework_ic_album_list_pause);
        }

        // This runs after the playing branch so that the delete icon replaces whichever play/pause
        // icon was just set.
        if (editMode) {
            holder1.playButton.setImageResource(R.drawable.history_delete_icon);
            holder1.selectIcon.setVisibility(View.VISIBLE);
            holder1.selectIcon.setImageResource(data.isChecked() ? R.drawable.history_selection_icon : R.drawable.framework_bg_round_a7a7a7);
        } else {
            holder1.selectIcon.setVisibility(View.GONE);
        }

        // For example, 95500 gives 95 seconds, because integer division drops the remainder. The
        // text shows only when 0 < seconds < getDuration(), so unplayed and fully played tracks
        // hide it.
        int seconds = updateTime == 0 ? 0 : updateTime / 1000;
        String duration = FormatUtils.formatDuration(seconds);
        if (data.getDuration() > 0 && seconds > 0 && seconds < data.getDuration() && !TextUtils.isEmpty(duration)) {
            holder1.playPosition.setVisibility(View.VISIBLE);
            holder1.playPosition.setText("收听至" + duration);
        } else {
            holder1.playPosition.setVisibility(View.GONE);
        }

        // Both the play button and the whole row lead to onClick, where handleItemClick tells them
        // apart by view id.
        setClickListener(holder1.playButton, data, position, holder1);
        setClickListener(holder1.itemView, data, position, holder1);
    }


    /**
     * Scans the whole list for the checked flag; listData must be non-null here, since there is no
     * null check.
     */
    public int getCheckedCount() {
        int ret = 0;
        for(Track track : listData) {
            if(track.isChecked()) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * onItemRemoved receives the former index and the Track already removed from the adapter.
     * onCheckedChanged fires after a check toggle but before the list redraws.
     */
    public interface HistoryActionListener {

        void onItemRemoved(int index, Track item);

        void onCheckedChanged();
    }
}
