/*
 * Turns gestures on the flip area into click reports on the host wrapper that the splash view
 * holds. A tap builds a down/up position and stores it on the view. The click counts as in the
 * jump area when the raw screen point falls strictly inside the jump view's on-screen box. A
 * finished flip reports a jump-area click with no position, and state changes pass straight to the
 * host.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;

/**
 * The splash view's flip callback: a tap on the flip area is the ad's click at that position (in
 * the jump area when it lands on the jump hint view), a finished flip is a click in the jump area.
 */
public class AdSplashFlipCallback implements SplashViewUtils.FlipCallback {
    private final AdSplashView view;
    /**
     * Reused on every tap to hold the jump view's screen x and y.
     */
    private final int[] jumpViewLocation = new int[2];

    public AdSplashFlipCallback(AdSplashView view) {
        this.view = view;
    }

    @Override
    public void onTouchClick(MotionEvent motionEvent) {
        if (motionEvent == null || view.hostWrapper == null) {
            return;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        AdDownUpPositionModel position = new AdDownUpPositionModel((int) x, (int) y);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // Percentages need a laid-out view, because zero width or height would make the
            // division infinite or NaN. Example: x 270 on a 1080-wide view gives 0.25.
            position.updateDownPercentXY(x / view.getWidth(), y / view.getHeight());
        }
        position.updateUpXY((int) x, (int) y);
        view.downUpPosition = position;
        boolean inJumpArea = false;
        ViewGroup container = view.hostWrapper.getContainerView();
        if (container != null) {
            View jumpView = container.findViewById(ResourceUtil.getId(XmAdSdk.InstanceHolder.get().context, "xm_ad_jump_view_id"));
            if (jumpView != null) {
                jumpView.getLocationOnScreen(jumpViewLocation);
                int left = jumpViewLocation[0];
                int top = jumpViewLocation[1];
                int right = left + jumpView.getMeasuredWidth();
                int bottom = top + jumpView.getMeasuredHeight();
                // getX and getY are relative to the view, but getLocationOnScreen is
                // screen-relative, so the raw coordinates are compared. The edges themselves count
                // as outside.
                inJumpArea = motionEvent.getRawX() > left && motionEvent.getRawX() < right
                        && motionEvent.getRawY() > top && motionEvent.getRawY() < bottom;
            }
        }
        view.hostWrapper.onAdClicked(view.downUpPosition, inJumpArea, null);
    }

    @Override
    public void onFlipStateChanged(int state) {
        if (view.hostWrapper != null) {
            view.hostWrapper.onFlipStateChanged(state);
        }
    }

    @Override
    public void onFlipped() {
        if (view.hostWrapper != null) {
            view.hostWrapper.onAdClicked(null, true, null);
        }
    }
}
