/*
 * Builds one half-screen video page of the long splash ad: after the base UI setup it finds its
 * views, sizes the video and top image to a 16:9 band of the screen width, and shows a cover image
 * taken from the callback's drawables or loaded through the SDK image source. The page at position
 * 0 starts playback right away from the locally cached video file. Other pages decode the cached
 * video's first frame on a background task and show it in the top image until playback starts. A
 * video state listener hides that frame, shows the volume icon and reports the ad as shown once
 * playback begins.
 */
package com.ximalaya.ting.android.adsdk.splash.longaditem;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

import java.io.File;

public class HalfScreenVideoFragment extends SplashLongAdBaseFragment {

    private AdVideoView videoView;
    private ImageView topImage;
    private ImageView coverImage;
    private ImageView volumeIcon;

    @Override
    public void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // Views are looked up by resource name at runtime through ResourceUtil.
        videoView = findViewById(ResourceUtil.getId(getContext(), "host_half_screen_video_video"));
        coverImage = findViewById(ResourceUtil.getId(getContext(), "host_half_screen_video_img"));
        topImage = findViewById(ResourceUtil.getId(getContext(), "host_half_screen_video_top_img"));
        volumeIcon = findViewById(ResourceUtil.getId(getContext(), "host_long_ad_volum_icon"));

        // Only items of type 0 with the video, cover and volume views present get past this point;
        // otherwise no sizing, listener or playback is set up.
        if (bootUpModel == null || bootUpModel.type != 0 || videoView == null || coverImage == null || volumeIcon == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        if (layoutParams != null) {
            // Height is width / 16 * 9, truncated by the cast; a 1080 px wide screen gives 607.5,
            // stored as 607.
            layoutParams.height = (int) (AppUtil.getScreenWidth(getContext()) * 1.0F / 16.0F * 9.0F);
            videoView.setLayoutParams(layoutParams);
        }

        layoutParams = topImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) (AppUtil.getScreenWidth(getContext()) * 1.0F / 16.0F * 9.0F);
            topImage.setLayoutParams(layoutParams);
        }
        // The first page starts with the cover hidden, while every other page shows it from the
        // start.
        if (position == 0) {
            coverImage.setVisibility(View.GONE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
        }
        IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
        // A drawable the callback already holds is used directly; otherwise the image source loads
        // the cover asynchronously and the visibility update runs in its response.
        if (callback.getDrawable(bootUpModel.coverUrl) != null) {
            coverImage.setImageDrawable(callback.getDrawable(bootUpModel.coverUrl));
            updateCoverVisibility();
        } else {
            imageSource.displayImage(bootUpModel.coverUrl, coverImage, null, new IImageSource.ISourceDisplayCallBack() {
                @Override
                public void onResponse(String url, Drawable drawable) {
                    updateCoverVisibility();
                }
            });
        }
        // onVideoStart shows the volume icon and cover and makes the first-frame image INVISIBLE,
        // which keeps its layout space, before reporting the ad shown; onStopped shows the cover
        // again.
        videoView.setVideoStateChangeCallback(new VideoStateListener() {
            public void onPrepared() {
            }

            @Override
            public void onVideoStart() {
                if (volumeIcon != null) {
                    volumeIcon.setVisibility(View.VISIBLE);
                }
                coverImage.setVisibility(View.VISIBLE);
                if (topImage != null) {
                    topImage.setVisibility(View.INVISIBLE);
                }

                onAdShown();
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoProgress(int progress, int total) {

            }

            public void onStopped() {
                coverImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }
        });

        // Position 0 plays immediately from the cache path looked up for the video URL.
        if (position == 0) {
            if (null != bootUpModel) {
                String adUrl = bootUpModel.videoUrl;
                String cachePath = PreloadAdManager.getInstance().getCachedPath(adUrl);
                MediaItemInfo mediaItem = new MediaItemInfo(cachePath);
                mediaItem.started = true;
                mediaItem.showControls = false;
                mediaItem.released = true;
                mediaItem.loaded = true;
                mediaItem.enabled = false;
                // Playback is silent when the page is muted and at full volume otherwise.
                mediaItem.volume = muted ? 0f : 1f;
                videoView.setAdDataFromModel(adModel, mediaItem);
                videoView.setVisibility(View.VISIBLE);
            }
        } else {
            // Other pages extract a preview frame off the main thread, because decoding the video
            // file can be slow.
            TaskManager.getInstance().runMaxPriority(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever retriever = null;
                    try {
                        if (null != bootUpModel) {
                            retriever = new MediaMetadataRetriever();
                            String adUrl = bootUpModel.videoUrl;
                            String cachePath = PreloadAdManager.getInstance().getCachedPath(adUrl);

                            // Without a cached file there is no preview; the finally block still
                            // releases the retriever on this early return.
                            if (TextUtils.isEmpty(cachePath)) {
                                return;
                            }

                            File file = new File(cachePath);

                            if (file.exists()) {
                                retriever.setDataSource(file.getAbsolutePath());
                                final Bitmap bitmap = retriever.getFrameAtTime(0);

                                if (bitmap != null) {
                                    // Views may only be touched on the UI thread; the check inside
                                    // skips the frame if playback has already begun, so it never
                                    // covers a running video.
                                    TaskManager.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Show the first frame only while the video is not playing yet
                                            if (videoView != null && videoView.getAdVideoControl() != null &&
                                                    !videoView.getAdVideoControl().isPlaying()) {
                                                if (topImage != null) {
                                                    topImage.setImageBitmap(bitmap);
                                                    topImage.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Releasing in finally frees the retriever on every path, including early
                        // returns and exceptions; errors during release are ignored.
                        if (retriever != null) {
                            try {
                                retriever.release();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            });
        }

    }

    private void updateCoverVisibility() {
        // Only pages after the first treat a loaded cover as the moment the ad is shown; the first
        // page reports it from onVideoStart instead.
        if (position != 0) {
            coverImage.setVisibility(View.VISIBLE);
            onAdShown();
        }

    }

    @Override
    protected View getMuteView() {
        // Gives the base class the view it uses as the mute control.
        return volumeIcon;
    }

    @Override
    protected AdVideoView getVideoView() {
        return videoView;
    }

    @Override
    public int getContainerLayoutId() {
        // Layout is resolved by name, like the view ids above.
        return ResourceUtil.getLayoutId(getContext(), "xm_ad_host_splash_long_ad_half_screen_video_lay");
    }
}
