/*
 * Screen measurements and layout tweaks for activities: width, height and shorter side, a tablet
 * test that combines physical diagonal with the configured size class, a landscape-tablet test
 * limited to BaseFragmentActivity, and horizontal margins on the content view. Pixel sizes come
 * from ScreenSize.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity;

public class ScreenUtils {
    public ScreenUtils() {
    }

    public static int getScreenWidth(Activity activity) {
        return ScreenSize.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return ScreenSize.getScreenHeight(activity);
    }

    public static boolean isTablet(Context context) {
        return hasTabletSize(context) && isLargeScreenLayout(context);
    }

    private static boolean hasTabletSize(Context context) {
        if (context == null) {
            return false;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Estimates the diagonal in inches by dividing pixel sizes by the density on each
            // axis. For example, 1600 by 2560 pixels at 320 dpi gives 5 and 8 inches and a
            // diagonal of about 9.4, which passes the 6-inch threshold.
            double x = Math.pow(ScreenSize.getScreenWidth(context) / displayMetrics.xdpi, 2.0D);
            double y = Math.pow(ScreenSize.getScreenHeight(context) / displayMetrics.ydpi, 2.0D);
            double screenInches = Math.sqrt(x + y);
            if (screenInches >= 6.0D) {
                return true;
            } else {
                return false;
            }
        }
    }

    private static boolean isLargeScreenLayout(Context context) {
        if (context == null) {
            return false;
        } else {
            // Values 3 and 4 under the size mask are the large and extra-large layout classes, so
            // small and normal screens fail.
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
        }
    }

    public static int getMinScreenSize(Activity activity) {
        if (activity == null) {
            // -1 marks a missing activity.
            return -1;
        } else {
            int width = getScreenWidth(activity);
            int height = getScreenHeight(activity);
            return Math.min(width, height);
        }
    }

    public static boolean isLandscapeTablet(Activity activity) {
        try {
            Resources resources = activity.getResources();
            if (activity instanceof BaseFragmentActivity && isTablet(activity)) {
                // Orientation 2 is ORIENTATION_LANDSCAPE. Any exception, including one from a null
                // activity, results in false.
                if (resources.getConfiguration().orientation == 2) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void setHorizontalMargins(Activity activity, int margin) {
        if (activity != null && !DisplayUtil.isSpecialModel()) {
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup.LayoutParams param = contentView.getLayoutParams();
            // Params of another kind are wrapped in new margin params that copy their width and
            // height before the margins are applied.
            ViewGroup.MarginLayoutParams marginParam = param instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) param : new ViewGroup.MarginLayoutParams(param);
            marginParam.setMargins(margin, 0, margin, 0);
            contentView.setLayoutParams(marginParam);
        }
    }
}
