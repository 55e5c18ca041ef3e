/*
 * Assorted view helpers: waking a looper, a static enabled flag with change listeners, replacing a
 * ViewPager's scroller by reflection, scrolling a ListView item into view, and reaching the first
 * child or grandchild of a view tree. The flag and the listener list are static and shared by all
 * callers.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewUtils {
    private static boolean enabled = false;
    private static final List<ViewUtils.OnStateChangeListener> listeners = new ArrayList<>();

    public ViewUtils() {
    }

    /**
     * Sends an empty message with what 0 to the looper's queue, so a looper blocked waiting for
     * messages wakes up.
     */
    public static void wakeLooper(Looper looper) {
        Handler handler = new Handler(looper);
        handler.sendEmptyMessage(0);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * The flag is set before any listener runs, and iteration goes over a copy of the list. It
     * stops at the first listener that returns true, so later listeners are not called.
     */
    public static void notifyStateChanged(boolean isEnabled) {
        setEnabled(isEnabled);
        Iterator iterator = (new ArrayList<>(listeners)).iterator();

        while(iterator.hasNext()) {
            ViewUtils.OnStateChangeListener listener = (ViewUtils.OnStateChangeListener)iterator.next();
            if (listener != null && listener.onStateChanged(isEnabled)) {
                iterator.remove();
                return;
            }
        }

    }

    /**
     * Writes ViewPager's private mScroller field. Any reflection failure is printed, and the pager
     * keeps its scroller.
     */
    public static void setViewPagerScroller(ViewPager viewPager, Scroller scroller) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void ensureItemVisible(ListView listView, int itemIndex) {
        // Header views shift adapter positions, so item 5 in a list with 2 headers is position 7.
        // Selection happens only when that position is outside the visible range.
        itemIndex += listView.getHeaderViewsCount();
        if (itemIndex < listView.getFirstVisiblePosition() || itemIndex > listView.getLastVisiblePosition()) {
            listView.setSelection(itemIndex);
        }

    }

    public static View getFirstChild(View root) {
        if (root == null) {
            return null;
        } else {
            View parent = root;
            if (parent instanceof ViewGroup) {
                View child = ((ViewGroup)parent).getChildAt(0);
                return child != null ? child : null;
            } else {
                return null;
            }
        }
    }

    public static View getFirstGrandChild(View root) {
        if (root == null) {
            return null;
        } else {
            View child = getFirstChild(root);
            if (child == null) {
                return null;
            } else if (child instanceof ViewGroup) {
                View grandChild = ((ViewGroup)child).getChildAt(0);
                return grandChild != null ? grandChild : null;
            } else {
                return null;
            }
        }
    }

    public interface OnStateChangeListener {
        boolean onStateChanged(boolean isEnabled);
    }
}
