package com.ximalaya.ting.android.adsdk.splash;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateCallback;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 全屏视频广告播放状态监听器。
 */
final class FullVideoStateListener implements VideoStateCallback {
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
    public boolean onRenderingStart() {
        AdLogger.log("splash video onRendingStart");
        // Sends displayType 2, which bindAd set before playback.
        adapter.notifyAdEvent(ad, adapter.result);
        return true;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBufferUpdate(int percent, int durationMilliseconds) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onCompletion() {
        // After playback the bitmap replaces the video, and a second event reports displayType 0.
        if (binder.bitmap != null) {
            adapter.setBitmapToImage(binder.bitmap, ad, holder.image);
            adapter.result.displayType = 0;
            adapter.notifyAdEvent(ad, adapter.result);
        } else {
            // Without a fallback image the splash ends as soon as the video completes.
            adapter.host.jump();
        }
    }
}
