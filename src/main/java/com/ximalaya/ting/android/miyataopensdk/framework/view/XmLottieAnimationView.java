/*
 * Lottie view that, on each animation repeat, cancels the animation if the view is detached or not
 * shown, so a looping animation stops at its next cycle. In debug builds it logs start and repeat
 * events with the view's resource name and with the animation name, which it reads by reflection
 * from a field called "animationName". Exceptions thrown while setting the layer type are printed
 * and not rethrown.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.reflect.ReflectUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class XmLottieAnimationView extends LottieAnimationViewCompat {
    private static final String TAG = XmLottieAnimationView.class.getSimpleName();
    /**
     * Read once, when the class loads.
     */
    private static boolean IS_DEBUG = ConstantsOpenSdk.isDebug;

    public XmLottieAnimationView(Context context) {
        super(context);
        init();
    }

    public XmLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XmLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addAnimatorListener(new XmAnimatorListener());
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        try {
            super.setLayerType(layerType, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopIfDetached() {
        // isShown is false when this view or any ancestor is not visible.
        if (!ViewCompat.isAttachedToWindow(this) || !isShown()) {
            cancelAnimation();
        }
    }

    private void dumpInfo(String msg) {
        if (IS_DEBUG) {
            String id = null;
            try {
                // A view without an id makes getResourceName throw, so the id stays null in the
                // log.
                id = getResources().getResourceName((getId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String animationName = getAnimationName();
            Logger2.debug(TAG, msg + " id: " + id + ", animationName: " + animationName);
        }
    }

    private String getAnimationName() {
        try {
            // Returns null if the field cannot be read.
            return (String) ReflectUtil.getFieldValue(this, "animationName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class XmAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {
            dumpInfo("onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            stopIfDetached();
            dumpInfo("onAnimationRepeat");
        }
    }
}
