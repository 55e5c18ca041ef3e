/*
 * A video view that owns an AdMediaPlayer and ties its lifecycle to the view's. init creates the
 * player, picks a TextureView or SurfaceView renderer from the constructor flag or else an XML
 * attribute, and lays an AdCheckView overlay on top. The overlay's show and hide callbacks pause
 * or resume playback and attach or release the surface. When the renderer reports its surface
 * ready, the player is attached, and player events come back through PlayerEventHandler into the
 * optional VideoStateCallback and VideoSizeListener. setPlayerData hands a MediaItem to the player
 * and starts preparation; leaving the window resets the player and coming back prepares it again.
 */
package com.ximalaya.ting.android.adsdk.base.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.viewcheck.AdCheckView;
import com.ximalaya.ting.android.adsdk.bridge.viewcheck.IViewStatusListener;

public class AdBaseVideoView extends BaseVideoView implements PlayerControl, IViewStatusListener {
    public static final int PLAYER_TYPE_TEXTURE = 0;
    public static final int PLAYER_TYPE_SURFACE = 1;

    public AdBaseVideoView(Context context, boolean useSurfaceView) {
        super(context, null, 0);
        // Set before init so initPlayerView uses this choice instead of reading XML attributes.
        this.useSurfaceView = useSurfaceView;
        init(context, null);
    }


    public AdBaseVideoView(Context context) {
        this(context, null);
    }

