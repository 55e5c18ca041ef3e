package com.ximalaya.ting.android.miyataopensdk.framework.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog that is not shown over a finishing or destroyed activity, and whose dismiss tolerates a
 * window that is already gone.
 */
public class XmBaseDialog extends Dialog {

    public XmBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void show() {
        Activity activity = findActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was already removed with its activity
            e.printStackTrace();
        }
    }
}
