/*
 * Connects an AdBaseVideoView to the ad UI around it. The player's state and size callbacks drive
 * the control panel and end card, are forwarded to an optional VideoStateListener and
 * VideoSizeListener, and report numbered playback statuses for the bound ad model to
 * AdEventDispatcher. The constructor registers both callbacks on the player and builds the control
 * panel and the end card holder. bindAd must run before playback events arrive, because completion
 * handling reads the bound model, panel.videoParam and the end card's adData, all of which bindAd
 * sets. Binding also resets fullScreen, which chooses between status 3 and 4 when the surface goes
 * away.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.AdBaseVideoView;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.base.video.VideoBackPressListener;
import com.ximalaya.ting.android.adsdk.base.video.VideoSizeListener;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateCallback;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateListener;
import com.ximalaya.ting.android.adsdk.base.video.VideoStopListener;
import com.ximalaya.ting.android.adsdk.base.video.PlayerControl;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.view.XmAdRoundRectImageView;

/**
 * <p>封装了视频播放相关的一些接口</p>
 */
public final class AdVideoController {
    /**
     * In this class it is read only when the surface is destroyed, to choose status 3 (true) or 4
     * (false); bindAd resets it to false.
     */
    public boolean fullScreen;//全屏播放
    AdBaseVideoView baseVideoView;
    AdVideoView videoView;
    VideoStateListener playerListener;
    VideoSizeListener sizeChangeListener;
    BaseAdSDKAdapterModel adModel;
    /**
     * Same object as videoView, held through the VideoStartListener type; it receives
     * onVideoStarted with boundVideoId and reloadCover on reattach.
     */
    final VideoStartListener adPlayListener;
    /**
     * Copied from mediaItemInfo.id in bindAd and passed along with each start event.
     */
    long boundVideoId;
    final VideoControlPanel controlPanel;
    private MediaItemInfo adPlayerData;
    final AdEndCardHolder endCardView;


    public AdVideoController(AdBaseVideoView baseVideoView, View controlsContainer, ViewStub viewStub,
                             AdVideoView videoView) {
        this.baseVideoView = baseVideoView;
        // Both callbacks are registered once here and read fields that bindAd replaces, so
        // rebinding redirects them without registering again.
        baseVideoView.setVideoStateChangeCallback(videoStateCallback);
        baseVideoView.setVideoSizeChange(videoSizeListener);
        adPlayListener = videoView;
        this.videoView = videoView;

        //控制条
        this.controlPanel = new VideoControlPanel(baseVideoView, controlsContainer);

        //播放结束card
        this.endCardView = new AdEndCardHolder(baseVideoView, viewStub);
    }

