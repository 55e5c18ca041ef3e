package com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache.PlayingSoundCache;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AnimationHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

/**
 * 播放界面控制栏
 */

public class PlayControlBar {
    /**
     * Used for every XmPlayerManager, PlayerControl and AnimationHelper call, so it must outlive
     * this bar.
     */
    private Context context;
    private PlayFragment playFragment;
    private ViewGroup backwardButton;
    private ImageView backwardCircle;
    private ViewGroup forwardButton;
    private ImageView forwardCircle;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView playButton;
    private View loadingView;


    /**
     * One listener serves all five views and tells them apart by reference, so a view must be
     * bound through bindViews for its branch to run.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps stop here, before any player action, trace or haptic feedback.
            if(!ClickFilter.getInstance().checkRepeatClick(v)){
                return;
            }
            // With no sound info, or no track derived from it, hasCopyRight is false, so every
            // control only shows the cached error message until sound info is loaded.
            if (!hasCopyRight()) {
                ToastUtil.showWarn(PlayingSoundCache.getInstance().getErrorMessage());
                return;
            }

            // Each branch acts first and then fetches the current track for its trace. A track
            // label of "整条试听" is reported as albumType "免费"; any other label is sent unchanged,
            // and the album fields become empty strings when the track has no album.
            if (v == backwardButton) {
                seekBackward();
                Track track = PlayerControl2.getCurrentTrack(context);
                if (track != null) {
                    new TraceBuilder()
                            .click(37441)
                            .addParam("currPage", "soundPlayPage")
                            .addParam("currTrackName", track.getTrackTitle())
                            .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("currTrackId", "" + track.getDataId())
                            .addParam("currAlbumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "")
                            .addParam("currAlbumName", track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
                            .send();
                }
            } else if (v == forwardButton) {
                seekForward();
                Track track = PlayerControl2.getCurrentTrack(context);
                if (track != null) {
                    new TraceBuilder()
                            .click(37442)
                            .addParam("currPage", "soundPlayPage")
                            .addParam("currTrackName", track.getTrackTitle())
                            .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("currTrackId", "" + track.getDataId())
                            .addParam("currAlbumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "")
                            .addParam("currAlbumName", track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
                            .send();
                }
            } else if (v == prevButton) {
                PlayerControl.stopPlayback(context);
                Track track = PlayerControl2.getCurrentTrack(context);
                if (track != null) {
                    new TraceBuilder()
                            .click(37445)
                            .addParam("currPage", "soundPlayPage")
                            .addParam("currTrackName", track.getTrackTitle())
                            .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("currTrackId", "" + track.getDataId())
                            .addParam("currAlbumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "")
                            .addParam("currAlbumName", track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
                            .send();
                }
            } else if (v == nextButton) {
                PlayerControl.startPlayback(context);
                Track track = PlayerControl2.getCurrentTrack(context);
                if (track != null) {
                    new TraceBuilder()
                            .click(37446)
                            .addParam("currPage", "soundPlayPage")
                            .addParam("currTrackName", track.getTrackTitle())
                            .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("currTrackId", "" + track.getDataId())
                            .addParam("currAlbumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "")
                            .addParam("currAlbumName", track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
                            .send();
                }
            } else if (v == playButton) {
                // Passes the fragment's current sound info so PlayerControl can check it before
                // toggling playback.
                PlayerControl.playWithCheck(context, playFragment.getPlayingSoundInfo());
                Track track = PlayerControl2.getCurrentTrack(context);
                if (track != null) {
                    // The status param reads isPlaying after playWithCheck has returned, so it
                    // records the state that follows the tap.
                    new TraceBuilder()
                            .click(37447)
                            .addParam("status", XmPlayerManager.getInstance(context).isPlaying() ? "播放" : "暂停")
                            .addParam("currPage", "soundPlayPage")
                            .addParam("currTrackName", track.getTrackTitle())
                            .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("currTrackId", "" + track.getDataId())
                            .addParam("currAlbumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "")
                            .addParam("currAlbumName", track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
                            .send();
                }
            }
            // Feedback runs only for clicks that passed both checks above.
            if (v != null) {
                v.performHapticFeedback(1);
            }
        }
    };

    /**
     * Views are looked up at once, so the layout must already contain the control views.
     */
    public PlayControlBar(Context context, PlayFragment playFragment, ViewGroup layout) {
        this.context = context;
        this.playFragment = playFragment;
        bindViews(layout);
    }

