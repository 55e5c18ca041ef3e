/*
 * Runnable that calls dismiss on an ActivityHost once the activity's decor view has handled the
 * posts queued ahead of it. start posts it to the decor view. When the host reports isAttached,
 * the first run only reposts itself and clears secondCall, so dismiss happens on the second run.
 * cancel sets a flag that each later run checks and removes the pending post, and the host is held
 * weakly so a queued run does nothing once the host is gone.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.activity;

import android.app.Activity;
import android.view.Window;

import com.ximalaya.ting.android.miyataopensdk.framework.ui.ActivityHost;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * 在界面绘制后执行 ActivityHost.dismiss() 的任务
 */

public class DelayedWork implements Runnable {
    public static final String TAG = DelayedWork.class.getSimpleName();
    /**
     * Set by cancel, cleared by start, and checked first in run.
     */
    private boolean cancelled;
    private boolean secondCall;
    /**
     * Held weakly so a pending post does not keep the activity alive. It is null only through the
     * private constructor, where run, start and cancel all do nothing.
     */
    private WeakReference<ActivityHost> hostRef = null;

    private DelayedWork() {
    }

    public DelayedWork(ActivityHost host) {
        hostRef = new WeakReference<ActivityHost>(host);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }

        ActivityHost host = getHost();
        if (host == null) {
            return;
        }
        if (secondCall) {
            Logger2.i(TAG, "IDelayWork second call");
            Activity activity = host.getActivity();
            // A finishing activity is not reposted, so dismiss never runs for it.
            if (activity != null && !activity.isFinishing()) {
                Window window = activity.getWindow();
                if (null != window) {
                    window.getDecorView().post(this);
                }
            }
            secondCall = false;
            Logger2.i(TAG, "IDelayWork second end");
        } else {
            Logger2.i(TAG, "IDelayWork do");
            try {
                // Exceptions from dismiss are printed and do not reach the looper.
                host.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.i(TAG, "IDelayWork end");
        }
    }

    public ActivityHost getHost() {
        return null != hostRef ? hostRef.get() : null;
    }

    public void start() {
        Logger2.i(TAG, "IDelayWork start");
        // Clearing the flag lets a cancelled instance be started again.
        cancelled = false;
        ActivityHost host = getHost();
        if (host != null) {
            secondCall = host.isAttached();
            Activity activity = host.getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Window window = activity.getWindow();
            if (null != window) {
                window.getDecorView().post(this);
            }
        }
    }

    public void cancel() {
        Logger2.i(TAG, "IDelayWork end");
        secondCall = false;
        cancelled = true;
        ActivityHost host = getHost();
        if (host != null) {
            Activity activity = host.getActivity();
            // Even when this returns early for a finishing activity, cancelled is already set, so
            // a queued run still exits at once.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Window window = activity.getWindow();
            if (null != window) {
                window.getDecorView().removeCallbacks(this);
            }
        }
    }
}
