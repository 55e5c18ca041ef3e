/*
 * Builds and starts the sweep animator for a ShimmerTextView and stores it on the shared
 * ShimmerAnimator, so stop() can cancel it. The end listener turns the shimmer off and clears that
 * stored animator.
 */
package com.ximalaya.ting.android.adsdk.view.shimmer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/** Starts the shimmer of a set-up ShimmerTextView: sweeps its highlight until stopped. */
public class ShimmerStarter implements Runnable {
    private final ShimmerAnimator shimmer;
    private final ShimmerTextView view;

    public ShimmerStarter(ShimmerAnimator shimmer, ShimmerTextView view) {
        this.shimmer = shimmer;
        this.view = view;
    }

    @Override
    public void run() {
        view.setShimmering(true);
        // The range is the view's width at this moment, so running before the view has its size
        // gives a sweep of zero.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, view.getWidth());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(shimmer.duration);
        animator.addUpdateListener(a -> view.setGradientX((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setShimmering(false);
                view.postInvalidate();
                // Cleared only if no newer run has replaced the stored animator since.
                if (shimmer.animator == animation) {
                    shimmer.animator = null;
                }
            }
        });
        shimmer.animator = animator;
        animator.start();
    }
}
