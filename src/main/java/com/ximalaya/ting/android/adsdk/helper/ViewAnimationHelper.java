/*
 * Runs two view animations with completion callbacks. One is a 100 ms fade to transparent applied
 * to a view and its parent. The other is a delayed entry that slides up while fading in. Neither
 * method calls AnimationCallback.onStart; only onEnd is called, once each animation finishes.
 */
package com.ximalaya.ting.android.adsdk.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

/**
 * 视图动画工具类
 */
public final class ViewAnimationHelper {

    /**
     * 淡出相关视图
     *
     * @param view 视图
     */
    public static void fadeOutViews(View view, View parent, final AnimationCallback callback) {
        // parent must be non-null, since it receives the same animation as view.
        if (view == null) {
            return;
        }

        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        // The same AlphaAnimation object is started on both views below, so they fade together.
        alpha.setDuration(100);

        view.startAnimation(alpha);
        parent.startAnimation(alpha);
        // Attaching the listener after startAnimation still works, because the animation only
        // advances when the views are next drawn.
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public interface AnimationCallback {

        void onStart();

        void onEnd();

    }

    public static void slideInView(final View view, final AnimationCallback callback) {
        if (view == null) {
            return;
        }

        // The view is made visible first because an invisible view is not drawn, and so its
        // animation would not run.
        view.setVisibility(View.VISIBLE);

        // With ABSOLUTE, the values are pixel offsets. The view starts below its laid-out place by
        // the pixel value CollectionUtils.dp2px returns for 60, and ends at offset 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                0f,
                Animation.ABSOLUTE,
                CollectionUtils.dp2px(view.getContext(), 60),
                Animation.ABSOLUTE,
                 0f
        );

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);


        //組合并将动画赋值
        final AnimationSet set = new AnimationSet(false);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        // fillAfter keeps the final transform after the set ends, until the animation is cleared
        // in onAnimationEnd.
        set.setFillAfter(true);
        set.setDuration(300);//动画效果持续的时间
        // With a 1300 ms start offset and a 300 ms duration, the view reaches its place about 1600
        // ms after startAnimation.
        set.setStartOffset(1300);//动画等待播放的时间。
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onEnd();
                }
                // The callback runs first. Then the listener and the animation are detached, so
                // the view holds no reference to the finished set.
                set.setAnimationListener(null);
                view.clearAnimation();
                view.setAnimation(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(set);
    }

}