    /**
     * 视频播放状态回调
     */
    private final VideoStateCallback videoStateCallback = new VideoStateCallback() {
        // Set on the first back press and cleared only in onSurfaceDestroyed. Between those two
        // points, later back presses return false without reaching the listener, even when the
        // first press found no VideoBackPressListener.
        private boolean inCallback;
        // Nothing in this callback clears this flag; together with endedModel, status 5 is
        // reported at most once for each bound ad.
        private boolean endedReported;
        private BaseAdSDKAdapterModel endedModel;
        // Set when a frame first renders; nothing in this callback clears it. Once any video has
        // rendered, every later surface destruction reports status 3 or 4.
        private boolean playStarted;

        public boolean onBackPressed() {
            if (!inCallback) {
                inCallback = true;
                if (playerListener instanceof VideoBackPressListener) {
                    return ((VideoBackPressListener) playerListener).onBackPressed();
                }
            }
            return false;
        }

        @Override
        public void onPause() {
            // Pause, start and resume each refresh the play button first, so the panel matches the
            // player before any listener runs.
            onPlayStateChanged();
            if (playerListener != null) {
                playerListener.onVideoPause();
            }
        }

        @Override
        public void onStart() {
            onPlayStateChanged();
            if (adPlayListener != null) {
                adPlayListener.onVideoStarted(boundVideoId);
            }
            if (playerListener != null) {
                playerListener.onVideoStart();
            }
        }

        @Override
        public void onResume() {
            onPlayStateChanged();
            if (playerListener != null) {
                playerListener.onVideoResume();
            }
        }

        @Override
        public void onSurfaceDestroyed() {
            // Clearing the flag here lets the next back press reach the listener again.
            inCallback = false;
            // Nothing is reported before a frame has rendered; after that, the current position
            // and duration are sent with status 3 in full screen or 4 otherwise.
            if (playStarted) {
                AdEventDispatcher.SingletonHolder.getInstance().onModelStatus(adModel,
                        fullScreen ? 3 : 4, baseVideoView.getCurPos(), baseVideoView.getDuration());
            }
            if (playerListener instanceof VideoStopListener) {
                ((VideoStopListener) playerListener).onStopped();
            }
        }

        @Override
        public void onReattach() {
            if (adPlayListener != null) {
                adPlayListener.reloadCover();
            }
        }

        public void onBuffering() {
        }

        @Override
        public void onError() {
            VideoControlPanel panel = controlPanel;
            // An error disables seeking and hides the volume button before the listener is told.
            panel.seekBar.setEnabled(false);
            panel.volumeButton.setVisibility(View.INVISIBLE);
            if (playerListener != null) {
                playerListener.onVideoError();
            }
            // Example: two errors on model A report status 5 once. After bindAd switches to model
            // B, the next error reports again because endedModel no longer matches. Rebinding A
            // after that also reports again.
            if (!endedReported || endedModel != adModel) {
                endedReported = true;
                endedModel = adModel;
                AdEventDispatcher.SingletonHolder.getInstance().onModelStatus(adModel , 5,
                        baseVideoView.getCurPos(), baseVideoView.getDuration());
            }
        }

        @Override
        public void onRenderingStart() {
            playStarted = true;
            controlPanel.onPrepared();
            if (playerListener != null) {
                playerListener.onRenderingStart();
            }
            // Hiding the card when rendering starts keeps a card from an earlier completion from
            // covering the new playback.
            AdEndCardHolder endCard = endCardView;
            if (endCard.endCardRoot != null) {
                endCard.endCardRoot.setVisibility(View.INVISIBLE);
            }
            // Status 1 is sent on each render start with position 0 and the current duration.
            AdEventDispatcher.SingletonHolder.getInstance().onModelStatus(adModel , 1,
                    0, baseVideoView.getDuration());
        }

        public void onPlayStateChanged() {
            controlPanel.updatePlayButton();
        }

        public void onReady() {
            controlPanel.onPrepared();
        }

        @Override
        public void onSizeChanged(int curPosition, int duration) {
            // Receives the current position and the duration. The panel takes them in that order,
            // while the listener's onVideoProgress takes the duration first.
            controlPanel.onProgressUpdate(curPosition, duration);
            if (playerListener != null) {
                playerListener.onVideoProgress(duration, curPosition);
            }
        }

        @Override
        public void onCompletion() {
            VideoControlPanel panel = controlPanel;
            panel.seekBar.setEnabled(false);
            // With hardwareDecode set, the controls are hidden and the video view stops taking
            // clicks.
            if (panel.videoParam.hardwareDecode) {
                panel.container.setVisibility(View.INVISIBLE);
                panel.videoView.setOnClickListener(null);
                panel.videoView.setClickable(false);
            }
            if (playerListener != null) {
                playerListener.onVideoComplete();
            }
            // 显示播放结束的AdCard
            AdEndCardHolder endCard = endCardView;
            // Runs the same steps as AdEndCardHolder.showEndCard, inflateViews and
            // updateEndCardContent, inlined here. It needs adData from bindAd, and the extra check
            // on endCardRoot or viewStub skips the card when there is nothing to inflate from.
            if (endCard.adData.hardwareDecode && (endCard.endCardRoot != null || endCard.viewStub != null)) {
                // Inflation happens only on the first completion; later completions reuse the
                // views found here.
                if (endCard.endCardRoot == null) {
                    ViewStub stub = endCard.viewStub;
                    View view;
                    if (stub == null) {
                        view = null;
                    } else {
                        stub.setLayoutInflater(InflaterUtil.wrap(LayoutInflater.from(stub.getContext())));
                        view = stub.inflate();
                    }
                    endCard.endCardRoot = view;
                    endCard.iconView = (XmAdRoundRectImageView) endCard.endCardRoot.findViewById(
                            ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_end_icon"));
                    endCard.titleView = (TextView) endCard.endCardRoot.findViewById(
                            ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_ad_video_end_title"));
                    endCard.actionView = (TextView) endCard.endCardRoot.findViewById(
                            ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "main_video_play_ad_click"));
                    endCard.retryView = (TextView) endCard.endCardRoot.findViewById(
                            ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "host_video_play_retry"));
                }
                if (endCard.endCardRoot != null) {
                    endCard.endCardRoot.setVisibility(View.VISIBLE);
                }
                // The icon URL comes from adData.title, the title text from referer and the action
                // text from subtitleUrl. Each empty value hides its view.
                if (!TextUtils.isEmpty(endCard.adData.title)) {
                    if (XmAdSdk.InstanceHolder.get().getImageSource2() != null) {
                        XmAdSdk.InstanceHolder.get().getImageSource2()
                                .displayImage(endCard.adData.title, endCard.iconView, null, null);
                    }
                    endCard.iconView.setVisibility(View.VISIBLE);
                } else {
                    endCard.iconView.setVisibility(View.GONE);
                }
                String title = endCard.adData.referer;
                if (!TextUtils.isEmpty(title)) {
                    endCard.titleView.setText(title);
                    endCard.titleView.setVisibility(View.VISIBLE);
                } else {
                    endCard.titleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(endCard.adData.subtitleUrl)) {
                    endCard.actionView.setText(endCard.adData.subtitleUrl);
                    endCard.actionView.setVisibility(View.VISIBLE);
                } else {
                    endCard.actionView.setVisibility(View.GONE);
                }
                // A fresh retry listener is attached on each completion; a click on it starts the
                // player again.
                endCard.retryView.setOnClickListener(new EndCardRetryListener(endCard));
            }
            // Status 2 reports the duration in both the position slot and the duration slot, for
            // example 15000 and 15000.
            int duration = baseVideoView.getDuration();
            AdEventDispatcher.SingletonHolder.getInstance().onModelStatus(adModel , 2,
                    duration, duration);
        }
    };

