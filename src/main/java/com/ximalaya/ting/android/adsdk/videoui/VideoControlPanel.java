/*
 * Drives the control overlay of an AdBaseVideoView: play-state button, volume button, seek bar
 * with time labels, and a thin bottom progress bar, all found inside container. playState picks
 * the style. Value 2 shows the progressStyle view with the seek bar and counts as playing for the
 * visibility logic; value 1 shows only the bottom bar. onPrepared fills in the end time, enables
 * seeking, shows the container and schedules a fade-out. onProgressUpdate feeds the position into
 * whichever bar is in use, and seekBarListener turns drags into player seeks. The animating flag
 * is shared with the fade listeners so taps are ignored mid-fade.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.AdBaseVideoView;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

final class VideoControlPanel {
    SeekBar seekBar;
    ProgressBar bottomProgress;
    ImageView playStateButton;
    /**
     * Root of the overlay. Every control is looked up inside it, and its alpha and visibility are
     * what the fades animate.
     */
    final View container;
    TextView startTimeText;
    private TextView endTimeText;
    /**
     * True while the user drags the seek bar. onProgressUpdate skips updates then, so playback
     * does not move the thumb under the finger.
     */
    protected boolean userSeeking;
    /**
     * Holds 1 or 2 as taken from playMode; isPlaying tests for 2.
     */
    int playState;
    ImageView volumeButton;
    MediaItemInfo videoParam;
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    /**
     * Set by the fade listeners while a show or hide animation runs.
     */
    boolean animating;
    final AdBaseVideoView videoView;
    View progressStyle;

    public VideoControlPanel(AdBaseVideoView videoView, View  container){
        this.container = container;
        this.videoView = videoView;
        initViews();
    }

    /**
     * For playMode 1 or 2 the progress views are reset and one of them is shown; any other mode
     * hides both. Then the container click, volume button and play button are wired. With autoPlay
     * off, the play button also notifies controlsVisibilityListener after it toggles playback.
     */
    private void bindControls(MediaItemInfo mediaItemInfo, final ControlsVisibilityListener controlsVisibilityListener) {
        this.videoParam = mediaItemInfo;
        int type = mediaItemInfo.playMode;
        if (type == 1 || type == 2) {
            if (container != null) {
                playState = type;
                seekBar.setProgress(0);
                progressStyle.setVisibility(playState == 2 ? View.VISIBLE : View.INVISIBLE);
                bottomProgress.setProgress(0);
                bottomProgress.setVisibility(playState == 1 ? View.VISIBLE :
                        View.INVISIBLE);
            }
        } else {
            progressStyle.setVisibility(View.INVISIBLE);
            bottomProgress.setVisibility(View.INVISIBLE);
        }
        bindContainerClick(mediaItemInfo);
        volumeButton.setOnClickListener(new VolumeToggleListener(this));
        // The volume button is marked selected when the item has a non-zero volume, and made
        // visible only while videoParam.loaded is false.
        if (videoParam.volume > 0f) {
            if (isVolumeVisible()) {
                volumeButton.setVisibility(View.VISIBLE);
            }
            volumeButton.setSelected(true);
        }

        if (!mediaItemInfo.autoPlay) {
            updatePlayButton();
            playStateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        } else {
                            videoView.start();
                        }
                        if (controlsVisibilityListener != null) {
                            controlsVisibilityListener.onControlsHidden();
                        }
                    }
                }
            });
        } else {
            attachPlayClick();
        }
    }

    /**
     * Same play-button wiring as the end of bindControls, without the other steps.
     */
    private void bindPlayButton(MediaItemInfo mediaItemInfo, final ControlsVisibilityListener controlsVisibilityListener) {
        if (!mediaItemInfo.autoPlay) {
            updatePlayButton();
            playStateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        } else {
                            videoView.start();
                        }
                        if (controlsVisibilityListener != null) {
                            controlsVisibilityListener.onControlsHidden();
                        }
                    }
                }
            });
            return;
        }
        attachPlayClick();
    }

    /**
     * Plain play/pause toggle with no listener callback, used for autoPlay items.
     */
    final void attachPlayClick() {
        playStateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
            }
        });
    }

    private void togglePlay() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                return;
            }
            videoView.start();
        }
    }

    private void bindVolumeButton(MediaItemInfo mediaItemInfo) {
        volumeButton.setOnClickListener(new VolumeToggleListener(this));
        if (mediaItemInfo.volume > 0f) {
            if (isVolumeVisible()) {
                volumeButton.setVisibility(View.VISIBLE);
            }
            volumeButton.setSelected(true);
        }
    }

    /**
     * True when no item is bound or its loaded flag is false.
     */
    final boolean isVolumeVisible() {
        return (videoParam == null || !videoParam.loaded);
    }

    /**
     * For renderType 0, the tap listener is attached only if the panel is already in state 2. A
     * tap then fades the container out when it is visible, or in otherwise, and is ignored during
     * an animation. For other render types, a tap on a running player in state 2 cancels both
     * fades, shows the container and schedules a fade-out after 5000 ms. In any other state that
     * tap pauses the player, and a tap on a stopped player starts it.
     */
    final void bindContainerClick(MediaItemInfo mediaItemInfo) {
        if (mediaItemInfo == null) {
            return;
        }
        if (mediaItemInfo.renderType == 0) {
            if (isPlaying()) {
                videoView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (isPlaying() && !animating && container != null) {
                            boolean visible = container != null && container.getVisibility() == View.VISIBLE;

                            if (visible) {
                                // Delay 0 starts the fade-out immediately.
                                fadeOutAfter(0);
                                return;
                            }
                            if (isPlaying()) {
                                // The show animator is built once and reused for later taps.
                                if (showAnimator == null) {
                                    showAnimator = ObjectAnimator.ofFloat(container, View.ALPHA, 0.0f, 1.0f);
                                    showAnimator.addListener(new FadeInAnimatorListener(VideoControlPanel.this));
                                }
                                showAnimator.start();
                            }
                        }
                    }
                });
            }
        } else {
            videoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        if (isPlaying()) {
                            if (showAnimator != null) {
                                showAnimator.cancel();
                            }
                            if (hideAnimator != null) {
                                hideAnimator.cancel();
                            }
                            container.setVisibility(View.VISIBLE);
                            fadeOutAfter(5000);
                        } else {
                            videoView.pause();
                        }
                    } else {
                        videoView.start();
                    }
                }
            });
        }
    }

    final boolean isPlaying() {
        return playState == 2;
    }

    /**
     * The seek bar range is 0..100 (setMax in initViews), so progress is a percentage of the
     * duration.
     */
    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                long duration = videoView != null ? videoView.getDuration() : 0;
                // Only user drags update the label. Example: duration 60000 ms and progress 25
                // give 15000 ms, shown as 00:15.
                long positionMs = (long) (duration * 1f * progress / 100);
                if (startTimeText != null) {
                    startTimeText.setText(formatTime(positionMs));
                }
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            userSeeking = true;
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            if (videoView == null) {
                return;
            }
            userSeeking = false;
            int progress = seekBar.getProgress();
            AdBaseVideoView baseVideoView = VideoControlPanel.this.videoView;
            // Integer math with the multiply first. Duration 60000 and progress 25 give 15000;
            // dividing first would truncate 25/100 to 0.
            int position = videoView.getDuration() * progress / 100;
            if (baseVideoView.player != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    // mode 3: seek to the closest frame
                    baseVideoView.player.seekTo(position, 3);
                    return;
                }
                baseVideoView.player.seekTo(position);
            }
        }
    };



    /**
     * Returns at once in state 2 or while a fade is running.
     */
    private void showContainerIfHidden() {
        if (isPlaying()) {
            return;
        }
        if (animating) {
            return;
        }
        if (container != null) {
            boolean visible = container != null && container.getVisibility() == View.VISIBLE;
            if (visible) {
                fadeOutAfter(0);
                return;
            }
            if (isPlaying()) {
                if (showAnimator == null) {
                    showAnimator = ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 1f);
                    showAnimator.addListener(new FadeInAnimatorListener(VideoControlPanel.this));
                }
                showAnimator.start();
            }
        }
    }

    private boolean isContainerVisible() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    /**
     * Fades the container in, only in state 2, reusing the same showAnimator as the tap handler.
     */
    private void showControls() {
        if (!isPlaying()) {
            return;
        }
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 1f);
            showAnimator.addListener(new FadeInAnimatorListener(VideoControlPanel.this));
        }
        showAnimator.start();
    }

    /**
     * Does nothing outside state 2. The hide animator is built once. Its end listener hides the
     * container and restores alpha 1, so a later setVisibility(VISIBLE) shows it fully opaque.
     * Each call resets the start delay: 0 fades at once and 5000 waits five seconds.
     */
    final void fadeOutAfter(int delay) {
        if (!isPlaying()) {
            return;
        }
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(container, View.ALPHA, 1f, 0f);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    container.setVisibility(View.INVISIBLE);
                    container.setAlpha(1f);
                }
            });
        }
        hideAnimator.setStartDelay(delay);
        hideAnimator.start();
    }

    /**
     * Same progress-view reset as in bindControls, keyed on the given state.
     */
    private void setPlayState(int playState) {
        if (playState == 1 || playState == 2) {
            if (container != null) {
                this.playState = playState;
                seekBar.setProgress(0);
                progressStyle.setVisibility(this.playState == 2 ? View.VISIBLE : View.INVISIBLE);
                bottomProgress.setProgress(0);
                bottomProgress.setVisibility(this.playState == 1 ? View.VISIBLE :
                        View.INVISIBLE);
            }
        } else {
            progressStyle.setVisibility(View.INVISIBLE);
            bottomProgress.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        playStateButton = (ImageView) container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_play_state"));
        volumeButton = (ImageView) container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_volumn"));
        progressStyle = container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_progress_style1"));
        startTimeText = (TextView) container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_start_time"));
        endTimeText = (TextView) container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_end_time"));
        seekBar = (SeekBar) container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_seek_bar"));
        // Disabled until onPrepared enables it, so seeking is not possible before the duration is
        // known.
        seekBar.setEnabled(false);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Fixes both labels' widths to the measured width of "00:00", so they keep their size as
        // the text changes.
        measureTimeText(startTimeText);
        measureTimeText(endTimeText);
        bottomProgress = (ProgressBar) container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_video_bottom_progress"));
        bottomProgress.setProgress(0);
    }

    /**
     * videoParam must already be set, because its volume is read below. In state 2 the play button
     * is shown unless the item is loaded; in other states it is hidden. The container is then
     * shown, and a fade-out is scheduled after 5000 ms; outside state 2 that does nothing, so the
     * container stays. Click handling is rebound once playState is known.
     */
    public final void onPrepared() {
        if (endTimeText != null && videoView != null) {
            endTimeText.setText(formatTime(videoView.getDuration()));
        }
        seekBar.setEnabled(true);
        playStateButton.setSelected(true);
        if (isPlaying()) {
            if (videoParam!=null&&videoParam.loaded) {
                playStateButton.setVisibility(View.GONE);
            }else{
                playStateButton.setVisibility(View.VISIBLE);
            }
        } else {
            playStateButton.setVisibility(View.GONE);
        }
        container.setVisibility(View.VISIBLE);
        fadeOutAfter(5000);
        boolean visible = isVolumeVisible();
        if (videoParam.volume > 0f&&visible) {
            volumeButton.setVisibility(View.VISIBLE);
        }
        bindContainerClick(videoParam);
    }

    private void refresh() {
        updatePlayButton();
    }

    /**
     * Resets the play button to unselected and hides the volume button. In state 2 with an
     * unloaded item, the play button fades in from alpha 0; otherwise it is set to GONE.
     */
    final void updatePlayButton() {
        volumeButton.setVisibility(View.INVISIBLE);
        playStateButton.setSelected(false);
        if (isPlaying()&&(videoParam==null||!videoParam.loaded)) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(playStateButton, "alpha", 0f, 1f);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Alpha is zeroed before VISIBLE so the button does not flash at full opacity.
                    playStateButton.setAlpha(0f);
                    playStateButton.setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.start();
        } else {
            playStateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped while the user is dragging, without a player view, or when duration is 0, which
     * would divide by zero.
     */
    public final void onProgressUpdate(int currentPosition, int duration) {
        if (userSeeking || videoView == null || duration == 0) {
            return;
        }
        // Example: position 30000 of 60000 gives 50, with the product taken first in int
        // arithmetic.
        int progress = currentPosition * 100 / duration;
        // State 2 drives the seek bar; any other state drives the bottom bar.
        if (playState == 2) {
            seekBar.setProgress(progress);
        } else {
            bottomProgress.setProgress(progress);
        }
        startTimeText.setText(formatTime(currentPosition));

    }

    private void onAdEnded() {
        seekBar.setEnabled(false);
        // With hardwareDecode set, the overlay is hidden and taps on the video no longer do
        // anything.
        if (videoParam.hardwareDecode) {
            container.setVisibility(View.INVISIBLE);
            videoView.setOnClickListener(null);
            videoView.setClickable(false);
        }
    }

    private void disableControls() {
        seekBar.setEnabled(false);
        volumeButton.setVisibility(View.INVISIBLE);
    }

    private static void measureTimeText(TextView textView) {
        // Measures with a large AT_MOST bound so the text's natural width is reported.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(99999, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(99999, View.MeasureSpec.AT_MOST);
        textView.setText("00:00");
        textView.measure(widthSpec, heightSpec);
        int measuredWidth = textView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = measuredWidth;
        textView.setText("00:00");
    }

    /**
     * Converts to whole seconds, truncating milliseconds, and prints minutes:seconds with
     * two-digit padding. Example: 125000 ms gives 125 s, printed as 02:05. Minutes are not capped,
     * so 3600 s prints 60:00. Any unit other than seconds or milliseconds throws.
     */
    private static String formatDuration(long time, TimeUnit timeUnit) {
        if (timeUnit != TimeUnit.SECONDS && timeUnit != TimeUnit.MILLISECONDS) {
            throw new RuntimeException("time unit must be second or millisecond");
        }
        if (timeUnit == TimeUnit.MILLISECONDS) {
            time /= 1000;
        }
        long second = time % 60;
        long minute = time / 60;
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    public static String formatTime(long ms) {
        // Negative positions are shown as 00:00.
        if (ms < 0) {
            ms = 0;
        }
        return formatDuration(ms, TimeUnit.MILLISECONDS);
    }


    /**
     * Notified after the play button toggles playback on items without autoPlay.
     */
    public interface ControlsVisibilityListener {
        void onControlsHidden();
    }
}
