/*
 * Starts and stops view animations loaded from the framework's anim resources: an endless-style
 * loading rotation and a single rotation in either direction. Each start overrides the
 * interpolator, applies the duration only when it is positive, and attaches the listener before
 * starting; stopAnimation clears whatever is running on the view.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ximalaya.ting.android.miyataopensdk.R;

/**
 * 动画
 */
public class AnimationHelper {

    /**
     * Uses the resource's own duration and no listener.
     */
    public static void startLoading(Context ctx, View view) {
        startLoading(ctx, view, 0, null);
    }

    /**
     * A linear interpolator keeps the loading spin at constant speed.
     */
    public static void startLoading(Context ctx, View view, int duration, Animation.AnimationListener listener) {
        startRotation(ctx, view, duration, listener, new LinearInterpolator());
    }

    /**
     * A null view is ignored; load or start failures are printed, not thrown.
     */
    public static void startRotation(Context ctx, View view, int duration, Animation.AnimationListener listener, Interpolator interpolator) {
        if (view == null) {
            return;
        }
        try {
            //动画实现
            Animation ra = AnimationUtils.loadAnimation(ctx, R.anim.framework_loading_rotate);
            ra.setInterpolator(interpolator);
            // Zero or negative keeps the duration defined in the animation resource.
            if (duration > 0) {
                ra.setDuration(duration);
            }
            ra.setAnimationListener(listener);
            view.startAnimation(ra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eases in and out over the resource's default duration.
     */
    public static void startRotateOnce(Context ctx, View view, boolean clockwise) {
        startRotateOnceDirected(ctx, view, clockwise, 0, null, new AccelerateDecelerateInterpolator());
    }

    /**
     * Unlike startRotation, this has no try block, so a resource loading error reaches the caller.
     */
    public static void startRotateOnceDirected(Context ctx, View view, boolean clockwise, int duration, Animation.AnimationListener listener, Interpolator interpolator) {
        if (view == null) {
            return;
        }

        Animation ra = AnimationUtils.loadAnimation(ctx, clockwise ? R.anim.framework_rotate_once : R.anim.framework_rotate_once_counte_clockwise);
        ra.setInterpolator(interpolator);
        if (duration > 0) {
            ra.setDuration(duration);
        }

        ra.setAnimationListener(listener);
        view.startAnimation(ra);
    }

    /**
     * Stops and detaches any running animation; null is ignored.
     */
    public static void stopAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }
}
