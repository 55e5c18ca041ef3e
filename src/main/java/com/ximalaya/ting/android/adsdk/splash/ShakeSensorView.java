/*
 * Builds a bottom-anchored layout: an 80 dp icon raised 60 dp above the bottom edge, with the hint
 * text beneath it. Its public fields are the state the tap and shake handlers share. The rocking
 * animation starts on attach. Detaching cancels both animators and stops the detector, so nothing
 * keeps running once the view leaves the window.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;

/**
 * "Shake the phone" hint: a phone icon that rocks, a text below it; a shake (detector) or a tap
 * on the icon is the ad's click.
 */
public class ShakeSensorView extends FrameLayout {
    public final ImageView clickView;
    public final TextView hintTextView;
    public ShakeDetector shakeDetector;
    public Animator shakeAnimator;
    public Animator hintAnimator;
    public boolean hasShaken;
    public boolean shakeTriggered;
    public boolean triggered;
    public boolean paused;
    public boolean pausedByPage;

    public ShakeSensorView(Context context) {
        super(context);
        int size = CollectionUtils.dp2px(context, 80);
        clickView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        iconParams.bottomMargin = CollectionUtils.dp2px(context, 60);
        addView(clickView, iconParams);
        hintTextView = new TextView(context);
        hintTextView.setTextColor(Color.WHITE);
        hintTextView.setTextSize(14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        addView(hintTextView, textParams);
    }

    /** The area that takes taps while the hint shows (the icon). */
    public View getSensorMask() {
        return clickView;
    }

    /** Loads the ad's own shake icon; without one the icon keeps its image. */
    public void setIconMask(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // Without an image source the request is skipped as well.
        IImageSource source = XmAdSdk.InstanceHolder.get().getImageSource2();
        if (source != null) {
            source.displayImage(iconUrl, clickView, null, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a reattach from starting a second animator while one is live.
        // Detach clears the field, so the next attach builds a fresh one.
        if (shakeAnimator == null) {
            // Each 800 ms cycle swings the icon 15 degrees left, right, left and back to rest. It
            // repeats without end after a single 400 ms start delay.
            ObjectAnimator rock = ObjectAnimator.ofFloat(clickView, "rotation", 0f, -15f, 15f, -15f, 0f);
            rock.setDuration(800);
            rock.setRepeatCount(ObjectAnimator.INFINITE);
            rock.setStartDelay(400);
            shakeAnimator = rock;
            rock.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (hintAnimator != null) {
            hintAnimator.cancel();
            hintAnimator = null;
        }
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }
}
