package com.ximalaya.ting.android.adsdk.splash;

/**
 * Holds the trigger callback of the interactive sensor hint (InteractiveSensorView).
 */
public final class SensorIndicateView {
    private SensorIndicateView() {
    }

    public interface OnSensorTriggerListener {
        void onTrigger();
    }
}
