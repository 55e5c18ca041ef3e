package com.ximalaya.ting.android.adsdk.base.video;

/**
 * Player state as AdBaseVideoView reports it (see its PlayerEventHandler). Every method has an
 * empty default, so an implementer overrides only what it needs.
 */
public interface VideoStateCallback {
    /** Playback entered the playing state (not from pause). */
    default void onStart() {
    }

    /** Playback went from paused back to playing. */
    default void onResume() {
    }

    default void onPause() {
    }

    default void onError() {
    }

    default void onCompletion() {
    }

    /** The first video frame was rendered. */
    default void onRenderingStart() {
    }

    /** Position tick while playing: current position and duration, in ms. */
    default void onSizeChanged(int position, int duration) {
    }

    /** The view came back to a window after a detach; the player prepares again. */
    default void onReattach() {
    }

    default void onSurfaceDestroyed() {
    }

    /** Whether a size change of the render view during playback restarts the video from 0. */
    default boolean shouldReplay() {
        return false;
    }
}
