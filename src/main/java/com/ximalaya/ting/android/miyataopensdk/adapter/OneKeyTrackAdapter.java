/*
 * Shows a list of tracks with title, duration and a marker for the track now playing, and plays
 * the list from a tapped row. HolderAdapter inflates the row layout, builds a OneKeyTrackHolder,
 * binds each Track through bindTrackView and routes taps through onClick to handleItemClick. Only
 * the row container gets a click listener. A tap hands the adapter's whole list and the tapped
 * position to PlayerControl2.playTrackList.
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
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

public class OneKeyTrackAdapter extends HolderAdapter<Track> {

    @Override
    public void bindViewDatas(ViewHolder2 holder, Track data, int position) {
        bindTrackView(holder, data, position);
    }

    @Override
    public void onClick(View v, Track data, int position, ViewHolder2 holder) {
        handleItemClick(v, data, position,holder);
    }

    public OneKeyTrackAdapter(Context context, List<Track> list) {
        super(context, list);
    }

    /**
     * Repeat taps filtered by ClickFilter and null tracks are dropped. Only the container id
     * starts playback, and only when getItem returns a Track at that position.
     */
    public void handleItemClick(View view, Track track, int position, ViewHolder2 holder) {
        if (!ClickFilter.getInstance().checkRepeatClick(view) || track == null) {
            return;
        }
        int vId = view.getId();
        if (vId == R.id.framework_play_list_container) {
            if (!(getItem(position) instanceof Track)) {
                return;
            }
            // Passes the full list together with the tapped index, rather than the single track.
            PlayerControl2.playTrackList(context, listData, position, false, null);
        }
    }

    @Override
    public int getConvertViewId(int holderType) {
        return R.layout.framework_item_one_key_track_list;
    }

    @Override
    public ViewHolder2 buildHolder(View convertView, int holderType) {
        return new OneKeyTrackHolder(convertView);
    }

    /**
     * Looks up the row views once per inflated layout; container is the click target that
     * handleItemClick checks by id.
     */
    static class OneKeyTrackHolder extends ViewHolder2 {
        final TextView titleView;
        final TextView durationView;
        final ImageView playingFlag;
        final View container;

        public OneKeyTrackHolder(View itemView) {
                this.titleView = itemView.findViewById(R.id.framework_sound_title);
                this.durationView = itemView.findViewById(R.id.framework_track_duration);
                this.playingFlag = itemView.findViewById(R.id.framework_playing_flag);
                this.container = itemView.findViewById(R.id.framework_play_list_container);
        }
    }

    /**
     * Returns early on a null track, leaving the row as it was last bound.
     */
    public void bindTrackView(ViewHolder2 holder, Track data, int position) {
        if (data == null) {
            return;
        }
        OneKeyTrackHolder holder1 = (OneKeyTrackHolder) holder;
            if(PlayerControl2.isCurrentSoundId(context, data.getDataId())){
                holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.framework_color_f94545));
            }else {
                holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.framework_color_111111));
            }

        holder1.titleView.setText(data.getTrackTitle());
        // For the player's current sound id, the title is recoloured and the flag is shown: the
        // first wave frame while paused, and the animated flag while playing. Other rows hide the
        // flag.
        if(PlayerControl2.isCurrentSoundId(context,data.getDataId())){
            holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.framework_color_f86442));
            holder1.playingFlag.setVisibility(View.VISIBLE);
            if(!XmPlayerManager.getInstance(context).isPlaying()){
                holder1.playingFlag.setImageResource(R.drawable.framework_play_flag_wave_01);
            }else {
                holder1.playingFlag.setImageResource(R.drawable.framework_anim_play_flag);
                if(holder1.playingFlag.getDrawable() instanceof AnimationDrawable){
                    AnimationDrawable animation = (AnimationDrawable) holder1.playingFlag.getDrawable();
                    // Starting is posted so it runs after binding; the isRunning check keeps a
                    // rebind from restarting a running animation.
                    holder1.playingFlag.post(new Runnable() {
                        @Override
                        public void run() {
                            if(animation != null && !animation.isRunning()) {
                                animation.start();
                            }
                        }
                    });
                }
            }
        }else {
            holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.framework_color_333333));
            holder1.playingFlag.setVisibility(View.GONE);
        }

        // The value from getDuration() goes straight to FormatUtils.formatDuration, the formatter
        // the history list uses for seconds.
        holder1.durationView.setText(FormatUtils.formatDuration(data.getDuration()));
        // Only the container is wired, which matches the single id that handleItemClick acts on.
        setClickListener(holder1.container, data, position, holder1);
    }
}
