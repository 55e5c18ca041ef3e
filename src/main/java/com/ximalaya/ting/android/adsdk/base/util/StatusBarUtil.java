/*
 * Checks the activity window's flags to tell whether the content is laid out under the status bar.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * 状态栏
 */
public class StatusBarUtil {

    /**
     * 页面内容是否延伸到状态栏下（透明状态栏或全屏布局）
     */
    public static boolean isTranslucent(FragmentActivity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        // Either the translucent status window flag or the layout-fullscreen system UI flag
        // counts. Both are read at call time, so the answer follows later changes.
        int flags = activity.getWindow().getAttributes().flags;
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (ui & android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
