package com.ximalaya.ting.android.miyataopensdk.framework.toast2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Toast drawn inside the activity: the view is added on top of the activity's content (its decor
 * view) and removed again after a short time. It works when system toasts are blocked; a
 * focusable toast takes touches (e.g. a click listener on its view), a non-focusable one lets
 * them through.
 */
public class WindowToast {

    private static final long SHOW_DURATION = 2000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private boolean focusable;
    private int gravity = Gravity.CENTER;
    private int x;
    private int y;

    public WindowToast(Activity activity) {
        this.activity = activity;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * @param gravity place in the activity window
     * @param x       horizontal offset in px
     * @param y       vertical offset in px
     */
    public void setPosition(int gravity, int x, int y) {
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

    public void show() {
        if (view == null || activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) decor;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.leftMargin = x;
        lp.topMargin = y;
        if (!focusable) {
            view.setClickable(false);
            view.setFocusable(false);
        }
        parent.addView(view, lp);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == parent) {
                    parent.removeView(view);
                }
            }
        }, SHOW_DURATION);
    }
}
