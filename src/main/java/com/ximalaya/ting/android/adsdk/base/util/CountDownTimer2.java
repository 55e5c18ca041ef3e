/*
 * Counts down from a set number of milliseconds on the main thread. The tick runnable reports the
 * time left, takes up to one second off it and posts itself again after that step. pause stores
 * the unfinished part of the current step, and resume posts the tick after it.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 可暂停的倒计时，每秒回调onTick(剩余毫秒)，结束回调onFinish
 */
public abstract class CountDownTimer2 {

    private static final long INTERVAL = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private boolean running;
    public boolean paused;
    private long stepEnd;
    private long pendingDelay;

    /**
     * Each run checks the state first, so a queued run does nothing while the timer is stopped or
     * paused. For example, 2500 ms gives onTick(2500), onTick(1500), onTick(500), and then
     * onFinish 500 ms later.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || paused) {
                return;
            }
            if (remaining <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(remaining);
            long step = Math.min(INTERVAL, remaining);
            remaining -= step;
            // stepEnd marks when this step's wait ends, so pause can work out how much of that
            // wait is left.
            stepEnd = SystemClock.uptimeMillis() + step;
            handler.postDelayed(this, step);
        }
    };

    public CountDownTimer2(long millisInFuture) {
        this.remaining = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        running = true;
        paused = false;
        // Removing pending runs first stops a second start from running two tick chains. remaining
        // is not reset, so counting goes on from where it stood.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void pause() {
        if (running && !paused) {
            paused = true;
            // remaining already has this step taken off, so only the leftover wait is stored. The
            // value is clamped at 0 in case the step's end has already passed.
            pendingDelay = Math.max(0, stepEnd - SystemClock.uptimeMillis());
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (running && paused) {
            paused = false;
            handler.postDelayed(tick, pendingDelay);
        }
    }
}
