/*
 * Animates a count-up on a text view: showNumberWithAnimation builds an AnimatorSet running a
 * "number" animator alongside scaleX and scaleY animators for 1500 ms. The number animator calls
 * setNumber each frame, which formats the value with the stored pattern and appends the unit.
 * showNumberWithAnimation must run before setNumber so a pattern is stored.
 */
package com.belvelia.zc.model_comm.weigt;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.belvelia.zc.model_comm.widget.HWTextView;

/**
 * description：继承自HwTextView，数字动画TextView
 * 本质为属性动画，同时缩放当前视图并改变数字大小，animationSet并行执行
 */

public class CountNumberView extends HWTextView {
    /**
     * With INTREGEX, 3.6f formats as "4"; with FLOATREGEX it formats as "3.60".
     */
    public static final String INTREGEX = "%1$01.0f";
    public static final String FLOATREGEX = "%1$01.2f";

    private float number;//当前数字
    private int duration = 1500;//动画时间
    private String regex;//数字格式
    private String unit = "";//显示数字的单位
    Animation addAnimation;
    ObjectAnimator toViewAnimatorX;
    ObjectAnimator toViewAnimatorY;
    AnimatorSet animationSet = new AnimatorSet();

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //先缩放到原来的两倍再恢复
        toViewAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f, 2f, 1f});
        toViewAnimatorX.setDuration(duration);
        toViewAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f, 2f, 1f});
        toViewAnimatorY.setDuration(duration);
    }

    /**
     * 启动数字动画入口
     *
     * @param start 开始的数字
     * @param end   结束时的数字
     * @param regex 数字保留的小数点
     * @param unit  数字的单位
     */
    public void showNumberWithAnimation(float start, float end, String regex, String unit) {
        this.unit = unit;
        if (TextUtils.isEmpty(regex)) {
            this.regex = INTREGEX;
        } else {
            this.regex = regex;
        }
        // Every new set reuses the same scale animators, so the previous run is cancelled first.
        animationSet.cancel();
        animationSet = new AnimatorSet();
        // The property name "number" makes the animator call setNumber on this view.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "number", new float[]{start, end});
        animator.setDuration(duration);
        animationSet.playTogether(toViewAnimatorX, toViewAnimatorY, animator);
        animationSet.setDuration(duration);
        animationSet.start();
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
        // With unit "kg" and INTREGEX, 3.6f shows as "4kg".
        setText(String.format(regex, number) + unit);
    }
}