    /**
     * findViewById may return null for ids the layout lacks; bindClick skips those, and later
     * methods test the fields for null before using most of them.
     */
    public void bindViews(ViewGroup layout) {
        backwardButton = (ViewGroup) layout.findViewById(R.id.framework_vg_play_backward_btn);
        backwardCircle = (ImageView) layout.findViewById(R.id.framework_iv_backward_15_second_circle);
        forwardButton = (ViewGroup) layout.findViewById(R.id.framework_vg_play_forward_btn);
        forwardCircle = (ImageView) layout.findViewById(R.id.framework_iv_forward_15_second_circle);
        prevButton = (ImageView) layout.findViewById(R.id.framework_iv_play_prev_btn);
        nextButton = (ImageView) layout.findViewById(R.id.framework_iv_play_next_btn);
        playButton = (ImageView) layout.findViewById(R.id.framework_iv_play_btn_center_icon);
        loadingView = layout.findViewById(R.id.framework_iv_play_btn_loading);

        bindClick(backwardButton);
        bindClick(forwardButton);
        bindClick(prevButton);
        bindClick(nextButton);
        bindClick(playButton);
    }

    private void bindClick(View v) {
        if (v != null) {
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * The selected state mirrors isPlaying, so the drawable selector and the accessibility text
     * ("暂停" while playing, "播放" otherwise) switch together, and the loading spinner follows the
     * player's loading flag.
     */
    public void updatePlayButton() {
        if (playButton == null) return;

        boolean isPlaying = XmPlayerManager.getInstance(context).isPlaying();
        playButton.setSelected(isPlaying);
        playButton.setContentDescription(isPlaying ? "暂停" : "播放");
        if (XmPlayerManager.getInstance(context).isLoading()) {
            setLoading(true);
        } else {
            setLoading(false);
        }
    }

    /**
     * Refreshes only while the button shows the not-playing state; a button already marked as
     * playing is left alone.
     */
    private void syncPlayButton() {
        if (!playButton.isSelected()) {
            updatePlayButton();
        }
    }

    /**
     * 设置上一首和下一首按钮状态
     */
    public void updateSkipButtons() {
        // Starts from the player's own neighbour checks; list-loop mode with a non-empty playlist
        // then overrides both to true, because the list wraps around at either end.
        boolean hasNext = XmPlayerManager.getInstance(context).hasNextSound();
        boolean hasPre = XmPlayerManager.getInstance(context).hasPreSound();
        if (XmPlayerManager.getInstance(context).getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP
                && !XmPlayerManager.getInstance(context).getPlayList().isEmpty()) {
            hasNext = true;
            hasPre = true;
        }
        // Both views must exist before either is changed.
        if (nextButton != null && prevButton != null) {
            nextButton.setEnabled(hasNext);
            prevButton.setEnabled(hasPre);
        }
    }

    /**
     * Target = current position + 15000 ms, capped at the duration. For example, at 290000 ms of a
     * 300000 ms track: 290000 + 15000 = 305000, which is capped to 300000.
     */
    private void seekForward() {
        if (forwardCircle != null) {
            // Stopping the running rotation first lets quick repeated seeks restart the spin
            // instead of stacking animations; the boolean picks the forward direction.
            AnimationHelper.stopAnimation(forwardCircle);
            AnimationHelper.startRotateOnce(context, forwardCircle, true);
        }
        // 前进15秒
        int forwardPos = XmPlayerManager.getInstance(context).getPlayCurrPositon() + 15000;
        int duration = XmPlayerManager.getInstance(context).getDuration();
        forwardPos = Math.min(forwardPos, duration);
        PlayerControl.seekTo3(context, forwardPos);
    }

    /**
     * Plays the backward spin, then leaves the position arithmetic to PlayerControl.rewind15s,
     * unlike seekForward, which computes its own target.
     */
    private void seekBackward() {
        if (backwardCircle != null) {
            AnimationHelper.stopAnimation(backwardCircle);
            AnimationHelper.startRotateOnce(context, backwardCircle, false);
        }
        PlayerControl.rewind15s(context);
    }

    /**
     * 播放按钮加载显示，加载完成隐藏
     */
    public void setLoading(boolean isLoading) {
        // The animation starts before the view is shown and stops after it is hidden, so the
        // spinner is never visible while static.
        if (isLoading) {
            AnimationHelper.startLoading(context, loadingView);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            AnimationHelper.stopAnimation(loadingView);
        }
    }

    /**
     * Same pair of calls as refreshAll: play-button state first, then skip-button state.
     */
    public void refreshState() {
        updatePlayButton();
        updateSkipButtons();
    }

    /**
     * Clears the spinner first; updatePlayButton then shows it again if the player still reports
     * loading.
     */
    public void resetPlayState() {
        setLoading(false);
        updatePlayButton();
    }

    /**
     * Goes through syncPlayButton, so a button already showing the playing state is not refreshed.
     */
    public void onPlayPressed() {
        syncPlayButton();
    }

    public void refreshAll() {
        updatePlayButton();
        updateSkipButtons();
    }

    private boolean hasCopyRight() {
        PlayingSoundInfo sound = playFragment.getPlayingSoundInfo();
        if (sound != null && sound.trackInfo2Track() != null) {
            return sound.trackInfo2Track().isHasCopyRight();
        }
        return false;
    }
}
