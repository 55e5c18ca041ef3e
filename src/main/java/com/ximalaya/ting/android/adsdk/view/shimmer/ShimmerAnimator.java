package com.ximalaya.ting.android.adsdk.view.shimmer;

import android.animation.ValueAnimator;

/**
 * Moves the highlight of a ShimmerView across it, over and over. ShimmerStarter starts it (a
 * Runnable), ShimmerSetupCallback starts it once the view is set up; stop() ends it.
 */
public class ShimmerAnimator {
    /** Time of one sweep, in ms. */
    public long duration = 1000L;
    /** The running sweep; null when none has started. */
    public ValueAnimator animator;

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
