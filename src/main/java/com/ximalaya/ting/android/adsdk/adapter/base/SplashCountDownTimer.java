package com.ximalaya.ting.android.adsdk.adapter.base;

import com.ximalaya.ting.android.adsdk.base.util.CountDownTimer2;

/**
 * The splash skip countdown: each tick may bring up the skip button; at the end the time is over
 * (unless the adapter handles that itself) and the countdown counts as finished.
 */
public class SplashCountDownTimer extends CountDownTimer2 {
    private final AbstractSplashAdapter<?> adapter;

    public SplashCountDownTimer(AbstractSplashAdapter<?> adapter, long showTime) {
        super(showTime);
        this.adapter = adapter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        adapter.setShowTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (!adapter.getShowTime()) {
            adapter.notifyTimeOver();
        }
        adapter.countDownFinished = true;
    }
}
