/*
 * Shows centered hint text over a shake detector. init sets the bottom padding and creates the
 * detector once with the configured speed. It installs a listener that fires the caller's trigger
 * at most once per view. Detaching stops the detector.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;

/**
 * Interactive sensor hint: "turn or shake the phone"; a movement over the configured speed
 * triggers once.
 */
public class InteractiveSensorView extends FrameLayout {
    private final TextView hintView;
    private ShakeDetector detector;
    private boolean triggered;

    public InteractiveSensorView(Context context) {
        super(context);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(14);
        hintView.setText("\u8f6c\u52a8\u6216\u6447\u52a8\u624b\u673a\u4e86\u89e3\u66f4\u591a");
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void init(boolean hasLogo, final SensorIndicateView.OnSensorTriggerListener listener) {
        // The padding lifts the text by 117 dp when a logo strip is shown and by 32 dp otherwise,
        // the same values the go-to-app hint uses for its bottom margin.
        setPadding(0, 0, 0, CollectionUtils.dp2px(getContext(), hasLogo ? 117 : 32));
        if (detector == null) {
            detector = new ShakeDetector(getContext(), ConfigManager.getInstance().getInt("splashShakeSpeed", 380));
        }
        // The listener is replaced on each init call, but triggered is never reset. After one
        // trigger, later shakes are ignored even if init runs again.
        detector.listener = new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                if (triggered) {
                    return;
                }
                triggered = true;
                detector.stop();
                if (listener != null) {
                    listener.onTrigger();
                }
            }
        };
        detector.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detector != null) {
            detector.stop();
        }
    }
}
