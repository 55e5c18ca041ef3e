/*
 * Counts activities between onActivityStarted and onActivityStopped so it can tell every
 * registered AppStatusListener when the app becomes visible or stops being visible. The foreground
 * callback fires only when a start arrives while the counter is zero or below. The background
 * callback fires only when a stop brings the counter to zero or below. Both also require
 * CollectionUtils.isAppForeground to agree. The listeners live in a copy-on-write list, so adding
 * or removing one during a callback does not disturb the loop in progress.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基于 Activity 生命周期的简单前后台追踪器。
 * 通过维护一个已启动 Activity 计数器，在应用变为可见或不可见时产生回调。
 */
public final class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * 记录当前处于活跃状态的Activity数量。
     * 只要该值大于0，说明应用至少有一个Activity可见。
     * 使用普通的整型变量，因为所有生命周期回调都在主线程中执行。
     */
    private int startedCount = 0;

    /**
     * Public and copy-on-write, so the lifecycle loops walk a snapshot; null entries can be
     * present and the loops skip them.
     */
    public final List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();

    private int getStartedCount() {
        return startedCount;
    }


    @Override
    public final void onActivityDestroyed(Activity activity) {

    }


    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }


    @Override
    public final void onActivityStarted(Activity activity) {
        // 只有在计数器为0且应用处于前台时，才触发回调
        if (startedCount <= 0) {
            if (CollectionUtils.isAppForeground(activity)) {
                for (AppStatusListener appStatusListener : listeners) {
                    if (appStatusListener != null) {
                        appStatusListener.onAppGoToForeground(activity);
                    }
                }
            }
        }
        // Incremented after the check, so only the first start from a count of zero or below can
        // fire the foreground callback; a second activity starting at count 1 fires nothing.
        startedCount++;
    }


    @Override
    public final void onActivityResumed(Activity activity) {

    }


    @Override
    public final void onActivityPaused(Activity activity) {

    }


    @Override
    public final void onActivityStopped(Activity activity) {
        // Activity已停止，活跃计数减1
        startedCount--;
        // 当计数器归零时，表示所有Activity都已停止。
        if (startedCount <= 0) {
            // 如果应用此时仍在前台，则不视为退到后台，不触发回调。
            if (!CollectionUtils.isAppForeground(activity)) {
                for (AppStatusListener appStatusListener : listeners) {
                    if (appStatusListener != null) {
                        appStatusListener.onAppGoToBackground(activity);
                    }
                }
            }
        }
    }


    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


    private void addListener(AppStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    private void removeListener(AppStatusListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
