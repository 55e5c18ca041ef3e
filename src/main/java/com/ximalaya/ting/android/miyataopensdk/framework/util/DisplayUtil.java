/*
 * Screen and window helpers built on Android's window, resource and reflection APIs. Screen sides,
 * status bar height and the results of ScreenSize are cached in static fields, and resetCache
 * forces the next calls to measure again. The remaining methods find title views in a view tree,
 * read or change window traits through hidden framework members, and resolve the current process
 * name; the reflective ones report failure by printing and returning a default.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AppConfig2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.opensdk.httputil.httpswitch.ProcessUtil;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕显示相关的
 *
 */

public class DisplayUtil extends BaseUtil {

    /**
     * Short side of the screen in pixels, 0 when not cached; it is cached only when measured in
     * portrait or from the tablet path.
     */
    private static int cachedShortSide;
    private static int cachedLongSide;
    private static int cachedUnused;

    /**
     * Public static cache shared with other code; 0 means not yet found.
     */
    public static int statusBarHeight = 0;
    /**
     * Ensures the measured height is written to preferences once per process.
     */
    private static boolean statusBarHeightSaved = false;
    public static boolean forceFlag = false;


    /**
     * Rounds to the nearest pixel: 9 dp at density 2.75 gives 24.75 + 0.5 = 25.25, so 25. Without
     * a context it assumes density 1.5 and truncates, so 10 dp gives 15.
     */
    public static int dp2px(Context context, float value) {
        if (context == null) {
            return (int) (value * 1.5);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (value * scale + 0.5F);
        }
    }


    /**
     * For a non-Activity context it prefers the current activity's window manager, falling back to
     * the system service from the given context.
     */
    private static WindowManager getWindowManager(Context context) {
        WindowManager wm = null;
        if (!(context instanceof Activity)) {   //不是 Activity
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity != null) {
                wm = activity.getWindowManager();   //获取 WidowManager
            }
        }

        if (wm == null) {
            wm = SystemServiceUtils.getWindowManager(context);
        }

