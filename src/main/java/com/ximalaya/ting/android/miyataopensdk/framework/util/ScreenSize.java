/*
 * Static cache of the screen width and height in pixels. Both are measured together on the first
 * read that finds a value missing, preferring the real display size, and resetScreenSize makes the
 * next read measure again.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

/**
 * 屏幕尺寸保存
 *
 */
public class ScreenSize {

    //屏幕高度
    private static int screenHeight;
    //屏幕宽度
    private static int screenWidth;

    /**
     * A null context returns 0 without caching, so a later call retries.
     */
    public static int getScreenHeight(Context ctx) {
        if (screenHeight > 0) {
            return screenHeight;
        }
        updateScreenSize(ctx);
        return screenHeight;
    }

    public static int getScreenWidth(Context ctx) {
        if (screenWidth > 0) {
            return screenWidth;
        }
        updateScreenSize(ctx);
        return screenWidth;
    }

    /**
     * Fills both fields in one pass; it returns early when either is already known, so after a
     * reset the first read refills both.
     */
    private static void updateScreenSize(Context ctx) {
        if (ctx == null) {
            return;
        }
        if (screenWidth > 0 && screenHeight > 0) {
            return;
        }

        WindowManager wm = SystemServiceUtils.getWindowManager(ctx);

        int w = 0;
        int h = 0;
        if (wm != null) {
            Point point = new Point();
            try {
                // getRealSize, API 17 and up, includes system bar areas; older devices fall back
                // to getSize.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {  //api 区分 获取界面尺寸
                    wm.getDefaultDisplay().getRealSize(point);

                } else {
                    wm.getDefaultDisplay().getSize(point);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            w = point.x;
            h = point.y;
        }

        // A zero or negative reading in either dimension is replaced by the DisplayMetrics value.
        if (h <= 0) {
            h = ctx.getResources().getDisplayMetrics().heightPixels;
        }
        if (w <= 0) {
            w = ctx.getResources().getDisplayMetrics().widthPixels;
        }
        screenWidth = w;
        screenHeight = h;
    }

    public static void resetScreenSize(){
        screenHeight = 0;
        screenWidth = 0;
    }


    private static String cachedText = null;

    public static String emptyText = "";

    private static int cachedInt = 0;

    private static String defaultText = "";
}
