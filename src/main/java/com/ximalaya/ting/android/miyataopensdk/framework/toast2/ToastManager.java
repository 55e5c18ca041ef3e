package com.ximalaya.ting.android.miyataopensdk.framework.toast2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;

/**
 * Plain system toast (no queue, no custom view), used by ToastManager2 for system messages.
 */
public class ToastManager {

    /**
     * @param type kind of message (0 normal, 1 info, 2 warning); all show as a short system toast
     */
    public static void show(int type, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = null;
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            context = activity.getApplicationContext();
        }
        if (context == null) {
            context = XmUISdk.getInstance().getAppContext();
        }
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
