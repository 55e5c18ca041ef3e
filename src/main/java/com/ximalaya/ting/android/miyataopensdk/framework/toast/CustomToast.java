/*
 * Builds a system toast in steps: makeCustom stores the context, text and a duration narrowed to
 * short or long, setView and setGravity record optional settings, and show turns them into a new
 * Toast on each call, using the custom view if one was set and the text otherwise.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * System toast with an optional custom view: {@link #makeCustom} prepares a plain text toast;
 * {@link #setView(View)} replaces its content before {@link #show()}.
 */
public class CustomToast {

    private final Context context;
    private final CharSequence text;
    private final int duration;
    private View view;
    /**
     * Gravity is applied only after setGravity, so otherwise the system default position stays.
     */
    private boolean hasGravity;
    private int gravity;
    private int xOffset;
    private int yOffset;

    private CustomToast(Context context, CharSequence text, int duration) {
        // Prefers the application context so the toast holds no activity, falling back to the
        // given context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.text = text;
        this.duration = duration;
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static CustomToast makeCustom(Context context, CharSequence text, int duration) {
        // Any value other than LENGTH_LONG becomes LENGTH_SHORT, e.g. 5000 gives a short toast.
        return new CustomToast(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.hasGravity = true;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        Toast toast;
        // A custom view replaces the text, which is then not shown.
        if (view != null) {
            toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(context, text, duration);
        }
        if (hasGravity) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
