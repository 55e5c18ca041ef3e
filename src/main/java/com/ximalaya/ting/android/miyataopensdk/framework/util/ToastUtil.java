/*
 * Thin wrapper over ToastManager2. Info, warn and error toasts each have a plain-text form and a
 * string-resource form, and every call passes 0 as the second argument. The resource forms resolve
 * their text through the activity on top of ActivityStack and fall back to an empty string.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.toast2.ToastManager2;

public class ToastUtil {

    private static final int infoTextColor = Color.parseColor("#ffffff");
    private static final int infoBgColor = Color.parseColor("#000000");
    private static final int infoBorderColor = Color.parseColor("#000000");
    private static int infoBgColorValue = infoBgColor;
    private static int infoBorderColorValue = infoBorderColor;
    private static int infoTextColorValue = infoTextColor;

    private static final int warnTextColor = Color.parseColor("#ffffff");
    private static final int warnBgColor = Color.parseColor("#000000");
    private static final int warnBorderColor = Color.parseColor("#000000");
    private static int warnBgColorValue = warnBgColor;
    private static int warnBorderColorValue = warnBorderColor;
    private static int warnTextColorValue = warnTextColor;

    private static final int errorTextColor = Color.parseColor("#ffffff");
    private static final int errorBorderColor = Color.parseColor("#ffffff");
    private static final int errorBgColor = Color.parseColor("#f43530");
    private static int errorTextColorValue = errorTextColor;
    private static int errorBorderColorValue = errorBorderColor;
    private static int errorBgColorValue = errorBgColor;

    private static int highlightColor = Color.parseColor("#f8e71c");

    private static Handler mainHandler = new Handler(Looper.getMainLooper());



    /**
     * Info toasts map to ToastManager2.show and warnings to showWarning.
     */
    public static void showInfo(String toastText) {
        ToastManager2.show(toastText, 0);
    }

    public static void showWarn(String toastText) {
        ToastManager2.showWarning(toastText, 0);
    }
    /**
     * Error text is sent through ToastManager2.showInfo, the same call showErrorRes makes.
     */
    public static void showError(String toastText) {
        ToastManager2.showInfo(toastText, 0);
    }

    /**
     * The resource forms go through getStringOrEmpty, so a missing id or a missing activity passes
     * "" to ToastManager2 instead of failing.
     */
    public static void showInfoRes(int stringResId) {
        ToastManager2.show(getStringOrEmpty(stringResId), 0);
    }
    public static void showWarnRes(int stringResId) {
        ToastManager2.showWarning(getStringOrEmpty(stringResId), 0);
    }
    public static void showErrorRes(int stringResId) {
        ToastManager2.showInfo(getStringOrEmpty(stringResId), 0);
    }

    /**
     * 0 and -1 count as no resource and give "", and so does having no current activity. Otherwise
     * the id is looked up on that activity, so an unknown id throws Resources.NotFoundException.
     */
    private static String getStringOrEmpty(int stringResId) {
        if (stringResId == 0 || stringResId == -1)
            return "";
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null) {
            return "";
        }
        return activity.getString(stringResId);
    }
}