    public AdBaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * useSurfaceView stays null on this path, so the render type comes from the
     * AdBaseVideoView_useSurfaceView attribute, defaulting to TextureView.
     */
    public AdBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        player = new AdMediaPlayer(context);
        player.setPlayerListener(new PlayerEventHandler());
        initPlayerView(context, attrs);
        addStatusView(context);
    }

    public void setPlayerData(MediaItem config) {
        this.videoData = config;
        AdMediaPlayer mediaPlayer = player;
        // config must be set before prepareAndPlay, which reads config.url; with a null item,
        // prepareAndPlay's own catch turns the failure into the error state.
        mediaPlayer.config = config;
        if (config != null) {
            // bufferProgress becomes the millisecond position the player seeks to once prepared,
            // and it is used only once.
            mediaPlayer.seekOnPrepare = config.bufferProgress;
        }
        mediaPlayer.prepareAndPlay();
        if (config != null) {
            // The item's looping flag is what is passed to the renderer as its
            // adjust-to-video-size setting.
            playerView.setAdjustToVideoSize(config.looping);
        }
    }

    private RenderView playerView;

    TextureRenderView textureView;
    SurfaceRenderView surfaceView;
    public AdMediaPlayer player;

    private MediaItem videoData;

    private VideoStateCallback stateCallback;

    private VideoSizeListener sizeCallback;

    public void setVideoStateChangeCallback(VideoStateCallback callback) {
        this.stateCallback = callback;
    }

    public void setVideoSizeChange(VideoSizeListener listener) {
        this.sizeCallback = listener;
    }

    /**
     * Boxed so that null means the constructor gave no choice, which is distinct from an explicit
     * false.
     */
    private Boolean useSurfaceView;

    private void initPlayerView(Context context, AttributeSet attrs) {
        boolean isSurfaceView = false;
        // 构造时指定了 view type，则直接使用
        if (useSurfaceView != null) {
            isSurfaceView = useSurfaceView;
        } else {
            // 构造时未指定 view type，则从 xml 属性中解析 view type
            try {
                TypedArray array =
                        context.obtainStyledAttributes(attrs, ResourceUtil.getStyleable(context, "AdBaseVideoView"));
                isSurfaceView = array.getBoolean(
                        ResourceUtil.getStyleableIndex(context, "AdBaseVideoView_useSurfaceView"),
                        false);
                // Recycling returns the styled attribute array for reuse, which must happen after
                // the boolean is read.
                array.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 创建并挂载 playerView
        if (isSurfaceView) {
            AdLogger.log("viewType is SurfaceView");
            surfaceView = new SurfaceRenderView(context);
            // Both renderers report to viewListener, which attaches the player only when the
            // reporting view is the current playerView.
            surfaceView.renderCallback = viewListener;
            addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            playerView = surfaceView;
        } else {
            AdLogger.log("viewType is TextureView");
            textureView = new TextureRenderView(context);
            textureView.renderCallback = viewListener;
            playerView = textureView;
            addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void addStatusView(Context context) {
        // The overlay fills this view and reports visibility back through onViewShow and
        // onViewHide.
        AdCheckView adCheckView = new AdCheckView(context);
        adCheckView.setViewStatusListener(this);
        addView(adCheckView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }


    private boolean detached = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            // Records that the player was reset here, so onAttachedToWindow knows to prepare
            // again; a first attach leaves it false and does nothing.
            this.detached = true;
            player.abandonAudioFocus();
            player.resetState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player != null && detached) {

            if(stateCallback!=null){
                // onReattach fires before prepareAndPlay, so the callback hears of the reattach
                // before the new preparing and prepared state events.
                stateCallback.onReattach();
            }
            player.prepareAndPlay();

        }
        detached = false;
    }

    private final RenderView.RenderCallback viewListener = new RenderView.RenderCallback() {
        @Override
        public final void onAttached() {
        }

        @Override
        public final void onReady(View newSurface) {
            // The player is attached only when the ready surface belongs to the active renderer
            // and the base class allows attaching.
            if (newSurface == playerView && canAttachPlayer()) {
                playerView.attachPlayer(player);
            }
        }

        @Override
        public final void onDestroyed() {
            if (stateCallback != null) {
                stateCallback.onSurfaceDestroyed();
            }
        }

        @Override
        public final void onSizeChanged() {
            // When the callback asks for replay and video is playing, a renderer size change
            // restarts it from 0; SEEK_CLOSEST on API 26 and later lands on the exact frame.
            if (stateCallback != null && stateCallback.shouldReplay() && player != null && player.isPlaying()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    player.seekTo(0L, MediaPlayer.SEEK_CLOSEST);
                } else {
                    player.seekTo(0);
                }
            }
        }
    };

    @Override
    public final void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public final void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurPos() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public final boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public final void stop() {
        if (player != null) {
            // Playback keeps running here; this toggles mute: it cancels any fade, restores the
            // item's volume if currently silent, and otherwise sets volume to 0.
            if (player.fadeTimer != null) {
                player.fadeTimer.cancel();
            }
            if (player.volume == 0) {
                player.setVolume(player.config.volume, player.config.volume);
                return;
            }
            player.setVolume(0, 0);
        }
    }

    @Override
    public final void seekTo(int pos) {
        if (player != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                player.seekTo(pos, MediaPlayer.SEEK_CLOSEST);
            } else {
                player.seekTo(pos);
            }
        }
    }

    @Override
    public final void reset() {
        if (player != null) {
            // Restores the item's volume when it is positive, and otherwise full volume 1.0.
            if (player.config != null && player.config.volume > 0) {
                player.setVolume(player.config.volume, player.config.volume);
                return;
            }
            player.setVolume(1, 1);
        }
    }

    @Override
    public final void resume() {
        if (player != null) {
            // Sets both channels to 0 and leaves playback state untouched.
            player.setVolume(0, 0);
        }
    }

    @Override
    public float getVolume() {
        if (player != null) {
            return player.volume;
        }
        return 0;
    }

    /**
     * Translates the player's numeric states and events into VideoStateCallback calls.
     */
    final class PlayerEventHandler implements PlayerCallback {
        @Override
        public final void onPrepared() {
        }


        private int lastState;

        @Override
        public final void onStateChanged(int state) {
            // 状态值：1 暂停，2 播放中，5 出错
            if (stateCallback != null) {
                // lastState tells a resume from a start: pause (1) followed by playing (2) gives
                // onResume, while playing after prepared (4) gives onStart.
                if (lastState == 1 && state == 2) {
                    stateCallback.onResume();
                } else if (state == 5) {
                    stateCallback.onError();
                } else if (state == 1) {
                    stateCallback.onPause();
                } else if (state == 2) {
                    stateCallback.onStart();
                }
            }

            // Updated after dispatch, and also when no callback is set, so the next transition is
            // judged correctly.
            lastState = state;
        }

        @Override
        public final void onVideoSizeChanged(AdMediaPlayer mp, int width, int height) {
            // Both renderers are forced to re-measure so the new video dimensions take effect on
            // the next layout pass.
            if (textureView != null) {
                textureView.forceLayout();
            }
            if (surfaceView != null) {
                surfaceView.forceLayout();
            }
            requestLayout();
            if (sizeCallback != null) {
                sizeCallback.onVideoSizeChanged(mp, width, height);
            }
        }

        @Override
        public final void onCompletion() {
            if (stateCallback != null) {
                stateCallback.onCompletion();
            }
        }

        @Override
        public final void onRenderingStart() {
            AdLogger.log("onVideoRendingStart");
            if (stateCallback != null) {
                stateCallback.onRenderingStart();
            }
        }

        @Override
        public final void onPositionChanged(int pos, int duration) {
            if (stateCallback != null) {
                // Position ticks, about every 250 ms while playing, are forwarded through the
                // callback's onSizeChanged as position and duration.
                stateCallback.onSizeChanged(pos, duration);
            }
        }

        @Override
        public final void onSeekComplete() {
        }
    }


    private void releaseSurface() {
        // A null surface makes the player mark itself detached, so it reports zero video size and
        // startIfReady holds off.
        player.setSurface(null);
    }


    @Override
    public void onViewHide(View view) {
        handleVisibility(false);
    }

    @Override
    public void onViewShow(View view) {
        handleVisibility(true);
    }


    /**
     * Remembers whether playback was active when the view was hidden, so showing it again restarts
     * only what was running.
     */
    private boolean resumeOnShow;

    private void handleVisibility(boolean shown) {
        if (player == null) {
            return;
        }
        MediaItem config = videoData;
        // For an errored item, playback is neither paused nor started, but the surface is still
        // attached or released.
        boolean isError = config != null && config.error;
        if (shown) {
            if (!isError && resumeOnShow) {
                player.start();
            }
            MediaItem current = videoData;
            // The surface is attached for a null or enabled item and skipped for a disabled one.
            if (current == null || current.enabled) {
                playerView.attachPlayer(player);
            }
        } else {
            if (!isError) {
                // isActive also counts preparing without a user pause, so a video hidden
                // mid-prepare starts again when shown; pause() sets the player's paused flag in
                // both branches.
                if (player.isActive()) {
                    player.pause();
                    resumeOnShow = true;
                } else {
                    player.pause();
                    resumeOnShow = false;
                }
            }
            MediaItem current = videoData;
            if (current == null || current.enabled) {
                releaseSurface();
            }
        }
    }
}
