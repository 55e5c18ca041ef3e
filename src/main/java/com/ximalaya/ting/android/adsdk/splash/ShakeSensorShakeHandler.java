/*
 * Sets all three of the view's guard flags before reporting, so neither a repeated shake nor a
 * later tap on the icon reports again.
 */
package com.ximalaya.ting.android.adsdk.splash;

/**
 * The detector's shake: counts once per shown hint, then the detector stops.
 */
public class ShakeSensorShakeHandler implements ShakeDetector.ShakeListener {
    final ShakeSensorView view;
    final ShakeClickListener listener;

    public ShakeSensorShakeHandler(ShakeSensorView view, ShakeClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onShake() {
        if (view.hasShaken || view.shakeTriggered || view.triggered) {
            return;
        }
        view.hasShaken = true;
        view.shakeTriggered = true;
        view.triggered = true;
        // Stopping the detector ends further shake callbacks. The null check covers a view whose
        // detector was never assigned.
        if (view.shakeDetector != null) {
            view.shakeDetector.stop();
        }
        listener.onShakeClick();
    }
}
