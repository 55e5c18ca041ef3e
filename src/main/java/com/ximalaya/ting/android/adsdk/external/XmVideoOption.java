/*
 * Describes how a native video ad should play and which controls it shows: an auto-play policy,
 * mute, looping, progress and seek bars, render size, a first-frame image, and loading and end
 * displays. Values are set on a VideoOptionBuilder obtained from newBuilder, and build copies all
 * fourteen settings into a new XmVideoOption; after that only showFirstFrameDefaultResource has a
 * setter. The option is the type INativeAd.getAdView takes.
 */
package com.ximalaya.ting.android.adsdk.external;

/**
 * 视频配置选项
 */
public class XmVideoOption {

    /**
     * 仅仅在 Wi-Fi 环境下 自动播放广告视频
     */
    public static final int WIFI = 0;

    /**
     * 总是自动播放广告视频
     */
    public static final int ALWAYS = 1;

    /**
     * 从不自动播放广告视频
     */
    public static final int NEVER = 2;

    /**
     * 自动播放策略
     *
     * @see #WIFI
     * @see #ALWAYS
     * @see #NEVER
     */
    private int autoPlayPolicy   = ALWAYS;

    /**
     * 是否需要进度条
     */
    private boolean needProgressBar = true;

    /**
     * 是否需要 seekbar
     */
    private boolean needShowSeekBar;

    /**
     * Set through the builder's videoClickType method, which writes this flag under a different
     * name.
     */
    private boolean videoClickToPause;

    private boolean playLooper;

    /**
     * 按照 视频宽高 创建播放控件大小
     */
    private boolean measureSizeByVideoSize;

    /**
     * 是否需要渲染
     */
    private boolean needRender;
    /**
     * Render width and height default to 0 and are copied as given; nothing here ties them to
     * needRender or checks them.
     */
    private int     renderWidth;
    private int     renderHeight;

    /**
     * 是否静音播放
     */
    private boolean playMute;

    /**
     * Null unless the builder's firstFrame was called.
     */
    private String firstFrame;

    private boolean showEnd;

    /**
     * Starts true here and in the builder, like needProgressBar and the ALWAYS policy, so these
     * are on for an option built with no setter calls.
     */
    private boolean showLoading = true;

    /**
     * The only field with a public setter, so it can still change after build.
     */
    private boolean showFirstFrameDefaultResource;

