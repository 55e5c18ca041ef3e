package com.ximalaya.ting.android.adsdk.base.video;

/**
 * Player event listener. It is package-private, so only code in this package can implement it.
 */
interface PlayerCallback {
    void onPrepared();
    void onProgress(int percent);
    void onSizeChanged(int width, int height);
    void onInfo(AdMediaPlayer mp, int what, int extra);
    void onCompletion();
    void onStop();
    void onSeekComplete();
}
