/*
 * Binds the plain video splash ad. When a preloaded video file exists and a secondary image is
 * present, it sizes the video view, builds a MediaItemInfo from the cached file and hides adImage.
 * It then waits for the first rendering-start or error callback before showing adImage and
 * reporting display. Otherwise it falls back to the cover image, or to nothing. videoPrepared is
 * set only on the video path, and isVideoPending exposes it to the exposure handling.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateListener;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

/**
 * 开屏普通视频广告组件。
 *
 * <p>封装普通视频广告的视图创建、数据绑定和播放控制逻辑。</p>
 */
public final class VideoSplashAdComponent extends BaseSplashAdComponent implements ExposureAwareSplashHandler {

    /**
     * The single state object that every bind call mutates in place and returns.
     */
    SplashAdState adState = new SplashAdState();
    /**
     * False until bindVideoAd takes the video path; nothing in this class sets it back.
     */
    private boolean videoPrepared;

    public VideoSplashAdComponent(SplashAdHostWrapper host) {
        super(host);
    }

    @Override
    final View createView(ViewGroup parent) {
        return InflaterUtil.wrap(LayoutInflater.from(parent.getContext()))
                .inflate(ResourceUtil.getLayoutId(XmAdSdk.InstanceHolder.get().context, "xm_ad_host_splash_normal_video"),
                        parent, false);
    }

    @Override
    final SplashViewHolder createHolder(View view) {
        return new VideoAdViewHolder(view);
    }

    @Override
    final SplashAdState bind(SplashViewHolder holder, AdModel adModel, AdBinder adBinder) {
        return bindVideoAd((VideoAdViewHolder) holder, adModel, adBinder);
    }

    // ------------------------------------------------------------------
    // 普通视频广告
    // ------------------------------------------------------------------
    private SplashAdState bindVideoAd(VideoAdViewHolder holder, AdModel adModel, AdBinder adBinder) {
        AdLogger.log(
                "SplashNormalVideoAdComponent  bindView == "
                        + (adBinder.preloadFile != null && adBinder.preloadFile.exists()) + "   " + adBinder.secondaryImage);
        // The video path needs a non-null, existing preload file and a secondary image; if any of
        // the three is missing, it falls back.
        if (adBinder.preloadFile == null || !adBinder.preloadFile.exists() || adBinder.secondaryImage == null) {
            // With no cover image either, adState is returned unchanged and no display event is
            // sent.
            if (adBinder.coverImage != null) {
                // Fallback to image display
                holder.videoView.setVisibility(View.GONE);
                setBitmapToImage(GifChecker.drawableToBitmap(adBinder.coverImage), adModel, holder.adImage);
                adState.displayType = 0;
                notifyAdEvent(adModel, adState);
            }
            return adState;
        }

        // Set before any playback setup, so isVideoPending already reads false before the video
        // renders.
        videoPrepared = true;

        // Adjust video view height
        int screenWidth = AppUtil.getScreenWidth(XmAdSdk.InstanceHolder.get().context);
        // Height is width × 45 / 64; for example, a 1080px screen gives 759.375, which is
        // truncated to 759.
        int targetHeight = (int) (screenWidth * 1.0F / 64.0F * 45.0F);
        ViewGroup.LayoutParams lp = holder.videoView.getLayoutParams();
        if (lp != null) {
            lp.height = targetHeight;
            holder.videoView.setLayoutParams(lp);
        }

        // 使用缓存的视频文件路径
        String videoSource = adBinder.preloadFile.getAbsolutePath();
        MediaItemInfo mediaInfo = new MediaItemInfo(videoSource);
        // A null model falls back to a volume of 100.
        mediaInfo.volume = adModel != null ? adModel.videoVolume : 100;
        mediaInfo.showControls = false;
        mediaInfo.released = true;
        mediaInfo.loaded = true;
        mediaInfo.enabled = false;

        // INVISIBLE keeps adImage's layout space while it is hidden; onRenderingStart makes it
        // visible again.
        holder.adImage.setVisibility(View.INVISIBLE);

        holder.videoView.setAdDataFromModel(adModel, mediaInfo);

        // 显示视频封面图
        setBitmapToImageWithBlur(GifChecker.drawableToBitmap(adBinder.secondaryImage), adModel, holder.adImage, true);

        // 视频状态回调：首次触发时恢复图片可见并通知展示事件
        holder.videoView.setVideoStateChangeCallback(new VideoStateListener() {
            // Whichever of rendering start or error comes first reports display; later calls of
            // either do nothing.
            boolean completed = false;

            @Override
            public void onRenderingStart() {
                if (completed) return;
                completed = true;
                holder.adImage.setVisibility(View.VISIBLE);
                notifyAdEvent(adModel, adState);
            }

            public void onPrepared() {}
            public void onSizeChanged(int videoWidth, int videoHeight) {}
            @Override
            public void onVideoStart() {}
            @Override
            public void onVideoPause() {}
            @Override
            public void onVideoResume() {}
            @Override
            public void onVideoComplete() {}
            @Override
            public void onVideoError() {
                // An error before rendering still reports display, but adImage stays invisible.
                if (completed) return;
                completed = true;
                notifyAdEvent(adModel, adState);
            }
        });

        // 2 marks a video display; the matching notifyAdEvent call comes later from the video
        // callback.
        adState.displayType = 2;

        return adState;
    }

    // ------------------------------------------------------------------
    // ExposureAwareSplashHandler
    // ------------------------------------------------------------------

    @Override
    public boolean isVideoPending() {
        // Stays true after a fallback bind, because only the video path sets videoPrepared.
        return !videoPrepared;
    }

    // ------------------------------------------------------------------
    // Inner classes
    // ------------------------------------------------------------------

    static final class VideoAdViewHolder extends SplashViewHolder {
        ImageView adImage;
        AdVideoView videoView;
        ImageView coverImage;

        /**
         * Views are looked up by resource name using the item view's context.
         */
        VideoAdViewHolder(View itemView) {
            super(itemView);
            Context ctx = itemView.getContext();
            this.adImage = itemView.findViewById(
                    ResourceUtil.getId(ctx, "host_ad_img"));
            this.videoView = itemView.findViewById(
                    ResourceUtil.getId(ctx, "host_ad_video"));
            this.coverImage = itemView.findViewById(
                    ResourceUtil.getId(ctx, "host_ad_video_cover"));
        }
    }
}