    /**
     * @see #WIFI
     * @see #ALWAYS
     * @see #NEVER
     */
    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public boolean isPlayMute() {
        return playMute;
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    public boolean isNeedShowSeekBar() {
        return needShowSeekBar;
    }

    public boolean isVideoClickToPause() {
        return videoClickToPause;
    }

    public boolean isPlayLooper() {
        return playLooper;
    }

    public boolean isMeasureSizeByVideoSize() {
        return measureSizeByVideoSize;
    }

    public boolean isNeedRender() {
        return needRender;
    }

    public int getRenderWidth() {
        return renderWidth;
    }

    public int getRenderHeight() {
        return renderHeight;
    }

    public boolean isShowEnd() {
        return showEnd;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public boolean isShowFirstFrameDefaultResource() {
        return showFirstFrameDefaultResource;
    }

    public void setShowFirstFrameDefaultResource(boolean showFirstFrameDefaultResource) {
        this.showFirstFrameDefaultResource = showFirstFrameDefaultResource;
    }

    /**
     * Collects values in its own fields with the same defaults as XmVideoOption; the private
     * constructor means callers get it only through newBuilder, and each setter returns this for
     * chaining.
     */
    public static final class VideoOptionBuilder {
        private int autoPlayPolicy = ALWAYS;
        private boolean playMute;
        private boolean needProgressBar = true;
        private boolean needShowSeekBar;
        private boolean videoClickToPause;
        private boolean playLooper;
        private boolean measureSizeByVideoSize;
        private boolean needRender;
        private int renderWidth;
        private int renderHeight;
        private String firstFrame;
        private boolean showEnd;
        private boolean showLoading = true;
        private boolean showFirstFrameDefaultResource;

        private VideoOptionBuilder() {
        }

        public static VideoOptionBuilder newBuilder() {
            return new VideoOptionBuilder();
        }

        /**
         * 是否显示第一帧的默认资源
         */
        public final VideoOptionBuilder showFirstFrameDefaultResource(boolean showFirstFrameDefaultResource) {
            this.showFirstFrameDefaultResource = showFirstFrameDefaultResource;
            return this;
        }

        /**
         * 是否显示结束帧
         */
        public final VideoOptionBuilder showEnd(boolean showEnd) {
            this.showEnd = showEnd;
            return this;
        }

        /**
         * @see #WIFI
         * @see #ALWAYS
         * @see #NEVER
         */
        public final VideoOptionBuilder autoPlayPolicy(int autoPlayPolicy) {
            // Stores any int without checking it against WIFI (0), ALWAYS (1) or NEVER (2); the
            // default is ALWAYS.
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public final VideoOptionBuilder playMute(boolean playMute) {
            this.playMute = playMute;
            return this;
        }

        public final VideoOptionBuilder needProgressBar(boolean needProgressBar) {
            this.needProgressBar = needProgressBar;
            return this;
        }

        public final VideoOptionBuilder needShowSeekBar(boolean needShowSeekBar) {
            this.needShowSeekBar = needShowSeekBar;
            return this;
        }

        /**
         * Despite the parameter name click, the value becomes videoClickToPause, read back through
         * isVideoClickToPause.
         */
        public final VideoOptionBuilder videoClickType(boolean click) {
            this.videoClickToPause = click;
            return this;
        }

        public final VideoOptionBuilder playLooper(boolean playLooper) {
            this.playLooper = playLooper;
            return this;
        }

        /**
         * Writes measureSizeByVideoSize; callers reach this flag only through the name
         * easureSizeByVideoSize.
         */
        public final VideoOptionBuilder easureSizeByVideoSize(boolean measureSizeByVideoSize) {
            this.measureSizeByVideoSize = measureSizeByVideoSize;
            return this;
        }

        public final VideoOptionBuilder needRender(boolean needRender) {
            this.needRender = needRender;
            return this;
        }

        public final VideoOptionBuilder renderWidth(int renderWidth) {
            this.renderWidth = renderWidth;
            return this;
        }

        public final VideoOptionBuilder renderHeight(int renderHeight) {
            this.renderHeight = renderHeight;
            return this;
        }

        /**
         * 视频的首帧图片
         */
        public final VideoOptionBuilder firstFrame(String firstFrame) {
            this.firstFrame = firstFrame;
            return this;
        }

        /**
         * 是否显示加载中的 loading
         */
        public final VideoOptionBuilder showLoading(boolean loading) {
            this.showLoading = loading;
            return this;
        }

        /**
         * Creates a new XmVideoOption and copies the builder's fourteen fields into it, so
         * repeated build calls give independent options and later builder changes do not reach
         * options already built. For example, newBuilder().build() yields the ALWAYS policy,
         * progress bar and loading on, every other flag false, a render size of 0 by 0 and a null
         * first frame.
         */
        public final XmVideoOption build() {
            XmVideoOption videoConfig = new XmVideoOption();
            videoConfig.autoPlayPolicy = this.autoPlayPolicy;
            videoConfig.measureSizeByVideoSize = measureSizeByVideoSize;
            videoConfig.renderHeight = renderHeight;
            videoConfig.needShowSeekBar = needShowSeekBar;
            videoConfig.playLooper = playLooper;
            videoConfig.playMute = playMute;
            videoConfig.needRender = needRender;
            videoConfig.renderWidth = renderWidth;
            videoConfig.needProgressBar = needProgressBar;
            videoConfig.videoClickToPause = videoClickToPause;
            videoConfig.firstFrame = firstFrame;
            videoConfig.showEnd = showEnd;
            videoConfig.showLoading = showLoading;
            videoConfig.showFirstFrameDefaultResource = showFirstFrameDefaultResource;
            return videoConfig;
        }
    }
}
