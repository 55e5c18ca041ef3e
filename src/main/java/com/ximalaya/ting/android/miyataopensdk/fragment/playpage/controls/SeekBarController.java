package com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls;

import android.widget.SeekBar;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.RichSeekBar;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.Locale;

/**
 * RichSeekBar controller
 */
public class SeekBarController {


    private RichSeekBar seekBar;
    /**
     * Time label taken from the seek bar in bindSeekBar; it stays null until that call.
     */
    private TextView timeText;

    private PlayFragment fragment;

    public SeekBarController(RichSeekBar seekBar, PlayFragment fragment) {
        this.seekBar = seekBar;
        this.fragment = fragment;
    }
    public void bindSeekBar() {
        updateMax(100);
        timeText = seekBar.getSeekBarTime();

        // Seeking is enabled here only if audio is already playing; otherwise it waits for a later
        // setSeekEnabled call.
        if (XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).isPlaying()) {
            setSeekEnabled(true);
        }

        seekBar.setOnSeekBarChangeListener(seekListener);
    }


    /**
     * Resolves the max in order: the given duration, then the playing info's duration times 1000,
     * then 100, so the max is never left at zero.
     */
    private void updateMax(int duration) {
        PlayingSoundInfo soundInfo = fragment.getPlayingSoundInfo();
        // For example, a duration of 0 with soundInfo.duration 240 gives a max of 240000.
        if (duration == 0 && soundInfo != null) {
            duration = (int) (1000L * soundInfo.duration);
        }
        if (duration == 0) {
            duration = 100;
        }

        if (seekBar != null) {
            seekBar.setMax(duration);
        }
    }


    public void setSeekEnabled(boolean canSeek) {
        if (seekBar != null) {
            seekBar.setCanSeek(canSeek);
        }
    }

    /**
     * Listener for seek bar progress and drag events
     */
    private final RichSeekBar.OnSeekBarChangeListener seekListener = new RichSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int max = seekBar.getMax();
            int duration = (max > 0 && max != 100) ? max : XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).getDuration();
            updateProgressText(progress, duration);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek happens only when the drag ends, so intermediate progress changes update
            // the text alone.
            seekToProgress(seekBar);
            Track currentTrack = PlayerControl2.getCurrentTrack(fragment.getContext());
            if(currentTrack != null){
                new TraceBuilder()
                      .setMetaId(37444)
                      .setEventName("drag")
                       .addParam("currPage","soundPlayPage")
                      .addParam("currTrackName",currentTrack.getTrackTitle())
                      .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack).equals("")? "" : AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                      .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                      .addParam("currTrackId",""+currentTrack.getDataId())
                    .addParam("currAlbumId",currentTrack.getAlbum()!=null ? ""+ currentTrack.getAlbum().getAlbumId() : "")
                    .addParam("currAlbumName",currentTrack.getAlbum()!=null ? currentTrack.getAlbum().getAlbumTitle() :  "").send();

            }
        }
    };


    /**
     * 根据seekbar的进度，跳到准确的位置
     *
     * @param seekBar seekbar
     */
    private void seekToProgress(SeekBar seekBar) {
        // For example, progress 30000 of max 120000 gives 0.25; a player duration of 120000 then
        // seeks to 30000.
        float percent = seekBar.getProgress() / (float) seekBar.getMax();
        int duration = (int) (XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).getDuration() * percent);
        seekTo2(duration);
    }

    /**
     * Seek
     *
     * @param seconds target position passed to the player
     */
    private void seekTo2(int seconds) {
        XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).seekTo(seconds);
    }

    /**
     * 更新进度部分的UI
     */
    private void updateProgressText(int progress, int duration) {
        if (!fragment.canUpdateUi()) {
            return;
        }
        // A zero total falls back to the playing info's duration times 1000, and stays 0 when
        // there is no info.
        if (duration == 0) {
            PlayingSoundInfo soundInfo = fragment.getPlayingSoundInfo();
            if (soundInfo != null) {
                duration = (int) (soundInfo.duration * 1000L);
            }
        }
        // For example, progress 65000 and total 180000 show "01:05/03:00".
        timeText.setText(formatTimeRange(progress, duration));
        seekBar.resizeTimeThumbImmediately();
    }

    private String formatTimeRange(int current, int total) {
        return String.format(Locale.getDefault(),"%s/%s",
                formatTime(current/1000.0f), formatTime(total/1000.0f));
    }

    public void updateProgress(int progress, int duration) {
        if (!fragment.canUpdateUi()) {
            return;
        }
        // The max is updated before the progress is set, so the progress is measured against the
        // current track length.
        updateMax(duration);
        seekBar.setProgress(progress);
    }

    public void setBufferProgress(int percent) {
        if (!fragment.canUpdateUi()) {
            return;
        }
        int duration = XmPlayerManager.getInstance(XmUISdk.getInstance().getAppContext()).getDuration();
        updateMax(duration);

        // Multiplying before dividing keeps integer precision; for example, 40 percent of max
        // 200000 gives 80000.
        int secondProgress = percent * seekBar.getMax() / 100;
        seekBar.setSecondaryProgress(secondProgress);
    }

    public void resetForModel(PlayableModel model) {
        if (model instanceof Track) {
            Track track = (Track) model;
            updateMax(track.getDuration() * 1000);
        }else {
            updateMax(100);
        }
        seekBar.setProgress(0);
        setSeekEnabled(false);
        seekBar.clearKeyPoints();
    }
    private String formatTime(double second) {
        String timeStr = "00:00";
        // Hours branch: for example, 3725 gives "01:02:05", while 3630 leaves a remainder under 60
        // and gives "01:00:30".
        if(second >= 3600) {
            int hh = (int) (second / 3600);
            int mm = (int) (second % 3600);
            if(mm >= 60) {
                int ss = mm % 60;
                mm = mm / 60;
                timeStr = (hh < 10 ? "0" + hh : hh) + ":" + (mm < 10 ? "0" + mm : mm) + ":" + (ss<10 ? "0" + ss : ss);
            } else {
                // less than a minute past the hour: zero minutes, remainder as seconds
                timeStr = (hh < 10 ? "0" + hh : hh) + ":" + (mm < 10 ? "00:0" + mm : "00:" + mm);
            }
        } else if(second >= 60) {
            // For example, 75 gives "01:15".
            int mm = (int) (second / 60);
            int ss = (int) (second % 60);
            timeStr = (mm < 10 ? "0" + mm : mm)+ ":" + (ss < 10 ? "0" + ss : ss);
        } else {
            // Under a minute, whole seconds are zero-padded; for example, 7 gives "00:07".
            timeStr = second < 10 ? "00:0" + (int) second : "00:" + (int) second;
        }
        return timeStr;
    }

}
