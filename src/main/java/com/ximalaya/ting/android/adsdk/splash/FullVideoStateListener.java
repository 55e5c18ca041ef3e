/*
 * Relays playback events of a splash full-video ad back to its SplashFullVideoAdapter. When the
 * first frame renders, it reports the ad event with the adapter's shared state. When the video
 * completes, the cover image replaces the video and is reported; if there is no cover, the host is
 * told the ad is complete.
 */
package com.ximalaya.ting.android.adsdk.splash;

import com.ximalaya.ting.android.adsdk.base.cache.GifChecker;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateListener;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 全屏视频广告播放状态监听器。
 */
final class FullVideoStateListener implements VideoStateListener {
    final SplashFullVideoAdapter adapter;
    final AdModel ad;
    final AdBinder binder;
    final SplashFullVideoAdapter.VideoHolder holder;

    FullVideoStateListener(SplashFullVideoAdapter adapter, AdModel ad, AdBinder binder, SplashFullVideoAdapter.VideoHolder holder) {
        this.adapter = adapter;
        this.ad = ad;
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void onRenderingStart() {
        AdLogger.log("splash video onRendingStart");
        // adapter.result is the same SplashAdState that bind returned, still holding displayType 2
        // at this point.
        adapter.notifyAdEvent(ad, adapter.result);
    }

    public void onPrepared() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    public void onStop() {
    }

    public void onBufferUpdate(int percent, int durationMilliseconds) {
    }

    public void onSeekComplete() {
    }

    @Override
    public void onVideoComplete() {
        // With a cover, the state switches to displayType 0, the same value bind uses for its
        // cover-only path, so the event reports an image.
        if (binder.coverImage != null) {
            adapter.setBitmapToImage(GifChecker.drawableToBitmap(binder.coverImage), ad, holder.image);
            adapter.result.displayType = 0;
            adapter.notifyAdEvent(ad, adapter.result);
        } else {
            adapter.host.onAdComplete();
        }
    }
}
