/*
 * Filters double taps with one process-wide instance. It remembers the last accepted view and its
 * time, and rejects a second click on the same view within 600 ms.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.view.View;

import java.lang.ref.WeakReference;

public class ClickFilter {

    private long lastClickTime;
    private static ClickFilter instance;
    private static long clickInterval = 600;
    private static long longInterval = 3000;
    private static long resetInterval = 10000;
    /**
     * Held weakly so the filter does not keep a destroyed view alive.
     */
    private WeakReference<View> lastView;

    private ClickFilter() {

    }

    public static ClickFilter getInstance() {

        if (instance == null) {
            instance = new ClickFilter();
        }

        return instance;
    }

    /**
     * Returns true when the click should be handled and false for a repeat. A repeat does not
     * refresh lastClickTime, so the window counts from the last accepted click: clicks at 0, 400
     * and 700 ms give accept, reject, accept. Math.abs makes a clock set backwards count the same
     * way.
     */
    public boolean checkRepeatClick(View view) {

        boolean isRepeat = false;
        long diff = System.currentTimeMillis() - lastClickTime;
        if (Math.abs(diff) < clickInterval
                && lastView != null
                && lastView.get() != null
                && lastView.get().equals(view)) {
            isRepeat = true;
        } else {
            lastView = new WeakReference<View>(view);
            lastClickTime = System.currentTimeMillis();
        }

        return !isRepeat;

    }


}
