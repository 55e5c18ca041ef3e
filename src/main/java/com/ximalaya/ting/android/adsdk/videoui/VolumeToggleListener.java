/*
 * Handles clicks on the panel's volume button. It switches the player between silent and its
 * configured volume, and flips the button's selected state.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.view.View;

import com.ximalaya.ting.android.adsdk.base.video.AdBaseVideoView;
import com.ximalaya.ting.android.adsdk.base.video.AdMediaPlayer;

final class VolumeToggleListener implements View.OnClickListener {
    final VideoControlPanel panel;

    VolumeToggleListener(VideoControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public final void onClick(View view) {
        AdBaseVideoView videoView = panel.videoView;
        if (videoView.player != null) {
            AdMediaPlayer player = videoView.player;
            // Cancels the player's fadeTimer before the volume is set by hand.
            if (player.fadeTimer != null) {
                player.fadeTimer.cancel();
            }
            // muted: restore the configured volume, otherwise mute
            if (player.volume == 0.0F) {
                player.setVolume(player.config.volume, player.config.volume);
            } else {
                player.setVolume(0.0F, 0.0F);
            }
        }
        // The selected state flips on every click, including when there is no player.
        panel.volumeButton.setSelected(!panel.volumeButton.isSelected());
    }
}
