/*
 * MediaPlayer subclass that is its own listener and keeps its own state code next to the
 * framework's, using it to guard seek, position, pause and start. prepareAndPlay resets, sets the
 * data source from config and prepares either synchronously or asynchronously; both paths reach
 * markPrepared and startIfReady. startIfReady starts only when a surface is attached, the caller
 * has not paused and the state allows it. setVolume also requests or abandons transient audio
 * focus, and the first start from the prepared state may fade volume up over 3 seconds.
 * StateTracker forwards state changes to the PlayerCallback and, while playing, runs a 250 ms
 * timer that reports position changes.
 */
package com.ximalaya.ting.android.adsdk.base.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Surface;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.SystemServiceUtils;

/**
 * 框架类，作为 MediaPlayer 的实现类，管理播放器状态
 * 提供获取播放器状态的方法
 */
public final class AdMediaPlayer extends MediaPlayer implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {


    private Context context;
    public AdMediaPlayer(Context context) {
        this.context = context;
        // Registering itself for every framework callback lets this class keep state in step with
        // the framework.
        setOnPreparedListener(this);
        setOnErrorListener(this);
        setOnCompletionListener(this);
        setOnVideoSizeChangedListener(this);
        setOnSeekCompleteListener(this);
        setOnInfoListener(this);
    }

    private int duration;

    public MediaItem config;
    /**
     * Millisecond position applied once in onPrepared and then zeroed, so a later prepare does not
     * seek again.
     */
    int seekOnPrepare;

    
    /**
     * Set by pause and cleared by resetState; it stops startIfReady, so a surface attach or a
     * finished prepare does not restart a video the caller paused.
     */
    private boolean paused;
    private PlayerCallback playerListener;
    private int lastInfoType;

    private Surface surface;
    private boolean surfaceAttached;

    // 播放器状态：0 空闲，1 暂停，2 播放中，3 准备中，4 已准备，5 出错，7 播放完成
    private int state = 0;

    public CountDownTimer fadeTimer;



    /**
     * Mirrors the left-channel volume last applied, fade steps included, because mute toggling and
     * startIfReady read it.
     */
    public float volume;

    private final StateTracker stateTracker = new StateTracker();

    private void applyConfig(MediaItem config) {
        this.config = config;
        this.seekOnPrepare = config.bufferProgress;
        prepareAndPlay();
    }

    final void prepareAndPlay() {
        try {
            // Resetting first puts the framework player back into its idle state so setDataSource
            // can be called again; the reset override also moves state to 0.
            resetState();
            setDataSource(config.url);
            // released selects a blocking prepare on the calling thread; otherwise prepareAsync
            // returns at once and onPrepared continues the flow.
            if (config.released) {
                prepare();
                duration = super.getDuration();
                stateTracker.markPrepared();
                startIfReady();
            } else {
                prepareAsync();
                stateTracker.markPreparing();
            }
        } catch (Exception ie) {
            ie.printStackTrace();
            // Any failure here, such as a bad url, a null config or an illegal state, ends in
            // state 5 with listeners notified.
            stateTracker.markError();
        }

    }

    private int getState() {
        return state;
    }

    public final void setPlayerListener(PlayerCallback listener) {
        this.playerListener = listener;
        // The same listener receives direct events and the tracker's state and position events.
        stateTracker.callback = listener;
    }

    final void resetState() {
        if (fadeTimer != null) {
            fadeTimer.cancel();
        }
        paused = false;
        duration = 0;
        lastInfoType = 0;
        // Calls the reset override below, which sets state 0, notifies and stops the position
        // timer.
        reset();
    }


