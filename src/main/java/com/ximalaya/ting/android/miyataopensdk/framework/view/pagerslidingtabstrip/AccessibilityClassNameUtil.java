package com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Lets a view announce itself to accessibility services as another widget class (e.g. a tab
 * text announced as "Button").
 */
public class AccessibilityClassNameUtil {

    private AccessibilityClassNameUtil() {
    }

    /**
     * @param className simple name of an android.widget class, e.g. "Button", or a full class name
     */
    public static void setAccessibilityClassName(View view, String className) {
        if (view == null || className == null || className.length() == 0) {
            return;
        }
        final String fullName = className.indexOf('.') >= 0 ? className : "android.widget." + className;
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(fullName);
            }
        });
    }
}