    private final VideoSizeListener videoSizeListener = new VideoSizeListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // The height is adjusted only while the base view has a height of 0. Once it has a
            // height, the layout is left alone and only the listener is notified.
            if (baseVideoView != null && baseVideoView.getHeight() == 0) {
                int screenWidth = baseVideoView.getWidth();
                if (screenWidth > 0 && width > 0 && height > 0) {
                    ViewGroup.LayoutParams params = videoView.getLayoutParams();
                    // The new height keeps the video's aspect ratio at the video view's current
                    // width. For a 1080-wide view and a 1280x720 video, 1080 / 1280 * 720 = 607.5,
                    // which is truncated to 607.
                    int videoHeightNew = (int) (videoView.getWidth() * 1.0f / width * height);
                    params.height = videoHeightNew;
                    videoView.setLayoutParams(params);
                    AdLogger.log("videoSize change width=" + width + "  height=" + height + "   params.height=" + params.height);
                }
            }
            // Forwarded in every case, whether or not the height was changed.
            if (sizeChangeListener != null) {
                sizeChangeListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };


    /**
     * 设置视频播放状态的回调
     *
     * @param listener VideoStateListener
     */
    private void setPlayerListener(VideoStateListener listener) {
        this.playerListener = listener;
    }

    private void setSizeChangeListener(VideoSizeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    private void setFullScreen() {
        fullScreen = true;
    }

    /**
     * 传入广告数据模型和视频广告信息模型
     */
    public void bindAd(BaseAdSDKAdapterModel adSDKAdapterModel , final MediaItemInfo mediaItemInfo) {
        // Each bind starts outside full-screen mode. For a later surface destruction to report
        // status 3, fullScreen must be set after binding.
        this.fullScreen = false;
        this.adModel = adSDKAdapterModel;
        this.adPlayerData = mediaItemInfo;
        boundVideoId = mediaItemInfo.id;
        // With autoPlay the player gets its data at once. Otherwise the data is handed over from
        // the controls-visibility listener that is given to PlayClickListener.
        if (mediaItemInfo.autoPlay) {
            baseVideoView.setPlayerData(mediaItemInfo);
        }

        VideoControlPanel panel = controlPanel;
        VideoControlPanel.ControlsVisibilityListener controlsVisibilityListener = new VideoControlPanel.ControlsVisibilityListener() {
            @Override
            public void onControlsHidden() {
                if (baseVideoView != null) {
                    baseVideoView.setPlayerData(mediaItemInfo);
                }
            }
        };

        panel.videoParam = mediaItemInfo;
        int progressStyle = mediaItemInfo.playMode;
        // playMode 1 shows only bottomProgress, 2 shows only progressStyle, and any other value
        // hides both. With mode 1 or 2 and no container, both views and the progress values are
        // left as they were.
        if (progressStyle != 1 && progressStyle != 2) {
            panel.progressStyle.setVisibility(View.INVISIBLE);
            panel.bottomProgress.setVisibility(View.INVISIBLE);
        } else if (panel.container != null) {
            panel.playState = progressStyle;
            panel.seekBar.setProgress(0);
            panel.progressStyle.setVisibility(panel.playState == 2 ? View.VISIBLE : View.INVISIBLE);
            panel.bottomProgress.setProgress(0);
            panel.bottomProgress.setVisibility(panel.playState == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        panel.bindContainerClick(mediaItemInfo);
        panel.volumeButton.setOnClickListener(new VolumeToggleListener(panel));
        // A positive volume marks the volume button selected, and makes it visible only when the
        // panel allows it. Zero or a negative volume leaves the button's state from earlier binds
        // untouched.
        if (mediaItemInfo.volume > 0.0f) {
            if (panel.isVolumeVisible()) {
                panel.volumeButton.setVisibility(View.VISIBLE);
            }
            panel.volumeButton.setSelected(true);
        }
        if (!mediaItemInfo.autoPlay) {
            panel.updatePlayButton();
            panel.playStateButton.setOnClickListener(new PlayClickListener(panel, controlsVisibilityListener));
        } else {
            panel.attachPlayClick();
        }

        // Same effect as AdEndCardHolder.bind: the holder gets the new data, and any card from the
        // previous ad is hidden.
        AdEndCardHolder endCard = endCardView;
        endCard.adData = mediaItemInfo;
        if (endCard.endCardRoot != null) {
            endCard.endCardRoot.setVisibility(View.INVISIBLE);
        }
    }

    private PlayerControl getVideoPlayer() {
        return baseVideoView;
    }
}
