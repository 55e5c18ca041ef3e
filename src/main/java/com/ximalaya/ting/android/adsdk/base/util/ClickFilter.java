/*
 * Debounces clicks per view through one shared instance: canClick records the time and returns
 * true unless the same view was accepted less than 500 ms earlier.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.view.View;

import java.util.WeakHashMap;

/**
 * 防重复点击：同一个view 500ms内只响应一次
 */
public class ClickFilter {

    private static final long INTERVAL = 500;
    private static final ClickFilter INSTANCE = new ClickFilter();
    /**
     * Weak keys let views that are no longer referenced be garbage-collected without the map being
     * cleared.
     */
    private final WeakHashMap<View, Long> lastClicks = new WeakHashMap<>();

    public static ClickFilter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean canClick(View view) {
        long now = System.currentTimeMillis();
        Long last = lastClicks.get(view);
        if (last != null && now - last < INTERVAL) {
            return false;
        }
        lastClicks.put(view, now);
        return true;
    }
}