    private void onReset() {
        abandonAudioFocus();
        resetState();
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        StateTracker tracker = stateTracker;
        // Completion is reported through onCompletion, not onStateChanged; when config.started is
        // set, onSeekComplete is sent and start() plays again from the beginning, because state 7
        // counts as startable.
        state = 7;
        if (tracker.callback != null) {
            tracker.callback.onCompletion();
        }
        tracker.stopTimer();
        if (config != null && config.started) {
            if (playerListener != null) {
                playerListener.onSeekComplete();
            }
            start();
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        AdLogger.log("AdMediaPlayer onError what=" + what + " ;extra=" + extra);
        StateTracker tracker = stateTracker;
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called afterwards.
        state = 5;
        tracker.notifyStateChanged();
        tracker.stopTimer();
        return true;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // state is still 3 here, so this class's own seekTo would ignore the request; super.seekTo
        // is used instead.
        if (config != null && seekOnPrepare > 0) {
            int pos = seekOnPrepare;
            seekOnPrepare = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                super.seekTo(pos, MediaPlayer.SEEK_CLOSEST);
            } else {
                super.seekTo(pos);
            }
        }
        // Cached because getDuration returns this field; it stays 0 until preparation finishes.
        this.duration = super.getDuration();
        stateTracker.markPrepared();
        startIfReady();
    }

