/*
 * Clips its children to a rounded rectangle that shrinks from full screen size to caller-given
 * bounds while the whole view fades out. startReveal stores the bounds and runs a 500 ms animator
 * whose progress drives drawChild. At 70 % progress a separate 150 ms alpha animation starts. The
 * listener hears the animator's start and end. Before the first update, and whenever the bounds
 * are missing or not four values, children draw unclipped.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

public class ViewClipAdView extends RelativeLayout {

    /**
     * Reset and rebuilt on every drawChild call from the current progress.
     */
    private Path clipPath;//剪切后的路径
    /**
     * Target rectangle as left, top, right, bottom.
     */
    private int[] clipBounds;
    private float progress;
    /**
     * Set on the first animator update and never cleared, so after the reveal the children stay
     * clipped to the final bounds.
     */
    private boolean revealed;
    private int screenWidth;
    private int screenHeight;
    boolean attached;
    private ValueAnimator revealAnimator;
    /**
     * Makes the fade start only once per reveal.
     */
    private boolean fadeStarted;

    public ViewClipAdView(Context context) {
        super(context);
        init(context);
    }

    public ViewClipAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewClipAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        clipPath = new Path();
        // Canvas path clipping is not supported by hardware rendering on these old versions, so
        // the view draws in software.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            //关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        screenWidth = AppUtil.getScreenWidth(context);
        screenHeight = AppUtil.getScreenHeight(context);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!revealed || clipBounds == null || clipBounds.length != 4) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        if (clipPath != null) {
            clipPath.reset();
        }
        // Each edge moves linearly from the screen edge to its bound: with screenWidth 1080, right
        // bound 800 and progress 0.5, right = 1080 - 280 * 0.5 = 940; at progress 0 the rectangle
        // covers the screen, and at 1 it equals the bounds.
        RectF rect = new RectF(
                clipBounds[0] * progress,
                clipBounds[1] * progress,
                screenWidth - (screenWidth - clipBounds[2]) * progress,
                screenHeight - (screenHeight - clipBounds[3]) * progress);
        clipPath.addRoundRect(rect, CollectionUtils.dp2px(getContext(), 8f), CollectionUtils.dp2px(getContext(), 8f), Path.Direction.CW);
        canvas.clipPath(clipPath);
        // The save and restore around the child keep the clip from leaking into the rest of the
        // parent's drawing.
        boolean b = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return b;
    }

    public final void startReveal(int[] bounds, final RevealAnimationListener listener) {
        this.clipBounds = bounds;
        // Cancelling an earlier run calls its onAnimationEnd, so that listener gets onEnd before
        // the new reveal begins.
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
        fadeStarted = false;
        animationEnded = false;
        revealAnimator = ValueAnimator.ofFloat(0f, 1f);
        revealAnimator.setDuration(500);
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (value instanceof Float) {
                    revealed = true;
                    progress = (float) animation.getAnimatedValue();
                    postInvalidate();
                    // With a 500 ms duration the fade begins near 350 ms and, lasting 150 ms, ends
                    // with the reveal.
                    if (progress >= 0.7f && !fadeStarted) {
                        fadeStarted = true;
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ViewClipAdView.this, "alpha", 1f, 0f);
                        objectAnimator.setDuration(150);
                        objectAnimator.start();
                    }
                }
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        revealAnimator.start();
    }
    private boolean animationEnded;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Cancelling ends the animator, so the listener still receives onEnd when the view leaves
        // the window.
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
    }

    public interface RevealAnimationListener {
        void onStart();

        void onEnd();
    }
}
