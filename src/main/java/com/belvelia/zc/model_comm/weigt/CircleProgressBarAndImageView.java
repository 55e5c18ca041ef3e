/*
 * A FrameLayout that inflates a layout holding a ring progress bar and a cover image. It forwards
 * progress to the ring and exposes the image for loading. A single rotation animator is created on
 * the first start, paused and resumed as playback stops and starts, and cancelled when the view
 * leaves the window.
 */
package com.belvelia.zc.model_comm.weigt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvelia.zc.model_comm.databinding.LayoutBugsPlayerProgressBinding;

/** The player bar's round cover inside its progress ring; the cover turns while playing. */
public class CircleProgressBarAndImageView extends FrameLayout {
    private final LayoutBugsPlayerProgressBinding binding;
    private ObjectAnimator spin;

    public CircleProgressBarAndImageView(Context context) {
        this(context, null);
    }

    public CircleProgressBarAndImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBarAndImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToParent is true, so the inflated views become this layout's children.
        binding = LayoutBugsPlayerProgressBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public ImageView getImageView() {
        return binding.cicleImage;
    }

    public void setProgress(int progress) {
        binding.cicleProgressBar.setProgress(progress);
    }

    public void imageStartAnimation() {
        // Built once and reused, so repeated starts never stack several animators on the same
        // image.
        if (spin == null) {
            spin = ObjectAnimator.ofFloat(binding.cicleImage, "rotation", 0f, 360f);
            // One full turn every 10 seconds, repeated forever at constant speed.
            spin.setDuration(10000);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
        }
        // A paused spin resumes from its current angle; one that was never started or has been
        // cancelled starts again from 0 degrees.
        if (spin.isPaused()) spin.resume();
        else if (!spin.isStarted()) spin.start();
    }

    public void imageStopAnimation() {
        // Pausing, rather than cancelling, keeps the cover at its current angle for the next
        // resume.
        if (spin != null && spin.isRunning()) spin.pause();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so that an infinite animator does not keep running for a view that
        // is gone.
        if (spin != null) spin.cancel();
        super.onDetachedFromWindow();
    }
}
