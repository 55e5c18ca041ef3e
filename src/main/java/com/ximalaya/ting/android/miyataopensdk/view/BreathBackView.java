/*
 * Circular back-button image that pulses in size while it is attached to a window. init sets the
 * circle background and centred icon and starts the pulse; onAttachedToWindow restarts a pulse
 * that is not running and onDetachedFromWindow cancels it, so the infinitely repeating animator
 * stops along with the view.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ximalaya.ting.android.miyataopensdk.R;

public class BreathBackView extends AppCompatImageView {

    private AnimatorSet mBreathAnimator;

    public BreathBackView(Context context) {
        super(context);
        init();
    }

    public BreathBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BreathBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setBackgroundResource(R.drawable.framework_back_view_circle);
        setImageResource(R.drawable.framework_album_ropen_app_right_icon);
        setScaleType(ImageView.ScaleType.CENTER);
        breath();
    }

    public void breath(){
        // Each pass scales from 0.62 up to 1.1 and back within the set's 3000ms on both axes
        // together; INFINITE repeats with REVERSE loop the pulse with no jump between passes.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this,"scaleX",0.62f,1.1f,0.62f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this,"scaleY",0.62f,1.1f,0.62f);

        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(3000);
        animatorSet.playTogether(scaleX,scaleY);
        // Starts at construction and repeats while the view is attached to a window.
        mBreathAnimator = animatorSet;
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted is false after the cancel in onDetachedFromWindow, so reattaching starts the
        // pulse again, while a pulse still running is left alone.
        if (mBreathAnimator != null && !mBreathAnimator.isStarted()) {
            mBreathAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mBreathAnimator != null) {
            mBreathAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
