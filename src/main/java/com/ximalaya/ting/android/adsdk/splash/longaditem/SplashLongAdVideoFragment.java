/*
 * Video page of the long splash ad, switched on bootUpModel.showType. Type 2 shows only a static
 * cover image, while type 1 plays the preloaded video with a cover frame and a mute icon. For type
 * 1, a background task extracts the first frame of the cached video file and posts it as the cover
 * if playback has not yet begun. When rendering starts, the cover is hidden and the volume icon
 * shown. onAdShown is called when the cover or first frame appears and again when rendering
 * starts. The overridden getMuteView and getVideoView hide the video from the base class for type
 * 2.
 */
package com.ximalaya.ting.android.adsdk.splash.longaditem;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.videoui.AdVideoView;

import java.io.File;

/**
 * 视频长广告
 */
public class SplashLongAdVideoFragment extends SplashLongAdBaseFragment {

    private ImageView coverImageView;
    private AdVideoView videoView;
    private ImageView volumeIcon;

    @Override
    public void initUi(Bundle savedInstanceState) {
        // super.initUi runs first, so the models and overlay are ready before these views are
        // looked up.
        super.initUi(savedInstanceState);
        coverImageView = (ImageView) findViewById(ResourceUtil.getId(getContext(), "host_long_ad_image")) ;
        videoView = (AdVideoView) findViewById(ResourceUtil.getId(getContext(), "host_long_ad_video")) ;
        volumeIcon = (ImageView) findViewById(ResourceUtil.getId(getContext(), "host_long_ad_volum_icon")) ;

        // Missing content or views leave the page empty, and onAdShown never fires.
        if (bootUpModel == null || coverImageView == null || videoView == null || volumeIcon == null) {
            return;
        }
        // Type 2 treats the page as a still image: the cover comes from the callback's cache or
        // the image source, and the video view is removed from the layout.
        if (bootUpModel.showType == 2) {
            if (coverImageView != null) {
                coverImageView.setVisibility(View.VISIBLE);
                IImageSource imageSource = XmAdSdk.InstanceHolder.get().getImageSource2();
                if (callback.getDrawable(bootUpModel.imageUrl) != null) {
                    coverImageView.setImageDrawable(callback.getDrawable(bootUpModel.imageUrl));
                    onAdShown();
                } else {
                    imageSource.displayImage(bootUpModel.imageUrl, coverImageView, null, new IImageSource.ISourceDisplayCallBack() {
                        @Override
                        public void onResponse(String imageUrl, Drawable drawable) {
                            onAdShown();
                        }
                    });
                }
            }
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
        } else if (bootUpModel.showType == 1) {
            // 首图要异步
            TaskManager.getInstance().runMaxPriority(new Runnable() {
                @Override
                public void run() {
                    // Errors during frame extraction are caught and logged, leaving the cover
                    // unset.
                    try {
                        if (bootUpModel != null) {
                            String url = PreloadAdManager.getInstance().getCachedPath(bootUpModel.videoUrl);
                            // Without a cached path there is no frame, and the cover stays empty
                            // until playback renders.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            File videoFile = new File(url);
                            if (videoFile.exists()) {
                                // The retriever is released in finally, even when setDataSource or
                                // decoding throws.
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                final Bitmap firstFrameBitmap;
                                try {
                                    mmr.setDataSource(videoFile.getAbsolutePath());
                                    // getFrameAtTime takes microseconds, so 0 asks for the frame
                                    // nearest the start.
                                    firstFrameBitmap = mmr.getFrameAtTime(0);
                                } finally {
                                    mmr.release();
                                }
                                if (firstFrameBitmap != null) {
                                    // Views may only be changed on the UI thread, so the decoded
                                    // bitmap is posted there.
                                    TaskManager.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (videoView != null && videoView.getAdVideoControl() != null) {
                                                // The frame is shown only while the player is not
                                                // playing, so a decode that finishes late does not
                                                // cover a running video.
                                                if (!videoView.getAdVideoControl().isPlaying()) {
                                                    if (coverImageView != null) {
                                                        coverImageView.setImageBitmap(firstFrameBitmap);
                                                        coverImageView.setVisibility(View.VISIBLE);
                                                        onAdShown();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });

            // Only the first page starts playback at creation; other pages start it through the
            // base setUserVisibleHint when they are shown.
            if (position == 0) {
                // 播放视频
                String videoPath = PreloadAdManager.getInstance().getCachedPath(bootUpModel.videoUrl);
                MediaItemInfo mediaInfo = new MediaItemInfo(videoPath);
                mediaInfo.started = true;
                mediaInfo.showControls = false;
                mediaInfo.released = true;
                mediaInfo.loaded = true;
                mediaInfo.enabled = false;
                mediaInfo.volume = muted ? 0f : 1f;
                videoView.setAdDataFromModel(adModel, mediaInfo);
                videoView.setVisibility(View.VISIBLE);
            }

            // Only onRenderingStart acts; the other state callbacks are left empty.
            videoView.setVideoStateChangeCallback(new VideoStateListener() {
                public void onVideoPrepared() {

                }

                @Override
                public void onRenderingStart() {
                    if (volumeIcon != null) {
                        volumeIcon.setVisibility(View.VISIBLE);
                    }
                    // 视频开始后隐藏封面图
                    if (coverImageView != null) {
                        // Hiding the cover at the first rendered frame keeps the still image from
                        // sitting over the video.
                        coverImageView.setVisibility(View.GONE);
                    }
                    // This may be a second onAdShown call after the cover one; the base method
                    // reveals the overlay only once.
                    onAdShown();
                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoProgress(int currentPosition, int totalPosition) {

                }

                @Override
                public void onVideoError() {

                }

                public void onVideoRelease() {

                }
            });
        }


    }

    @Override
    public int getContainerLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "xm_ad_host_splash_long_ad_video_lay");
    }

    @Override
    protected final View getMuteView() {
        // Type 2 has no video, so returning null makes the base class skip mute handling; the same
        // applies when the content is missing.
        return bootUpModel == null || bootUpModel.showType == 2 ? null : volumeIcon;
    }

    @Override
    protected final AdVideoView getVideoView() {
        // Same rule as getMuteView, so type 2 pages never build or resume a player in
        // setUserVisibleHint.
        return bootUpModel == null || bootUpModel.showType == 2 ? null : videoView;
    }
}
