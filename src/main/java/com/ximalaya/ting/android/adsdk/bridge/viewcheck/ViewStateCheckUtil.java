/*
 * Decides whether a view counts as visible by checking in order that the screen is interactive,
 * that the view and all its ancestors are shown, and that its on-screen area is at least the given
 * percent of its full size. getViewVisibilityState returns the code of the first failing check, or
 * 0 when all pass. checkIsVisibility maps only 0 to true, and also returns false when any check
 * throws.
 */
package com.ximalaya.ting.android.adsdk.bridge.viewcheck;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;

import com.ximalaya.ting.android.xmutil.SystemServiceUtil;

public class ViewStateCheckUtil {
    /**
     * A single Rect reused by every call to getGlobalVisibleRect, so concurrent calls from
     * different threads would overwrite each other's values.
     */
    private static final Rect visibleRect = new Rect();
    /**
     * 检查当前area的视图是否可见
     *
     * @param view  可见范围View
     */
    public static boolean checkIsVisibility(View view, int areaPercent) {
        try {
            int viewVisibility = getViewVisibilityState(view, areaPercent);
            boolean isVisibility = false;
            switch (viewVisibility) {
                case 0:
                    isVisibility = true;
                    break;
                case 1:
                    isVisibility = false;
                    break;
                case 3:
                    isVisibility = false;
                    break;
                case 4:
                    isVisibility = false;
                    break;
                default:
                    break;
            }
            return isVisibility;
        } catch (Throwable e) {
        }
        return false;
    }

    private static boolean isAreaVisible(View view, int areaPercent) {
        // A view that is not VISIBLE itself or has no parent fails before anything is measured.
        if (null == view || view.getVisibility() != View.VISIBLE || null == view.getParent()) {
            return false;
        }
        boolean visible = false;
        if (view.getGlobalVisibleRect(visibleRect)) {
            // Both products are computed as long to avoid int overflow. Example: a 1000x500 view
            // showing a 1000x10 strip gives target 10000 and total 500000, and 10000*100 >=
            // 1*500000 passes at areaPercent 1; an unmeasured view with total 0 never passes.
            long target = (long) visibleRect.height() * visibleRect.width();
            long total = (long) view.getHeight() * view.getWidth();
            visible = total > 0 && (target * 100 >= (areaPercent * total));
        }
        return visible;
    }

    private static boolean isScreenInteractive(Context context) throws Throwable {
        PowerManager powerManager = SystemServiceUtil.getPowerManager(context.getApplicationContext());
        if (powerManager != null) {
            // isInteractive exists from API 20 (KITKAT_WATCH), and older versions use isScreenOn;
            // when no PowerManager is returned the screen counts as off.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
        }
        return false;
    }

    private static boolean isViewShown(View view) {
        return null != view && view.isShown();
    }

    // 0: visible, 1: not shown, 3: visible area too small, 4: screen off
    private static int getViewVisibilityState(View view, int areaPercent) throws Throwable {
        boolean isScreenInteractive = isScreenInteractive(view.getContext());
        if (!isScreenInteractive) {
            return 4;
        }

        boolean isShown = isViewShown(view);
        if (!isShown) {
            return 1;
        }

        boolean isAreaVisible = isAreaVisible(view, areaPercent);
        if (!isAreaVisible) {
            return 3;
        }

        return 0;
    }

}
