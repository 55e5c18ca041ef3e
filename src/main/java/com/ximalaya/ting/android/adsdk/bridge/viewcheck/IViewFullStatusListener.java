/*
 * Abstract adapter giving every callback an empty body, so subclasses override only what they
 * need; AdCheckView checks for this type before sending attach, detach, focus, visibility and
 * touch events in addition to show and hide.
 */
package com.ximalaya.ting.android.adsdk.bridge.viewcheck;

import android.view.MotionEvent;
import android.view.View;

public abstract class IViewFullStatusListener implements IViewStatusListener {

    @Override
    public void onViewShow(View view) {
    }

    @Override
    public void onViewHide(View view) {
    }

    public void onAttachToWindow() {
    }

    public void onDetachFromWindow() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void onDispatchTouchEvent(MotionEvent motionEvent) {
    }
}
