/*
 * Shows a splash ad that plays a preloaded video when its file exists and otherwise falls back to
 * the cover image. In video mode the display event waits for the first rendered frame, and a
 * metadata retriever for the same file is created on the UI thread shortly after bind. When
 * playback completes, either through the player callback or onPlaybackEnded, extractFrame pauses
 * the player and grabs the current frame on a background task. The frame replaces the video in the
 * image view, and then a clip-reveal animation runs if clip material is cached; otherwise the
 * splash finishes after a short delay.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.base.video.PlayerControl;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.preload.model.AdTrackingEvent;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频广告
 */
public final class StaticVideoSplashAd extends BaseSplashAdComponent implements FlipSplashHandler, ExposureAwareSplashHandler{

    public static final String SHOW_BIG_BANNER_AD = "show_big_banner_ad";

    boolean videoStarted = false;

    AdVideoView videoView;
    private ViewClipAdView clipView;
    ImageView imageView;

    /**
     * Only one owner releases the retriever: bind creates it, and extractFrame moves it into a
     * local and clears this field before passing it to extractFrameAt, which releases it.
     */
    MediaMetadataRetriever metadataRetriever;

    /**
     * The same state instance is returned from every bind and passed to notifyAdEvent.
     */
    SplashAdState result;


    public StaticVideoSplashAd(SplashAdHostWrapper hostWrapper) {
        super(hostWrapper);
        result = new SplashAdState();
    }

    @Override
    final SplashViewHolder createHolder(View view) {
        return new VideoHolder(view);
    }

    @Override
    final SplashAdState bind(SplashViewHolder holder, AdModel adModel, AdBinder adBinder) {
        return bind((VideoHolder) holder, adModel, adBinder);
    }

