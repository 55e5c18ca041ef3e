/*
 * Inflates the full-video splash layout, wraps it in a VideoHolder, and binds an ad. With a
 * preloaded video file, it plays the file muted and without controls; otherwise it shows the cover
 * image with the video view hidden. bind returns the adapter's single SplashAdState, which
 * FullVideoStateListener later changes and reports. isVideoPending stays true until a bind finds a
 * preload file.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

/**
 * 闪屏"全屏视频"广告的 Holder 与 Binder。
 */
public final class SplashFullVideoAdapter extends BaseSplashAdComponent implements ExposureAwareSplashHandler {

    /**
     * 全屏视频广告 ViewHolder，持有背景图与视频播放控件引用。
     */
    static final class VideoHolder extends SplashViewHolder {
        ImageView image;
        AdVideoView videoView;

        VideoHolder(View root) {
            super(root);
            image = (ImageView) root.findViewById(ResourceUtil.getId(root.getContext(), "host_ad_img"));
            videoView = (AdVideoView) root.findViewById(ResourceUtil.getId(root.getContext(), "host_ad_video"));
        }
    }

    /**
     * One instance is shared with FullVideoStateListener and reused by every bind.
     */
    SplashAdState result = new SplashAdState();

    /**
     * Set only on the video path and never reset here, so after one video bind isVideoPending
     * returns false.
     */
    private boolean videoStarted;

    public SplashFullVideoAdapter(SplashAdHostWrapper host) {
        super(host);
    }

    @Override
    View createView(ViewGroup parent) {
        int layoutId = ResourceUtil.getLayoutId(parent.getContext(), "xm_ad_host_splash_full_video");
        return InflaterUtil.wrap(LayoutInflater.from(parent.getContext()))
                .inflate(layoutId, parent, false);
    }

    @Override
    SplashViewHolder createHolder(View view) {
        return new VideoHolder(view);
    }

    @Override
    public boolean isVideoPending() {
        return !videoStarted;
    }

    @Override
    SplashAdState bind(SplashViewHolder holder, final AdModel ad, AdBinder binder) {
        VideoHolder h = (VideoHolder) holder;
        // The file must exist on disk; a path that is set but missing falls through to the cover
        // image. With neither, no event is sent and result keeps its earlier displayType.
        if (binder.preloadFile != null && binder.preloadFile.exists()) {
            videoStarted = true;
            MediaItemInfo info = new MediaItemInfo(binder.preloadFile.getAbsolutePath());
            info.volume = 0.0F;
            info.showControls = false;
            info.released = true;
            info.loaded = true;
            info.enabled = false;
            h.videoView.setAdDataFromModel(ad, info);
            h.videoView.setVideoStateChangeCallback(new FullVideoStateListener(this, ad, binder, h));
            // No event is sent yet for video; FullVideoStateListener.onRenderingStart sends it
            // when the first frame draws.
            result.displayType = 2;
        } else if (binder.coverImage != null) {
            h.videoView.setVisibility(View.GONE);
            setBitmapToImage(GifChecker.drawableToBitmap(binder.coverImage), ad, h.image);
            result.displayType = 0;
            notifyAdEvent(ad, result);
        }
        return result;
    }
}
