package com.ximalaya.ting.android.adsdk.view.shimmer;

import android.view.View;

/** Set-up callback of a ShimmerView: runs the start Runnable once the view has its size. */
public class ShimmerSetupCallback {
    private final ShimmerAnimator shimmer;
    private final Runnable startRunnable;

    public ShimmerSetupCallback(ShimmerAnimator shimmer, Runnable startRunnable) {
        this.shimmer = shimmer;
        this.startRunnable = startRunnable;
    }

    public void onSetupAnimation(View target) {
        // stop() before set-up leaves no animator; a started one is not started twice
        if (shimmer.animator == null || !shimmer.animator.isRunning()) {
            startRunnable.run();
        }
    }
}
