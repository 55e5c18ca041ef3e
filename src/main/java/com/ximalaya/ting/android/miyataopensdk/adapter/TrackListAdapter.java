/*
 * Shows Track items in rows from layout_track_list_item and lets the play button on each row
 * control the shared XmPlayerManager. bindTrack compares each track with the player's current
 * track and from that picks the button image, the playing tip and an animated wave icon. It
 * registers only the play button with HolderAdapter's click handling. onClick forwards to
 * onPlayClick, which pauses, resumes, or starts playback of the whole list from the tapped
 * position. Rows read player state only while they are being bound.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

/**
 * 声音列表Adapter
 *
 */
public class TrackListAdapter extends HolderAdapter {

    /**
     * The list is expected to hold Track items; both bindViewDatas and onClick cast without
     * checking.
     */
    public TrackListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void bindViewDatas(ViewHolder2 holder, Object item, int position) {
        Track track = (Track) item;
        bindTrack(holder, track, position);
    }

    @Override
    public void onClick(View v, Object item, int position, ViewHolder2 holder) {
        Track track = (Track) item;
        onPlayClick(v, track, position, holder);
    }

    public void onPlayClick(View view, Track track, int position, ViewHolder2 holder) {
        // A tap that checkRepeatClick rejects is ignored, so a double tap cannot pause and resume
        // in one go.
        if (!ClickFilter.getInstance().checkRepeatClick(view)) {
            return;
        }

        if (track == null) return;

        // The view id check keeps taps on any other registered view away from playback; bindTrack
        // registers only playButton.
        if (view.getId() == R.id.framework_tv_play_album_play_iv) {
            // There are three cases: if the tapped track is playing, it is paused; if it is the
            // current but not playing track, play() resumes it; otherwise the whole listData is
            // handed to the player.
            if (PlayerControl2.isTrackPlaying(context, track)) {
                XmPlayerManager.getInstance(context).pause();

            } else if (PlayerControl2.isCurrentTrack(context, track)) {
                XmPlayerManager.getInstance(context).play();

            } else {
                // position is the adapter index into listData, so tapping the third row starts
                // list playback at index 2, with toPay false.
                PlayerControl2.playTrackList(context, listData, position, false, null);
            }
        }
    }

    @Override
    public int getConvertViewId(int position) {
        return R.layout.layout_track_list_item;
    }

    @Override
    public ViewHolder2 buildHolder(View view, int position) {
        return new TrackViewHolder(view);
    }

    public void bindTrack(ViewHolder2 holder, Track track, int position) {
        if (track == null) return;

        TrackViewHolder viewHolder = (TrackViewHolder) holder;

        ImageLoader.getInstance(context).loadImage(viewHolder.coverImage, track.getValidCover(), R.drawable.host_default_album);

        viewHolder.titleText.setText(track.getTrackTitle());
        viewHolder.infoText.setText(track.getTrackIntro());

        // The current track shows the tip and the wave icon whether or not audio is playing; only
        // the button and icon images depend on isPlaying.
        if (PlayerControl2.isCurrentTrack(context, track)) {
            viewHolder.playingIcon.setVisibility(View.VISIBLE);
            viewHolder.playingTip.setVisibility(View.VISIBLE);
            // For a paused current track, the icon shows the static first wave frame and the
            // button shows the image named pause.
            if (!XmPlayerManager.getInstance(context).isPlaying()) {
                viewHolder.playButton.setImageResource(R.drawable.framework_ic_album_list_pause);
                viewHolder.playingIcon.setImageResource(R.drawable.framework_play_flag_wave_01);

            } else {
                viewHolder.playButton.setImageResource(R.drawable.framework_ic_album_list_play);
                viewHolder.playingIcon.setImageResource(R.drawable.framework_anim_play_flag);
                // The instanceof check skips animating when framework_anim_play_flag does not
                // resolve to an AnimationDrawable.
                if (viewHolder.playingIcon.getDrawable() instanceof AnimationDrawable) {
                    final AnimationDrawable animation = (AnimationDrawable) viewHolder.playingIcon.getDrawable();
                    // Starting is posted to the icon's message queue instead of being run during
                    // binding. The isRunning check keeps a rebind from restarting an animation
                    // that is already going.
                    viewHolder.playingIcon.post(new Runnable() {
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

            // Rows that are not the current track reset the button, the title colour, the tip and
            // the icon, which undoes anything a recycled row carried over from showing the current
            // track.
            viewHolder.playButton.setImageResource(R.drawable.framework_ic_album_list_pause);
            viewHolder.playingTip.setVisibility(View.GONE);
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.framework_color_333333));
            viewHolder.playingIcon.setVisibility(View.GONE);
        }

        // 播放次数
        viewHolder.playCountText.setText(FormatUtils.formatCount(track.getPlayCount()));
        // 这里不需要添加集数
        viewHolder.trackCountText.setVisibility(View.GONE);

        // Only the play button is routed to onClick; the row container gets no listener here.
        setClickListener(viewHolder.playButton, track, position, viewHolder);
    }

    /**
     * Holds the row's child views, found once per inflated row; container is the row root.
     */
    static class TrackViewHolder extends ViewHolder2 {
        final RoundImageView coverImage;
        final TextView titleText;
        final TextView playCountText;
        final TextView trackCountText;
        final TextView infoText;
        final TextView playingTip;
        final ImageView playingIcon;
        final ImageView playButton;
        final View container;

        public TrackViewHolder(View view) {
            this.coverImage = view.findViewById(R.id.framework_iv_play_album_cover);
            this.titleText = view.findViewById(R.id.framework_tv_play_album_name);
            this.playingIcon = view.findViewById(R.id.framework_tv_play_album_playing_iv);
            this.playingTip = view.findViewById(R.id.framework_tv_play_album_playing_tip);
            this.playButton = view.findViewById(R.id.framework_tv_play_album_play_iv);
            this.infoText = view.findViewById(R.id.framework_tv_play_album_info);
            this.playCountText = view.findViewById(R.id.framework_tv_play_album_play_count);
            this.trackCountText = view.findViewById(R.id.framework_tv_play_album_track_count);
            container = view;
        }
    }
}
