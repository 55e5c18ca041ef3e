/*
 * Shows the current track, the next track in the play queue and play/pause, next and play-list
 * controls, reading all state from the player. Callers set channel and channelTag directly and
 * call refreshTrackInfo and updatePlayButton when playback changes; initUi calls both once. Each
 * click is first filtered against repeats, then acts on the player and sends a trace event tagged
 * with the channel, or with -1 and an empty name when channel is null.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.OneKeyPlayListDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.OneKeyChannelModel;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.trace2.TraceBuilder;

public class OneKeyListenDetailFragment extends BaseFragment2 implements View.OnClickListener {
    private TextView playListView, playButton, nextButton, trackNameView, nextTrackView;
    /**
     * Set by the caller and may be null; every trace event checks for that.
     */
    public OneKeyChannelModel channel;
    public String channelTag;

    @Override
    protected String getPageLogicName() {
        return "OneKeyListenDetailFragment";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        trackNameView = (TextView) findViewById(R.id.onekey_track_name);
        nextTrackView = (TextView) findViewById(R.id.onekey_next_track_name);
        playListView = (TextView) findViewById(R.id.onekey_play_list);
        playButton = (TextView) findViewById(R.id.onekey_play_btn);
        nextButton = (TextView) findViewById(R.id.onekey_next);
        playListView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextTrackView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Shows the saved position of the current sound, turned from milliseconds to whole seconds
        // (95400 ms gives 95); refreshTrackInfo below sets the button text again.
        if (XmPlayerManager.getInstance(mContext).getCurrSound()!=null) {
            int posInMs =  XmPlayerManager.getInstance(mContext).getHistoryPos(XmPlayerManager.getInstance(mContext).getCurrSound().getDataId());
            playButton.setText(FormatUtils.formatDuration(posInMs/1000));
        }
        refreshTrackInfo();
        updatePlayButton(XmPlayerManager.getInstance(mContext).isPlaying());
    }

    public void refreshTrackInfo() {
        Track currentTrack = PlayerControl2.getCurrentTrack(mContext);
        // A missing track or an empty title shows an empty name rather than leaving the previous
        // one.
        if (currentTrack != null && !TextUtils.isEmpty(currentTrack.getTrackTitle())) {
            trackNameView.setText(currentTrack.getTrackTitle());
        } else {
            trackNameView.setText("");
        }

        XmPlayerManager playerManager = XmPlayerManager.getInstance(mContext);
        // The next track is the one at the player's current index plus one in its list.
        Track nextTrack = playerManager.getTrack(playerManager.getCurrentIndex() + 1);
        if (nextTrack != null && !TextUtils.isEmpty(nextTrack.getTrackTitle())) {
            nextTrackView.setVisibility(View.VISIBLE);
            nextTrackView.setText("下一首：" + nextTrack.getTrackTitle());
        } else {
            // INVISIBLE keeps the line's space in the layout, so the controls do not shift when it
            // hides.
            nextTrackView.setVisibility(View.INVISIBLE);
        }

        if (currentTrack!=null) {
            // The button text follows the current track and is cleared when there is none.
            playButton.setText(FormatUtils.formatDuration(currentTrack.getDuration()));
        }else {
            playButton.setText("");
        }

    }

    public void updatePlayButton(boolean isPlaying) {
        // The icon sits in the top drawable slot, above the text: pause while playing, play
        // otherwise.
        playButton.setCompoundDrawablesWithIntrinsicBounds(0, isPlaying ? R.drawable.onekey_pause_icon : R.drawable.onekey_play_icon, 0, 0);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_one_key_listen_detail;
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected as repeats by ClickFilter are dropped entirely, trace included.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        if (v.getId() == R.id.onekey_play_list) {
            // The play list opens as a child dialog, so it belongs to this fragment's child
            // fragment manager.
            new OneKeyPlayListDialogFragment().show(getChildFragmentManager(), "OneKeyPlayListDialogFragment");
            new TraceBuilder()
                    .click(37400)
                    .addParam("channelId", channel==null?"-1":"" + channel.getChannelId())
                    .addParam("channelName", channel==null?"":channel.getChannelName())
                    .addParam("currTrackId", "" + PlayerControl2.getCurrentTrackId(mContext))
                    .addParam("currPage","privateFM")
                    .send();
        } else if (v.getId() == R.id.onekey_play_btn) {
            // The status in the trace is read after togglePlayback returns, so it reports the
            // state after the toggle.
            PlayerControl2.togglePlayback(mContext);
            new TraceBuilder()
                    .click(37402)
                    .addParam("channelId", channel==null?"-1":"" + channel.getChannelId())
                    .addParam("channelName", channel==null?"":channel.getChannelName())
                    .addParam("currTrackId", "" + PlayerControl2.getCurrentTrackId(mContext))
                    .addParam("status", XmPlayerManager.getInstance(mContext).isPlaying() ? "播放" : "暂停")
                    .addParam("currPage","privateFM")
                    .send();
        } else if (v.getId() == R.id.onekey_next || v.getId() == R.id.onekey_next_track_name) {
            // Both the next button and the next-track line skip ahead, but only the button sends
            // the click trace, whose track id is read after playNext2.
            PlayerControl2.playNext2(mContext);
            if (v.getId() == R.id.onekey_next){
                new TraceBuilder()
                        .click(37401)
                        .addParam("channelId", channel==null?"-1":"" + channel.getChannelId())
                        .addParam("channelName", channel==null?"":channel.getChannelName())
                        .addParam("currTrackId", "" + PlayerControl2.getCurrentTrackId(mContext))
                        .addParam("currPage","privateFM")
                        .send();
            }
        }
    }
}
