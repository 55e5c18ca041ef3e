/*
 * Extends the base media item with the display and network settings of one ad video, plus nullable
 * option fields that applyOptionFields copies onto those settings. The option fields stay null
 * until written, so only options that were actually supplied override the defaults declared here,
 * such as autoPlay and showControls true and playMode SCALE_FIT.
 */
package com.ximalaya.ting.android.adsdk.base.video;

/**
 * 单个播放视频的URL和其他信息
 */
public final class MediaItemInfo extends MediaItem {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    /**
     * Values for playMode; SCALE_FIT is the default.
     */
    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;

    public String referer;
    public String title;
    public String coverUrl;
    public String subtitleUrl;
    public int renderType = 0;
    public boolean hardwareDecode;
    public boolean fullScreen;
    public boolean autoPlay = true;
    public boolean loaded;
    public boolean showControls = true;
    public int playMode = SCALE_FIT;
    public int readTimeout;
    public int connectTimeout;
    /**
     * Kept apart from the inherited volume; setting muted here does not change volume.
     */
    public boolean muted;

    /** Binding id: AdVideoView hides the cover only for start events carrying this id. */
    public long id;
    /** Set by AdVideoView once the thumbnail attempt of a full-screen item has finished. */
    public boolean hasThumbnail;
    /** Where playback starts, in ms (written by the landing page's top video). */
    public long startPosition;

    /*
     * The ad's XmVideoOption under its own names, as NativeAdAdapter writes it; null = not set.
     * applyOptionFields() copies the set ones onto the fields the player and panels read.
     */
    public Boolean measureSizeByVideoSize;
    public Integer renderHeight;
    public Integer renderWidth;
    public Integer progressBarType;
    public Boolean playLooper;
    public Boolean needRender;
    public Integer clickToPause;
    public String firstFrameUrl;
    public Boolean showEnd;
    public Boolean showLoading;
    public Boolean showFirstFrameDefaultResource;

    /**
     * The URL goes through MediaItem's constructor, so the shared URL processor applies here as
     * well.
     */
    public MediaItemInfo(String url){
        super(url);
    }

    /**
     * Same mapping as VideoOptionApplier.applyVideoOption: option name -> field read by the player,
     * AdVideoView, AdVideoController, VideoControlPanel and AdEndCardHolder.
     */
    public void applyOptionFields() {
        // Each line copies one option only when it is non-null, and the Boolean or Integer is
        // unboxed into the target field. An unset option leaves the current value, whether a
        // default or an earlier assignment, untouched, and a second call with unchanged options
        // writes the same values again.
        if (measureSizeByVideoSize != null) looping = measureSizeByVideoSize;
        if (renderHeight != null) readTimeout = renderHeight;
        if (renderWidth != null) connectTimeout = renderWidth;
        if (progressBarType != null) playMode = progressBarType;
        if (playLooper != null) started = playLooper;
        if (needRender != null) fullScreen = needRender;
        if (clickToPause != null) renderType = clickToPause;
        if (firstFrameUrl != null) coverUrl = firstFrameUrl;
        if (showEnd != null) hardwareDecode = showEnd;
        if (showLoading != null) showControls = showLoading;
        if (showFirstFrameDefaultResource != null) muted = showFirstFrameDefaultResource;
        // startPosition is copied only when positive, so 0 or a negative value leaves
        // bufferProgress as is. The long is narrowed to int: 5000 ms becomes 5000, while values
        // above Integer.MAX_VALUE lose their high bits.
        if (startPosition > 0) bufferProgress = (int) startPosition;
    }

    private boolean isLoaded() {
        return loaded;
    }

    /**
     * Takes no argument, so through this method loaded can only go from false to true.
     */
    private void setLoaded() {
       loaded = true;
    }

    private boolean isAutoPlay() {
        return autoPlay;
    }

    private void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    private int getPlayMode() {
        return playMode;
    }

    private void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    private String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getCoverUrl() {
        return coverUrl;
    }

    private void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    private String getReferer() {
        return referer;
    }

    private void setReferer(String referer) {
        this.referer = referer;
    }

    private boolean isHardwareDecode() {
        return hardwareDecode;
    }

    private void setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    private String getSubtitleUrl()
    {
        return subtitleUrl;
    }

    private void setSubtitleUrl(String subtitleUrl)
    {
        this.subtitleUrl = subtitleUrl;
    }

    private int getRenderType() {
        return renderType;
    }

    private void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    private boolean isFullScreen() {
        return fullScreen;
    }

    private void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    private int getConnectTimeout() {
        return connectTimeout;
    }

    private void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    private int getReadTimeout() {
        return readTimeout;
    }

    private void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    private boolean isShowControls() {
        return showControls;
    }

    private void setShowControls(boolean showControls) {
        this.showControls = showControls;
    }

    private boolean isMuted() {
        return muted;
    }

    private void setMuted(boolean muted) {
        this.muted = muted;
    }
}
