/*
 * Lists the tracks in the play-list dialog, marks the current track, shows lock, sample or preview
 * labels, and starts playback from a tapped row. The adapter starts with a null list and keeps the
 * PlayListDialogFragment it serves. Binding runs through bindTrackView. Taps on the row container
 * run through onClick to handleItemClick, which may dismiss the dialog before calling
 * PlayerControl2.playTrackList. When the dialog is tagged "PlayPage", it then sends a click event
 * describing the selected track and the current track.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayListDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.trace2.TraceBuilder;

public class PlayPageTrackAdapter extends HolderAdapter<Track> {

    /**
     * The dialog that hosts this list; handleItemClick uses it to dismiss the dialog and reads its
     * context and tag.
     */
    PlayListDialogFragment dialogFragment;

    @Override
    public void bindViewDatas(ViewHolder2 holder, Track data, int position) {
        bindTrackView(holder, data, position);
    }

    @Override
    public void onClick(View v, Track data, int position, ViewHolder2 holder) {
        handleItemClick(v, data, position,holder);
    }

    /**
     * Passes null to HolderAdapter as the initial list.
     */
    public PlayPageTrackAdapter(Context context, PlayListDialogFragment fragment) {
        super(context, null);
        this.dialogFragment = fragment;
    }

    /**
     * Repeat taps rejected by ClickFilter and null tracks are ignored. Only the container id acts,
     * and only when getItem returns a Track at the tapped position.
     */
    public void handleItemClick(View view, Track track, int position, ViewHolder2 holder) {
        if (!ClickFilter.getInstance().checkRepeatClick(view) || track == null) {
            return;
        }
        int vId = view.getId();
        if (vId == R.id.framework_play_list_container) {
            Object item = getItem(position);
            if (!(item instanceof Track)) {
                return;
            }
            Track selectTrack = (Track) item;
            // Tracks that need an ad watched close the dialog before playback is started.
            if (selectTrack.needWatchAd() && dialogFragment != null) {
                dialogFragment.dismiss();
            }
            PlayerControl2.playTrackList(context, listData, position,false, null);

            // The current track is read after playTrackList, so the "curr" fields traced below
            // describe the player as it stands after the tap.
            Track currentTrack = PlayerControl2.getCurrentTrack(dialogFragment.getContext());

            // Sent only when the player reports a current track and the dialog was shown with the
            // tag "PlayPage".
            if(currentTrack!=null&&dialogFragment.getTag()!=null&&dialogFragment.getTag().equals("PlayPage")){
                // albumType reuses the current track's type label, except that "整条试听" is sent as
                // "免费".
                new TraceBuilder()
                        .setMetaId(37461).setEventName("dialogClick") // 控件点击事件
                        .addParam("trackId", selectTrack.getDataId()+"")// 声音ID
                        .addParam("trackTitle", selectTrack.getTrackTitle()) // 声音标题
                        .addParam("currPage", "soundPlayPage") // 当前页面
                        .addParam("currPage", "soundPlayPage") // 当前页面
                        .addParam("currTrackName", currentTrack.getTrackTitle()) // 声音标题
                        .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(currentTrack).equals("整条试听")?"免费":AlbumPurchaseHelper.getTrackTypeLabel(currentTrack)) // 专辑类型
                        .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(currentTrack)) // 声音类型
                        .addParam("currTrackId", currentTrack.getDataId()+"")
                        .addParam("currAlbumId", currentTrack.getAlbum() != null ? currentTrack.getAlbum().getAlbumId()+"" : "")
                        .addParam("currAlbumName", currentTrack.getAlbum() != null ? currentTrack.getAlbum().getAlbumTitle() : "")
                        .send();
            }
        }
    }

    @Override
    public int getConvertViewId(int holderType) {
        return R.layout.framework_item_play_page_track_list;
    }

    @Override
    public ViewHolder2 buildHolder(View convertView, int holderType) {
        return new PlayPageTrackHolder(convertView);
    }

    /**
     * Looks up the row views once per inflated layout; container is the click target checked in
     * handleItemClick.
     */
    static class PlayPageTrackHolder extends ViewHolder2 {
        final TextView titleView;
        final TextView indexText;
        final TextView sampleText;
        final ImageView playingFlag;
        final ImageView sampleIcon;
        final ImageView lockIcon;
        final View container;

        public PlayPageTrackHolder(View itemView) {
            this.titleView = itemView.findViewById(R.id.framework_sound_title);
            this.playingFlag = itemView.findViewById(R.id.framework_playing_flag);
            this.sampleText = itemView.findViewById(R.id.framework_sample_tv);
            this.indexText = itemView.findViewById(R.id.framework_index_tv);
            this.sampleIcon = itemView.findViewById(R.id.framework_sample_iv);
            this.lockIcon = itemView.findViewById(R.id.iv_lock);
            this.container = itemView.findViewById(R.id.framework_play_list_container);
        }
    }

    /**
     * Returns early on a null track. For the current sound id, the index number is replaced by the
     * playing flag (the first wave frame while paused, the animation while playing). Other rows
     * hide the flag and show getOrderNum() as the index.
     */
    public void bindTrackView(ViewHolder2 holder, Track data, int position) {
        if (data == null) {
            return;
        }
        PlayPageTrackHolder holder1 = (PlayPageTrackHolder) holder;
        if(PlayerControl2.isCurrentSoundId(context, data.getDataId())){
            holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.framework_color_f94545));
        }else {
            holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.framework_color_111111));
        }
        holder1.titleView.setText(data.getTrackTitle());
        if(PlayerControl2.isCurrentSoundId(context,data.getDataId())){
            holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.framework_color_f86442));
            holder1.playingFlag.setVisibility(View.VISIBLE);
            holder1.indexText.setVisibility(View.GONE);
            if(!XmPlayerManager.getInstance(context).isPlaying()){
                holder1.playingFlag.setImageResource(R.drawable.framework_play_flag_wave_01);
            }else {
                holder1.playingFlag.setImageResource(R.drawable.framework_anim_play_flag);
                if(holder1.playingFlag.getDrawable() instanceof AnimationDrawable){
                    AnimationDrawable animation = (AnimationDrawable) holder1.playingFlag.getDrawable();
                    // Starting is posted so it runs after binding; the isRunning check stops a
                    // rebind from restarting the animation.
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
            holder1.indexText.setVisibility(View.VISIBLE);
            holder1.indexText.setText(data.getOrderNum() + "");
        }
        // A track that needs an ad shows only the lock. Otherwise the first match wins: paid, not
        // free, not authorized, no sample and not audition shows the sample icon; paid and free
        // shows "整条试听"; paid and not authorized shows the sample length, e.g. getSampleDuration()
        // of 30 gives "试听前30秒"; anything else hides both.
        if (data.needWatchAd()) {
            holder1.sampleIcon.setVisibility(View.GONE);
            holder1.sampleText.setVisibility(View.GONE);
            holder1.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder1.lockIcon.setVisibility(View.GONE);
            if (data.isPaid() && !data.isFree() && !data.isAuthorized() && !data.isHasSample() && !data.isAudition()) {
                holder1.sampleIcon.setVisibility(View.VISIBLE);
                holder1.sampleText.setVisibility(View.GONE);
            } else if (data.isPaid() && data.isFree()) {
                holder1.sampleIcon.setVisibility(View.GONE);
                holder1.sampleText.setVisibility(View.VISIBLE);
                holder1.sampleText.setText("整条试听");
            } else if (data.isPaid() && !data.isAuthorized()) {
                holder1.sampleIcon.setVisibility(View.GONE);
                holder1.sampleText.setVisibility(View.VISIBLE);
                holder1.sampleText.setText(String.format("试听前%d秒", data.getSampleDuration()));
            } else {
                holder1.sampleIcon.setVisibility(View.GONE);
                holder1.sampleText.setVisibility(View.GONE);
            }
        }
        // Only the container is wired, matching the id handleItemClick acts on.
        setClickListener(holder1.container, data, position, holder1);
    }
}
