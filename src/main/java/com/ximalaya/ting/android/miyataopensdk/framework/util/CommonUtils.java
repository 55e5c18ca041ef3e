/*
 * Static helpers shared across the UI: a played-progress label for a track, an Activity liveness
 * check, null-safe layout-listener removal, and empty and same-content checks for collections and
 * lists. Each method stands alone and keeps no state between calls.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.app.Activity;
import android.os.Build;
import android.view.ViewTreeObserver;

import java.util.Collection;
import java.util.List;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getSimpleName();
    private static final String[] CONTACT_PROJECTION = new String[]{"display_name", "data1"};
    private static int lastIndex = -1;
    public CommonUtils() {
    }

    /**
     * The break value is divided by the duration times 1000, so it is taken in milliseconds
     * against a duration in seconds. 0 means fully played, and -1 or a non-positive duration gives
     * null. For example, 30000 against 60 gives 30000 / 60000 * 100 = 50, shown as 50%. Values of
     * 97% and above count as finished, and anything under 1% shows as 1%.
     */
    public static String getPlayedProgressText(long lastPlayedBreakSecond, long durationSecond) {
        if (lastPlayedBreakSecond == 0L) {
            return "已播完";
        } else if (lastPlayedBreakSecond == -1L) {
            return null;
        } else {
            int percent = 0;
            if (durationSecond > 0L && lastPlayedBreakSecond >= 0L) {
                percent = (int)(lastPlayedBreakSecond / (durationSecond * 1000.0D) * 100.0D);
                if (percent >= 97) {
                    return "已播完";
                } else {
                    return percent >= 1 ? "已播" + percent + "%" : "已播1%";
                }
            } else {
                return null;
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
            return Build.VERSION.SDK_INT < 17 ? true : !activity.isDestroyed();
        } else {
            return false;
        }
    }

    public static void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(listener);
        }

    }

    public static <T> boolean isEmpty(Collection<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isSameList(List<T> list1, List<T> list2) {
        if (list1.equals(list2)) {
            return true;
        } else {
            // Only sizes and containment are compared, so order and duplicate counts are ignored:
            // [a, a, b] and [a, b, b] count as the same.
            return list1 != null && list2 != null ? list1.size() != list2.size() ? false : list1.containsAll(list2) : false;
        }
    }
}
