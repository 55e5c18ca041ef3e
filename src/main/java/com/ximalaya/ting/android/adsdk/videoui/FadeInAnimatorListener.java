/*
 * Listens to the panel's fade-in. It sets animating and makes the container visible when the fade
 * starts, so the alpha ramp from 0 can be seen.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeInAnimatorListener extends AnimatorListenerAdapter {
    final VideoControlPanel panel;

    FadeInAnimatorListener(VideoControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        panel.animating = true;
        panel.container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Cleared here so taps on the video are handled again.
        panel.animating = false;
    }
}
