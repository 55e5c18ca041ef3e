package com.ximalaya.ting.android.adsdk.base.video;

import android.media.MediaPlayer;

/**
 * Told when the playing video reports its size (AdBaseVideoView passes its AdMediaPlayer).
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
}