    private void applySeekOnPrepare(MediaPlayer player) {
        if (config != null) {
            int pos = seekOnPrepare;
            if (pos > 0) {
                seekOnPrepare = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    player.seekTo(pos, MediaPlayer.SEEK_CLOSEST);
                } else {
                    player.seekTo(pos);
                }
            }
        }
    }

    @Override
    public final void setSurface(Surface surface) {

        try {
            // Setting the same surface again is ignored; a null surface clears surfaceAttached, so
            // video size reads 0 and startIfReady waits.
            if (this.surface == surface) {
                return;
            }
            this.surface = surface;
            super.setSurface(surface);
            surfaceAttached = surface != null;
            if (surfaceAttached) {
                startIfReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        super.setVolume(leftVolume, rightVolume);
        // Any explicit volume change cancels a running fade so it wins; a positive volume requests
        // audio focus and zero abandons it.
        this.volume = leftVolume;
        if (fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer = null;
        }
        if (volume > 0) {
            requestAudioFocus();
        } else {
            abandonAudioFocus();
        }
    }

    @Override
    public final void seekTo(int msec) throws IllegalStateException {
        // Seeks are carried out only while playing, paused or completed and are silently dropped
        // in the other states.
        if (state == 2 || state == 1 || state == 7) {
            super.seekTo(msec);
        }
    }

    @Override
    public final void seekTo(long msec, int mode) {
        if (state == 2 || state == 1 || state == 7) {
            super.seekTo(msec, mode);
        }
    }


    private void toggleMute() {
        if (fadeTimer != null) {
            fadeTimer.cancel();
        }
        if (volume == 0) {
            setVolume(config.volume, config.volume);
            return;
        }
        setVolume(0, 0);
    }

    private void unmute() {
        if (config != null && config.volume > 0) {
            setVolume(config.volume, config.volume);
            return;
        }
        setVolume(1, 1);
    }

    private void mute() {
        setVolume(0, 0);
    }

    private float getVolume() {
        return volume;
    }

    private void startIfReady() {
        if (!surfaceAttached || paused || !isStartable()) {
            return;
        }
        if (config != null) {
            float volume = config.volume;
            // State 4 means the first start after preparing: volume 0 stays muted, an unavailable
            // item or a volume of 0.2 or less is set directly, and anything louder, such as 1.0,
            // fades up from 0.2.
            if (state == 4) {
                if (volume == 0) {
                    setVolume(0, 0);
                } else if (!config.available || volume <= 0.2f) {
                    setVolume(volume, volume);
                } else {
                    fadeVolume(volume);
                }
            } else {
                setVolume(volume, volume);
            }
        }
        if (!isPlaying()) {
            start();
        }
    }

    /**
     * Error state 5 is included, so start still calls the framework from the error state.
     */
    private boolean isStartable() {
        return state == 1
                || state == 2
                || state == 4
                || state == 7
                || state == 5;
    }

    // 3 秒内将音量从 0.2 渐变到目标音量
    private void fadeVolume(final float targetVolume) {
        final long duration = 3000;
        final long interval = 50L;
        // Volume increase per elapsed millisecond; a target of 1.0 gives 0.8 / 3000, about
        // 0.000267, so after 1500 ms the volume is 0.2 + 0.4 = 0.6.
        final float step = (targetVolume - 0.2f) / duration;
        // Calling the setVolume override first cancels and clears any earlier fade before the new
        // timer is stored.
        setVolume(0.2f, 0.2f);
        fadeTimer = new CountDownTimer(duration, interval) {
            @Override
            public final void onTick(long millisUntilFinished) {
                float vol = 0.2f + step * (duration - millisUntilFinished);
                try {
                    volume = vol;
                    // super.setVolume skips the override, so each tick neither cancels this timer
                    // nor requests focus again.
                    AdMediaPlayer.super.setVolume(vol, vol);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFinish() {
                try {
                    volume = targetVolume;
                    // onFinish sets the exact target, since the last tick can land up to 50 ms
                    // short.
                    AdMediaPlayer.super.setVolume(targetVolume, targetVolume);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        fadeTimer.start();
    }

    @Override
    public final int getDuration() {
        return duration;
    }

    @Override
    public final int getCurrentPosition() {
        // Positions outside playing, paused or completed read as 0.
        if (state == 2 || state == 1 || state == 7) {
            return super.getCurrentPosition();
        }
        return 0;
    }


    @Override
    public final void pause() {
        // The framework pause runs only from states 1, 2, 4 and 5, but paused is set in every
        // case, so a later prepare or surface attach will not auto-start.
        if (state == 1 || state == 2 || state == 4 || state == 5) {
            try {
                super.pause();
                StateTracker tracker = stateTracker;
                state = 1;
                tracker.notifyStateChanged();
                tracker.stopTimer();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
        paused = true;

    }

    @Override
    public final void start() {
        if (isStartable()) {
            try {
                super.start();
                // Focus is requested only when the player is audible; a muted start leaves other
                // audio alone.
                if (volume > 0) {
                    requestAudioFocus();
                }

                final StateTracker tracker = stateTracker;
                state = 2;
                tracker.notifyStateChanged();
                // Created once and restarted on each start: it runs 24 hours at 250 ms ticks, and
                // its onFinish polls once more and then restarts the timer itself.
                if (tracker.positionTimer == null) {
                    tracker.positionTimer = new CountDownTimer(86400000L, 250L) {
                        @Override
                        public final void onTick(long millisUntilFinished) {
                            tracker.pollCurrentPosition();
                        }

                        @Override
                        public final void onFinish() {
                            tracker.pollCurrentPosition();
                            start();
                        }
                    };
                }
                tracker.positionTimer.start();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }
        }
    }

    @Override
    public final void reset() {
        try {
            super.reset();
            StateTracker tracker = stateTracker;
            state = 0;
            tracker.notifyStateChanged();
            tracker.stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void release() {
        try {
            // The timer is stopped before release so no tick polls a released player.
            stateTracker.stopTimer();
            super.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        StateTracker tracker = stateTracker;
        if (tracker.callback != null) {
            tracker.callback.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean handled = true;
        // Buffering events are consumed and return true; other events return false, and rendering
        // start is reported unless the previous info code was also rendering start, which has the
        // value 3.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // 开始缓冲
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // 结束缓冲
        } else {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && lastInfoType != 3) {
                notifyRenderingStart();
            }
            handled = false;
        }
        lastInfoType = what;
        return handled;
    }

    private void notifyRenderingStart() {
        if (playerListener != null) {
            playerListener.onRenderingStart();
        }
    }


    @Override
    public final int getVideoHeight() {
        if (!surfaceAttached) {
            return 0;
        }
        return super.getVideoHeight();
    }

    @Override
    public final int getVideoWidth() {
        if (!surfaceAttached) {
            return 0;
        }
        return super.getVideoWidth();
    }

    public final boolean isActive() {
        // && binds tighter than ||: the player counts as active when it is playing, or when it is
        // preparing (3) and not paused.
        return isPlaying() || state == 3 && !paused;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        mp.getCurrentPosition();
    }

    private void retryPrepare() {
        prepareAndPlay();
    }

    private AudioManager audioManager;

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(int focusChange) {
        }
    };


    /**
     * The AudioManager is fetched lazily and dropped on abandon, so every request after an abandon
     * fetches it again.
     */
    private void requestAudioFocus() {
        try {
            if (this.audioManager == null) {
                this.audioManager = SystemServiceUtils.getAudioManager(context);
            }
            if (audioManager != null) {
                audioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    final void abandonAudioFocus() {
        AudioManager manager = audioManager;
        if (manager != null) {
            manager.abandonAudioFocus(audioFocusListener);
            this.audioManager = null;
        }
    }

    final class StateTracker {
        PlayerCallback callback;
        CountDownTimer positionTimer;
        /**
         * -1 ensures the first poll reports even at position 0.
         */
        int lastPosition = -1;

        private void setCallback(PlayerCallback callback) {
            this.callback = callback;
        }

        private void notifyVideoSize(int width, int height) {
            PlayerCallback callback = this.callback;
            if (callback != null) {
                callback.onVideoSizeChanged(AdMediaPlayer.this, width, height);
            }
        }

        final void notifyStateChanged() {
            PlayerCallback callback = this.callback;
            if (callback != null) {
                // Reports the outer player's current state code, read at call time.
                callback.onStateChanged(state);
                AdLogger.log("onPlayerStateChanged = " + state);
            }
        }

        final void markPreparing() {
            state = 3;
            notifyStateChanged();
            stopTimer();
        }

        final void markPrepared() {
            // Leaves a playing state alone, so marking prepared never moves state 2 back to 4.
            if (state != 2) {
                state = 4;
                notifyStateChanged();
                stopTimer();

            }
        }

        final void stopTimer() {
            CountDownTimer timer = positionTimer;
            if (timer != null) {
                timer.cancel();
            }
        }

        private void markIdle() {
            state = 0;
            notifyStateChanged();
            stopTimer();
        }


        private void markPlaying() {
            state = 2;
            notifyStateChanged();
            if (positionTimer == null) {
                // Unqualified start() inside the timer resolves to CountDownTimer.start, so
                // onFinish restarts this timer, not playback.
                positionTimer = new CountDownTimer(86400000L, 250L) {
                    @Override
                    public final void onTick(long millisUntilFinished) {
                        pollCurrentPosition();
                    }

                    @Override
                    public final void onFinish() {
                        pollCurrentPosition();
                        start();
                    }
                };
            }
            positionTimer.start();
        }

        private void markPausedByUser() {
            state = 1;
            notifyStateChanged();
            stopTimer();
        }

        private void markError() {
            state = 5;
            notifyStateChanged();
            stopTimer();
        }

        private void markCompleted() {
            state = 7;
            PlayerCallback callback = this.callback;
            if (callback != null) {
                callback.onCompletion();
            }
            stopTimer();
        }

        private void startTimer() {
            if (positionTimer == null) {
                positionTimer = new CountDownTimer(86400000L, 250L) {
                    @Override
                    public final void onTick(long millisUntilFinished) {
                        pollCurrentPosition();
                    }

                    @Override
                    public final void onFinish() {
                        pollCurrentPosition();
                        start();
                    }
                };
            }
            positionTimer.start();
        }

        private void pollCurrentPosition() {
            // A duration of 0 means not yet prepared, so nothing is reported; an unchanged
            // position is also skipped, so a position stuck at 1200 ms while buffering is reported
            // once.
            if (getDuration() == 0) {
                return;
            }
            if (callback != null) {
                int pos = getCurrentPosition();
                if (pos == lastPosition) {
                    return;
                }
                lastPosition = pos;
                callback.onPositionChanged(pos, getDuration());
            }
        }

        private static void noOp() {
        }
    }
}
