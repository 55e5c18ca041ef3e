/*
 * Player events delivered to a listener: prepared, state, position with duration, video size,
 * completion, first frame rendered and seek done.
 */
package com.ximalaya.ting.android.adsdk.base.video;

interface PlayerCallback {
    void onPrepared();
    void onStateChanged(int state);
    void onPositionChanged(int position, int duration);
    void onVideoSizeChanged(AdMediaPlayer mp, int width, int height);
    void onCompletion();
    void onRenderingStart();
    void onSeekComplete();
}
