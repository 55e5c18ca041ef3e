package com.belvelia.zc.model_comm.weigt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Holds the lucky wheel (a RotatePan child) and its start button, and spins the wheel so that a
 * given sector stops under the pointer at the top.
 */
public class LuckPanLayout extends FrameLayout {
    private static final int TURNS = 6;
    private AnimationEndListener animationEndListener;
    private ObjectAnimator animator;

    public interface AnimationEndListener {
        /** The wheel stopped on the sector that rotate() was given. */
        void endAnimation(int position);
    }

    public LuckPanLayout(Context context) {
        super(context);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        animationEndListener = listener;
    }

    /**
     * Spins the wheel a few whole turns and stops with sector index at the top.
     *
     * @param msPerTurn how long each turn takes at the start; the wheel slows down to its stop
     */
    public void rotate(final int index, int msPerTurn) {
        RotatePan pan = findPan(this);
        if (pan == null) return;
        if (animator != null) animator.cancel();
        float from = pan.getRotation() % 360;
        float stop = (360 - index * pan.getSweep()) % 360;
        float to = TURNS * 360 + stop;
        pan.setRotation(from);
        animator = ObjectAnimator.ofFloat(pan, "rotation", from, to);
        animator.setDuration((long) TURNS * Math.max(msPerTurn, 1));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animationEndListener != null) animationEndListener.endAnimation(index);
            }
        });
        animator.start();
    }

    private static RotatePan findPan(View v) {
        if (v instanceof RotatePan) return (RotatePan) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RotatePan p = findPan(g.getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
