/*
 * A RelativeLayout that prompts the user to swipe up: it inflates a handle image and a tip text,
 * and startAnimation loops the handle sliding up from 56 dp below its place to rest every 2000 ms
 * with accelerate-decelerate easing. At the start and at each repeat of that slide, a 500 ms set
 * grows the handle from half to full size while moving it in from 5 dp to the left. stopAnimation
 * cancels both animations, and it runs on its own when the view is detached from the window.
 */
package com.ximalaya.ting.android.adsdk.splash.longaditem.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;

/**
 * 长屏广告上滑view
 */
public class SplashLongAdUpIndicationView extends RelativeLayout {

    public ImageView handleImage;
    public TextView tipText;
    /**
     * Created on the first startAnimation and reused by later calls.
     */
    private ObjectAnimator translateAnimator;
    /**
     * Built on the first start of the slide and restarted at every repeat, so the grow effect runs
     * once per cycle.
     */
    private AnimatorSet scaleAnimatorSet;

    public SplashLongAdUpIndicationView(Context context) {
        super(context);
        initView();
    }

    public SplashLongAdUpIndicationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SplashLongAdUpIndicationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View parentView = InflaterUtil.wrap(LayoutInflater.from(getContext()))
                .inflate(ResourceUtil.getLayoutId(getContext(), "xm_ad_host_splash_long_ad_up_indication_view"), this, true);

        handleImage = parentView.findViewById(ResourceUtil.getId(getContext(), "host_long_ad_up_handle"));
        tipText = parentView.findViewById(ResourceUtil.getId(getContext(), "host_long_ad_up_text"));

    }

    private void hideTipText() {
        if (tipText != null) {
            tipText.setVisibility(INVISIBLE);
        }
    }

    private void showTipText() {
        if (tipText != null) {
            tipText.setVisibility(VISIBLE);
        }
    }

    public void startAnimation() {
        if (translateAnimator == null) {
            // translationY goes from 56 dp, converted to pixels, down to 0, so the handle rises
            // from below into its laid-out place.
            translateAnimator =
                    ObjectAnimator.ofFloat(handleImage, "translationY",
                            CollectionUtils.dp2px(getContext(), 56), 0);
            // With INFINITE and RESTART, each cycle jumps back to the bottom instead of reversing.
            translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            translateAnimator.setRepeatMode(ValueAnimator.RESTART);
            translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimator.setDuration(2000);
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The scale set is built here, once the slide is actually starting.
                    if (scaleAnimatorSet == null) {
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(handleImage, "scaleX",
                                new float[]{0.5f, 1.0f});
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(handleImage, "scaleY",
                                new float[]{0.5f, 1.0f});

                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(handleImage, "translationX",
                                new float[]{-CollectionUtils.dp2px(getContext(), 5), 0});

                        scaleAnimatorSet = new AnimatorSet();
                        //设置一起播放
                        scaleAnimatorSet.playTogether(animatorX, animatorY, animator2);
                        //设置动画执行时间
                        scaleAnimatorSet.setDuration(500);
                    }
                    // The 500 ms set covers the first quarter of each 2000 ms slide.
                    scaleAnimatorSet.start();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (scaleAnimatorSet != null) {
                        scaleAnimatorSet.start();
                    }
                }
            });
        }
        translateAnimator.start();
    }


    public void stopAnimation() {
        // Both animators are kept after cancelling, so a later startAnimation reuses them.
        if (translateAnimator != null)
            translateAnimator.cancel();
        if (scaleAnimatorSet != null)
            scaleAnimatorSet.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless slide once the view is off the window, so it does not keep running for
        // a view no one can see.
        stopAnimation();
    }


}
