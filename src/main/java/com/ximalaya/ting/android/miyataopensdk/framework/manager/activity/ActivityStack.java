/*
 * Tracks activities through weak references, so this bookkeeping never keeps a dead activity in
 * memory: two static slots, current and last, which callers set, plus a list maintained by
 * pushActivity and popActivity. The slot getters return an activity only while it is still
 * reachable and not finishing, and null otherwise. getTopActivity prefers the last slot and falls
 * back to the current one. Push and pop are synchronized on the class and match activities by
 * identity.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager.activity;

import android.app.Activity;

import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 当前activity统计类
 */

public class ActivityStack {

    private static WeakReference<Activity> currentRef;
    private static WeakReference<Activity> lastRef;
    /**
     * Entries whose activity has been collected stay in the list; push and pop skip them but never
     * remove them.
     */
    public static List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

    public static Activity getCurrentActivity() {

        Activity activity;

        if (currentRef == null) {
            return null;
        }
        activity = currentRef.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    /**
     * 优先返回 setLastActivity 设置的 Activity，其次为 setCurrentActivity 设置的
     */
    public static Activity getTopActivity() {

        Activity activity = getLastActivity();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        } else {

            activity = getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }

        return null;
    }

    public static Activity getLastActivity() {

        Activity activity;

        if (lastRef == null) {
            return null;
        }
        activity = lastRef.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }


    /**
     * Each call replaces the slot, so passing null makes getCurrentActivity return null.
     */
    public static void setCurrentActivity(Activity act) {
        currentRef = new WeakReference<Activity>(act);
    }

    public static void setLastActivity(Activity act) {
        lastRef = new WeakReference<Activity>(act);
    }

    /**
     * Scans the whole list for the same instance by identity, skipping null or collected entries,
     * so pushing one activity twice stores it once.
     */
    public static synchronized void pushActivity(Activity activity) {

        boolean find = false;
        for (WeakReference<Activity> weak : activityStack) {
            if (weak == null) {
                continue;
            }

            Activity item = weak.get();
            if (item == null) {
                continue;
            }

            if (item == activity) {
                find = true;
            }
        }

        if (!find) {
            Logger2.log("ActivityManagerStack", "add activity " + activity.getClass());
            activityStack.add(new WeakReference<Activity>(activity));
        }
    }

    /**
     * Removes every entry that refers to this exact instance, leaving cleared entries in place.
     */
    public static synchronized void popActivity(Activity activity) {

        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {

            WeakReference<Activity> weak = iterator.next();
            if (weak == null) {
                continue;
            }
            Activity item = weak.get();
            if (item == null) {
                continue;
            }
            if (item == activity) {
                Logger2.log("ActivityManagerStack", "remove activity " + activity.getClass());
                iterator.remove();
            }
        }
    }


}