        return wm;
    }

    /**
     * Clears both side caches here and in ScreenSize so the next reads measure again.
     */
    public static void resetCache() {
        cachedShortSide = 0;
        cachedLongSide = 0;
        //重置 ScreenSize
        ScreenSize.resetScreenSize();
    }

    /**
     * Returns 1 as a placeholder when there is no context, window manager or display.
     */
    public static int getScreenShortSide(Context context) {
        if (cachedShortSide > 0) {
            return cachedShortSide;
        } else if (context == null) {
            return 1;
        }
        // Landscape tablets, except the two special models, take the minimum size ScreenUtils
        // reports for the current activity.
        if (ScreenUtils.isLandscapeTablet(ActivityStack.getCurrentActivity()) && !isSpecialModel()) {
            int minScreenSize = ScreenUtils.getMinScreenSize(ActivityStack.getCurrentActivity());
            cachedShortSide = minScreenSize;
            return cachedShortSide;
        } else {
            WindowManager windowManager = getWindowManager(context);
            if (windowManager == null) {
                return 1;
            } else {
                Point size = new Point();
                Display display = windowManager.getDefaultDisplay();
                if (display == null) {
                    return 1;
                }

                display.getSize(size);
                // Example: 1080 x 2340 caches and returns 1080; 2340 x 1080 returns 1080 but
                // leaves the cache at 0, so a landscape reading is measured again on each call.
                if (size.x < size.y) {
                    cachedShortSide = size.x;
                    return cachedShortSide;
                } else {
                    cachedShortSide = 0;
                    return size.y;
                }
            }
        }
    }

    public static int getScreenLongSide(Context context) {
        if (cachedLongSide > 0) {
            return cachedLongSide;
        } else if (context == null) {
            return 1;
        } else {
            // Tablets take ScreenUtils' height of the current activity; other devices take the
            // larger display dimension, e.g. 2340 for 1080 x 2340.
            if (ScreenUtils.isTablet(context)) {
                cachedLongSide = ScreenUtils.getScreenHeight(ActivityStack.getCurrentActivity());
            } else {
                WindowManager windowManager = getWindowManager(context);
                if (windowManager == null) {
                    return 1;
                }

                Point size = new Point();
                Display display = windowManager.getDefaultDisplay();
                if (display == null) {
                    return 1;
                }

                display.getSize(size);
                cachedLongSide = Math.max(size.x, size.y);
            }

            return cachedLongSide;
        }
    }

    /**
     * Matches exactly two Build.MODEL values; case and spelling must agree exactly.
     */
    public static boolean isSpecialModel() {
        return "ANL-AN00".equals(Build.MODEL) || "TAH-AN00m".equals(Build.MODEL);
    }

    /**
     * True only on the special models when the short side is at least 2200 px.
     */
    public static boolean isTallNotchScreen(Context context) {
        boolean enableTallNotchScreen = isSpecialModel();
        if (enableTallNotchScreen) {
            final int screenShortSide = getScreenShortSide(context);
            return screenShortSide >= 2200;
        }

        return false;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        } else if (statusBarHeight != 0) {
            return statusBarHeight;
        } else {
            try {
                // Reads the framework's own status bar dimension; an id of 0 means the resource
                // was not found.
                int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");   //获取 status_bar_height 字段
                if (statusBarHeightId > 0){
                    statusBarHeight = context.getResources().getDimensionPixelOffset(statusBarHeightId);    //获取 status_bar_height 高度
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // A zero reading falls back to the value saved on an earlier run; a nonzero one is
            // saved, once per process.
            if (statusBarHeight == 0) {
                statusBarHeight = SharedPreferencesUtil.getInstance(context).getInt("status_bar_height", 0);
            } else if (!statusBarHeightSaved) {
                statusBarHeightSaved = true;
                SharedPreferencesUtil.getInstance(context).saveInt("status_bar_height", statusBarHeight);
            }

            // If both the resource and the preference give 0, the method returns 0 and tries again
            // on the next call.
            return statusBarHeight;
        }
    }

    /**
     * Depth-first search of the tree: views[0] gets the first child whose content description
     * matches the title bar text, and views[1] the bang screen view when AppConfig2.hasBangScreen
     * is set, so views needs at least two slots. A child with a non-empty description is not
     * searched further, and a break ends only the current level's loop.
     */
    public static void findTitleViews(ViewGroup viewGroup, Context context, View[] views) {
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();

            for(int i = 0; i < count; ++i) {
                View child = viewGroup.getChildAt(i);
                CharSequence contentDescription = child.getContentDescription();
                if (!TextUtils.isEmpty(contentDescription)) {
                    if (contentDescription.equals(context.getString(R.string.framework_title_bar_contentDescription)) && views[0] == null) {
                        views[0] = child;
                        if (!AppConfig2.hasBangScreen) {
                            break;
                        }
                    }
                    if (AppConfig2.hasBangScreen && contentDescription.equals(context.getString(R.string.framework_bang_screen_contentDescription))) {
                        views[1] = child;
                        if (views[0] != null) {
                            break;
                        }
                    }
                } else if (child instanceof ViewGroup) {
                    findTitleViews((ViewGroup)child, context, views);
                }
            }
        }

    }

    /**
     * Takes the height from index 1 of the size array SystemServiceUtils returns.
     */
    public static int getScreenHeight(Context context) {
        return SystemServiceUtils.getScreenSize(context)[1];
    }

    /**
     * Reads the hidden Window styleable attributes of the activity's theme and passes them to the
     * hidden static ActivityInfo.isTranslucentOrFloating; any reflection failure gives false, and
     * the TypedArray is always recycled.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        boolean isTranslucentOrFloating = false;
        TypedArray typedArray = null;

        try {
            //  class com.android.internal.R$styleable
            Class cstyle = Class.forName("com.android.internal.R$styleable");
            Field field = cstyle.getField("Window");
            //获取 Window 内部返回的 int[] {}  取值为 属性名称
            typedArray = activity.obtainStyledAttributes((int[]) field.get(null));
            //获取 ActivityInfo isTranslucentOrFloating 方法
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            //允许反射时 取消权限检查
            method.setAccessible(true);
            isTranslucentOrFloating = (Boolean)method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        return isTranslucentOrFloating;
    }

    /**
     * Through the hidden mActivityInfo field, any fixed or locked orientation is reset to
     * unspecified. Returns true whenever reflection succeeds, even if nothing changed, and false
     * on any exception.
     */
    public static boolean disableOrientationLock(Activity activity) {
        try {
            //获取 Activity mActivityInfo 字段
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            // 允许反射
            field.setAccessible(true);
            // 获取 ActivityInfo 对象
            ActivityInfo ai = (ActivityInfo)field.get(activity);
            if (ai != null) {
                // 将 ActivityInfo mActivityInfo 的 screenOrientation 改为 SCREEN_ORIENTATION_UNSPECIFIED
                if (ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE || ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT || ai.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
                    ai.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                }
            }

            field.setAccessible(false);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Calls the hidden Activity.convertFromTranslucent, then paints the decor view with color; if
     * the call fails the background is left unchanged.
     */
    public static void convertToOpaque(Activity activity, int color) {
        try {
            //获取 Activity convertFromTranslucent 方法
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
            activity.getWindow().getDecorView().setBackgroundColor(color);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Takes ProcessUtil's name when it is non-empty and differs from the package name; otherwise
     * tries the internal lookup, and failing that joins package name and pid with no separator,
     * e.g. a.b and 1234 give a.b1234. A null context gives an empty string.
     */
    public static String getCurProcessName(Context context) {
        if (context == null) {
            Logger2.logInfo("cf_test", "getCurProcessNameForWebview:");
            return "";
        }
        String curProcessName = ProcessUtil.getProcessName(context);
        if (!TextUtils.isEmpty(curProcessName) && !curProcessName.equals(context.getPackageName())) {
            Logger2.logInfo("cf_test", "getCurProcessNameForWebview:" + curProcessName);
            return curProcessName;
        } else {
            curProcessName = ProcessUtil.getProcessNameInternal(context);
            if (TextUtils.isEmpty(curProcessName)) {
                Logger2.logDebug("cf_test", "getCurProcessNameForWebview:" + Log.getStackTraceString(new Throwable()));
                return context.getPackageName() + android.os.Process.myPid();
            }
            Logger2.logDebug("cf_test", "getCurProcessNameForWebview:" + curProcessName);
            return curProcessName;
        }
    }

}
