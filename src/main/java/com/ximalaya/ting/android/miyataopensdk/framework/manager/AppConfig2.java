package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar settings of the SDK's windows.
 * <p>
 * immersiveStatusBar is the setting: draw the pages under a transparent status bar. It is off, so
 * the status bar keeps the theme's colour and pages start below it. applyImmersive turns the
 * setting into window flags and then sets the state flags isImmersiveStatusBar (BaseFragment pads
 * the views marked as title views) and isFitStatusBar (TitleBar pads itself).
 */
public class AppConfig2 {

    /** Status-bar icon colours can be switched (API 23+). */
    public static boolean supportImmersive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** Setting: lay the pages out under a transparent status bar. */
    public static boolean immersiveStatusBar = false;
    /** State: the windows are laid out under the status bar, so title views must be padded. */
    public static boolean isImmersiveStatusBar = false;
    /** State: TitleBar adds the status bar height to itself. */
    public static boolean isFitStatusBar = false;
    /** Pad a second title view (the one marked for notch screens) as well. */
    public static boolean fitTwoTitleViews = false;
    /** The screen has a notch (set by initWindow). */
    public static boolean hasBangScreen = false;

    private static final int STATUS_BAR_SHADE = 0x33000000;

    /**
     * Lets the window draw the status bar background itself, so its colour can be set, and
     * records whether the screen has a notch.
     */
    public static void initWindow(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decor = window.peekDecorView();
            if (decor != null && decor.getRootWindowInsets() != null) {
                hasBangScreen = decor.getRootWindowInsets().getDisplayCutout() != null;
            }
        }
    }

    /**
     * When immersiveStatusBar is set, lays the activity's content out under a transparent status
     * bar and sets the state flags; otherwise leaves the window as it is.
     */
    public static void applyImmersive(Activity activity) {
        if (activity == null || !immersiveStatusBar || !supportImmersive) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        isImmersiveStatusBar = true;
        isFitStatusBar = true;
    }

    /**
     * Style of a new window: darkIcons for a light page (day mode). In immersive mode the bar is
     * made transparent too.
     */
    public static void setStatusBarStyle(Window window, boolean darkIcons) {
        if (window == null) {
            return;
        }
        if (isImmersiveStatusBar) {
            setStatusBarTransparent(window, true);
        }
        setLightStatusBar(window, darkIcons);
    }

    /**
     * light true shows dark status-bar icons (for a light bar), false light icons.
     */
    public static void setLightStatusBar(Window window, boolean light) {
        if (window == null || !supportImmersive) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * In immersive mode: a fully transparent bar, or a light shade that keeps light icons
     * readable over a light page. Without immersive mode the page is not under the bar and its
     * theme colour stays.
     */
    public static void setStatusBarTransparent(Window window, boolean transparent) {
        if (window == null || !isImmersiveStatusBar) {
            return;
        }
        window.setStatusBarColor(transparent ? Color.TRANSPARENT : STATUS_BAR_SHADE);
    }
}
