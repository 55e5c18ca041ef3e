/*
 * Wraps a Lottie animation view so that it switches to software rendering on API 24 only and stops
 * a looping animation at its next repeat once the view is detached or not shown. Every constructor
 * ends in init, which installs both behaviours. The check on each repeat uses the view's own
 * attach state and isShown.
 */
package com.ximalaya.ting.android.adsdk.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ILottieAnimationView;

public class AdLottieAnimationView extends LottieAnimationView implements ILottieAnimationView {

    public AdLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public AdLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called last in each constructor, after the superclass setup, so the render mode and listener
     * apply whichever constructor the inflater picks.
     */
    private void init() {
        // Android 7.0 上使用软件渲染
        applySoftwareRenderMode();
        addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Only repeats trigger the check, so a one-shot animation is never cancelled here, and
            // a looping one keeps running until its next repeat after the view leaves the screen.
            @Override
            public void onAnimationRepeat(Animator animation) {
                cancelIfNotVisible();
            }
        });
    }

    private void applySoftwareRenderMode() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            setRenderMode(RenderMode.SOFTWARE);
        }
    }

    private void safeDraw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void safeSetLayerType(int layerType, Paint paint) {
        try {
            super.setLayerType(layerType, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件未挂载到窗口或不可见时取消动画
     */
    private void cancelIfNotVisible() {
        if (!isViewAttached(this) || !isShown()) {
            cancelAnimation();
        }
    }

    /**
     * isAttachedToWindow exists from API 19; on older versions a non-null window token is used as
     * the attached test.
     */
    private static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

}
