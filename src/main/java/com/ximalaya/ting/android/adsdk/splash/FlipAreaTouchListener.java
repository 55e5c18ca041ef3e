package com.ximalaya.ting.android.adsdk.splash;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the flip area: every event goes to the gesture detector, and the area keeps
 * the whole gesture, so views below get none of it.
 */
public class FlipAreaTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public FlipAreaTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
