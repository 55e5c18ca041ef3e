package com.ximalaya.ting.android.adsdk.videoui;

import android.view.View;

/**
 * Play button of a video that does not autoplay: toggles playback and tells the listener the
 * controls hide (AdVideoController then hands the player its data).
 */
final class PlayClickListener implements View.OnClickListener {
    final VideoControlPanel panel;
    final VideoControlPanel.ControlsVisibilityListener listener;

    PlayClickListener(VideoControlPanel panel, VideoControlPanel.ControlsVisibilityListener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (panel.videoView == null) {
            return;
        }
        if (panel.videoView.isPlaying()) {
            panel.videoView.pause();
        } else {
            panel.videoView.start();
        }
        if (listener != null) {
            listener.onControlsHidden();
        }
    }
}
