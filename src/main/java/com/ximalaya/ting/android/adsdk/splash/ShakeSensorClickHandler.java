/*
 * Tap handler for the shake hint. It shares the view's triggered flag with the shake handler, so
 * whichever fires first reports the click and the other is ignored.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.view.View;

/**
 * A tap on the shake hint counts as the shake, once.
 */
public class ShakeSensorClickHandler implements View.OnClickListener {
    final ShakeSensorView view;
    final ShakeClickListener listener;

    public ShakeSensorClickHandler(ShakeSensorView view, ShakeClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (view.triggered) {
            return;
        }
        view.triggered = true;
        listener.onShakeClick();
    }
}
