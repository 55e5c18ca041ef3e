package com.ximalaya.ting.android.adsdk.hybridview.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Whether the activity behind a context is still usable.
 */
public final class ActivityStateUtil {
    private ActivityStateUtil() {
    }

    /**
     * False for a null context and for an activity that is finishing or destroyed; true for a
     * context with no activity behind it.
     */
    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