    private SplashAdState bind(VideoHolder holder, AdModel adModel, AdBinder adBinder) {
        clipView = holder.clipView;
        imageView = holder.imageView;
        // adBinder is dereferenced without a check, so it must not be null here.
        if(adBinder.preloadFile != null && adBinder.preloadFile.exists()) {
            videoStarted = true;
            // Volume is a percentage scaled to 0..1; for example 60 becomes 0.6f, and a null model
            // defaults to 100, which becomes 1.0f.
            int volume = adModel != null ? adModel.volume : 100;
            String videoPath = adBinder.preloadFile.getAbsolutePath();
            MediaItemInfo item = new MediaItemInfo(videoPath);
            item.volume = 1f * volume / 100;
            item.showControls = false;
            item.released = true;
            item.loaded = true;
            item.enabled = false;
            holder.videoView.setAdDataFromModel(adModel, item);
            holder.videoView.setVideoStateChangeCallback(new VideoStateListener() {
                @Override
                public void onVideoError() {
                }

                public void onPrepared() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onRenderingStart() {
                    // In video mode the display event is sent when rendering starts, not at bind
                    // time.
                    notifyAdEvent(adModel, result);
                }

                public void onStopped() {

                }

                @Override
                public void onVideoComplete() {
                    // Natural completion leads into the same frame-capture and reveal path as
                    // onPlaybackEnded.
                    extractFrame();
                }
            });
            holder.videoView.setVisibility(View.VISIBLE);
            host.setContentVisibility(View.VISIBLE);
            // video
            result.displayType = 2;
            // Runs on the UI thread after 16 ms. A retriever left over from an earlier bind is
            // released before the new one replaces it; createRetriever may return null.
            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (metadataRetriever != null) {
                        releaseRetriever(metadataRetriever);
                    }
                    metadataRetriever = createRetriever(adBinder.preloadFile);
                }
            }, 16);
            // Recorded only in video mode; in image mode extractFrame finds it null and goes
            // straight to the reveal.
            videoView = holder.videoView;
        } else if (adBinder.coverImage != null) {
            setBitmapToImage(GifChecker.drawableToBitmap(adBinder.coverImage), adModel, holder.imageView);
            // image
            result.displayType = 0;
            notifyAdEvent(adModel, result);
        }

        return result;
    }

    @Override
    final View createView(ViewGroup parent) {
        return InflaterUtil.wrap(LayoutInflater.from(parent.getContext())).inflate(ResourceUtil.getLayoutId(XmAdSdk.InstanceHolder.get().context, "xm_ad_host_splash_united_ad_layout"), parent, false);
    }

    static final class VideoHolder extends SplashViewHolder {
        ViewClipAdView clipView;
        ImageView imageView;
        AdVideoView videoView;

        VideoHolder(View view) {
            super(view);
            Context context = view.getContext();
            clipView = view.findViewById(ResourceUtil.getId(context, "host_splash_united_view"));
            imageView = view.findViewById(ResourceUtil.getId(context, "host_ad_img"));
            videoView = view.findViewById(ResourceUtil.getId(context, "host_ad_video"));
        }
    }

    /**
     * Returns null for a null or missing file, or when setDataSource throws
     * IllegalArgumentException. Any other RuntimeException releases the half-built retriever and
     * reaches the caller.
     */
    static MediaMetadataRetriever createRetriever(File f) {
        try {
            if (f != null && f.exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(f.getAbsolutePath());
                } catch (RuntimeException e) {
                    releaseRetriever(retriever);
                    throw e;
                }
                return retriever;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Errors from release are printed and swallowed, so cleanup never interrupts the caller.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The host is notified before any frame work. Because the field is cleared on the first call,
     * a second completion signal finds no retriever and goes directly to startClipReveal.
     */
    final void extractFrame() {
        host.onVideoFinished();
        if (videoView != null && metadataRetriever != null) {
            MediaMetadataRetriever retriever = metadataRetriever;
            metadataRetriever = null;
            extractFrameAt(videoView, retriever, new FrameCallback() {
                @Override
                public void onFrame(Bitmap frame) {
                    if (imageView != null) {
                        imageView.setImageBitmap(frame);
                    }
                    // The captured frame now covers the same area, so hiding the video leaves the
                    // last frame visible during the reveal.
                    videoView.setVisibility(View.GONE);
                    startClipReveal();
                }

                @Override
                public void onNoFrame() {
                    startClipReveal();
                }
            });
        } else {
            startClipReveal();
        }
    }

    /**
     * Reads the player position in milliseconds and multiplies it by 1000 for getFrameAtTime,
     * which expects microseconds; for example 15000 ms becomes 15,000,000 µs. If there is no
     * control, or getCurPos throws, the time stays 0 and the frame nearest the start is requested.
     */
    private static void extractFrameAt(AdVideoView videoView,
                                       MediaMetadataRetriever metadataRetriever,
                                       FrameCallback extractCallback) {
        PlayerControl control = videoView.getAdVideoControl();
        int time = 0;
        if (control != null) {
            if (control.isPlaying()) {
                // Pausing first keeps the position from moving past the frame that will be shown.
                control.pause();
            }
            try {
                time = control.getCurPos();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        final int frameTime = time;
        // grab the frame off the main thread, hand it back on the main thread
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = null;
                try {
                    frame = metadataRetriever.getFrameAtTime(frameTime * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The retriever is released whether or not a frame was obtained, so it is never
                // reused after this point.
                releaseRetriever(metadataRetriever);
                final Bitmap extracted = frame;
                // Both callback branches run on the UI thread because they touch views.
                TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (extracted != null) {
                            extractCallback.onFrame(extracted);
                        } else {
                            extractCallback.onNoFrame();
                        }
                    }
                }, 0);
            }
        });
    }


    /**
     * Receives the frame-capture result on the UI thread: onFrame with a non-null bitmap, or
     * onNoFrame when extraction failed or returned null.
     */
    interface FrameCallback {
        void onFrame(Bitmap bitmap);
        void onNoFrame();
    }

    /**
     * The reveal runs only when clip material is already cached; the skip button and ad mark are
     * hidden beforehand. Without cached material the splash finishes after 32 ms.
     */
    final void startClipReveal() {
        if (adModel != null && hasCachedMaterial(adModel)) {
            host.prepareClipReveal();
            host.setSkipButtonVisible(false);
            host.setAdMarkVisible(false);
            clipView.startReveal(
                    host.getClipTarget(),
                    new ViewClipAdView.RevealAnimationListener() {
                        @Override
                        public void onStart() {
                            host.onClipRevealStart();
                        }

                        @Override
                        public void onEnd() {
                            // XXX 稍微延迟下动画结束的回调
                            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    host.finishSplash();
                                }
                            }, 100);
                            // onClipRevealEnd runs immediately, while finishSplash is posted 100
                            // ms later, so the host always sees the reveal end before the splash
                            // finishes.
                            host.onClipRevealEnd();
                        }
                    });
        } else {
            TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    host.finishSplash();
                }
            }, 32);
        }
    }

    @Override
    public final void onPlaybackEnded() {
        extractFrame();
    }

    @Override
    public final boolean isVideoPending() {
        // This component never reports a pending video.
        return false;
    }

    /**
     * A cached clip video file is checked first. Otherwise the image source is asked about the
     * clip image, and a missing image source counts as not cached.
     */
    private static boolean hasCachedMaterial(AdModel adModel) {
        File cache = new File(PreloadAdManager.getInstance().getCachedPath(adModel.clipVideoUrl));
        if (cache.exists()) {
            return true;
        }
        IImageSource imageLoader = XmAdSdk.InstanceHolder.get().getImageSource2();
        return imageLoader != null && imageLoader.hasDownload(adModel.clipImageUrl);
    }

    /**
     * Collects ad id, time window and material URLs into a tracking event, or returns null for a
     * null model. The main and clip image URLs are added unconditionally, even if empty. The four
     * extra images are added only when extraImagesMode is non-empty and not "NO", and each extra
     * or additional URL is added only if non-empty.
     */
    private static AdTrackingEvent buildMaterialInfo(AdModel model) {
        if (model == null) {
            return null;
        }
        AdTrackingEvent info = new AdTrackingEvent();
        info.adId = model.getAdid();
        info.startAt = model.startAt;
        info.endAt = model.endAt;
        final List<String> imgUrls = new ArrayList<>();
        imgUrls.add(model.imageUrl);
        imgUrls.add(model.clipImageUrl);
        if (!TextUtils.isEmpty(model.extraImagesMode)
                && !"NO".equals(model.extraImagesMode)) {
            if (!TextUtils.isEmpty(model.firstExtraImageUrl)) {
                imgUrls.add(model.firstExtraImageUrl);
            }
            if (!TextUtils.isEmpty(model.secondExtraImageUrl)) {
                imgUrls.add(model.secondExtraImageUrl);
            }
            if (!TextUtils.isEmpty(model.thirdExtraImageUrl)) {
                imgUrls.add(model.thirdExtraImageUrl);
            }
            if (!TextUtils.isEmpty(model.fourthExtraImageUrl)) {
                imgUrls.add(model.fourthExtraImageUrl);
            }
        }
        if (!TextUtils.isEmpty(model.additionalImageUrl)) {
            imgUrls.add(model.additionalImageUrl);
        }
        info.imgUrls = imgUrls;
        // Video URLs are added only when non-empty, so this list can be empty while the image list
        // always has at least two entries.
        List<String> videoUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(model.videoUrl)) {
            videoUrls.add(model.videoUrl);
        }
        if (!TextUtils.isEmpty(model.clipVideoUrl)) {
            videoUrls.add(model.clipVideoUrl);
        }
        info.videoUrls = videoUrls;
        return info;
    }
}
