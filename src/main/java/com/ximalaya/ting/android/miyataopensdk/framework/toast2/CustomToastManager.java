/*
 * Shows at most one custom toast at a time and coalesces requests so only the newest pending one
 * appears. enqueue drops empty text, text equal to the toast on screen and requests beyond 200
 * pending, then calls showNext. showNext takes the last queued item, clears the queue, sets
 * showing and posts to the main handler a runnable that, after 2 or 3.5 seconds, resets that state
 * and shows whatever arrived meanwhile. showToast inflates the toast layout and displays it either
 * as a CustomToast or as a WindowToast attached to the current activity.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.toast2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.toast.CustomToast;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * queue toast
 */
class CustomToastManager {

    private static final String TAG = "ToastCustomManager";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending requests; only the last element is displayed, the rest are discarded when it is
     * taken.
     */
    private static final List<ToastItem> queue = new CopyOnWriteArrayList<>();
    /**
     * Set from the moment a toast is shown until its delay expires; while set, showNext leaves new
     * requests waiting in queue.
     */
    private static boolean showing = false;
    /**
     * Text of the toast on screen, held weakly; once it is collected the duplicate check stops
     * matching.
     */
    private static WeakReference<CharSequence> lastToastText;

    public static void enqueue(final int type, final CharSequence text, final int duration, ToastOptions options) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (isSameAsLastText(text)) {
            Logger2.log(TAG, "插入的数据和正在弹出的数据一致，忽略此条数据==" + text);
            return;
        }

        // Requests beyond this cap are dropped silently.
        if (queue.size() >= 200) {
            return;
        }
        ToastItem item = new ToastItem();
        item.duration = duration;
        item.text = text;
        item.type = type;
        item.options = options;
        queue.add(item);
        Logger2.log(TAG, "" + text + "" + queue.size());
        showNext();
    }

    /**
     * Compares by equals against the displayed text only, not against items still in the queue.
     */
    private static boolean isSameAsLastText(CharSequence text) {
        if (lastToastText == null) {
            return false;
        }
        CharSequence ts = lastToastText.get();
        if (ts == null) {
            return false;
        }
        return ts.equals(text);
    }

    private static void showNext() {
        if (queue.size() == 0) {
            return;
        }
        if (showing) {
            Logger2.log(TAG, "" + queue.size());
            return;
        }

        // Newest request wins: with A, B and C queued during a toast, only C is shown and A and B
        // are cleared.
        ToastItem item = queue.get(queue.size() - 1);
        if (item == null) {
            queue.clear();
            return;
        }
        final CharSequence text = item.text;
        if (TextUtils.isEmpty(text)) {
            queue.clear();
            return;
        }
        final int duration = item.duration;
        final ToastOptions options = item.options;
        // Hold time follows the duration flag: duration 1 waits 3500 ms before the next toast,
        // duration 0 or less waits 2000 ms.
        final long delay = duration > 0 ? 3500 : 2000;
        queue.clear();
        showing = true;

        lastToastText = new WeakReference<>(text);
        Logger2.log(TAG, "" + text);
        showToast(text, duration, options);
        // Clears lastToastText so the same text can be shown again afterwards, then drains the
        // queue.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.log(TAG, "");
                showing = false;
                if (lastToastText != null) {
                    lastToastText.clear();
                }
                lastToastText = null;
                showNext();
            }
        }, delay);
    }

    @Deprecated
    public static void release() {
    }

    private static void showToast(final CharSequence text, final int duration, ToastOptions options) {
        // The class lock serialises toast construction across threads.
        synchronized (CustomToastManager.class) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Logger2.log(TAG, "弹出Toast---" + text);

            // A live activity is preferred as context; a finishing or missing one falls back to
            // the SDK application context, and with neither nothing is shown.
            Activity activity = ActivityStack.getCurrentActivity();
            Context context = null;
            if (activity != null && !activity.isFinishing()) {
                context = activity;
                Logger2.log(TAG, "");
            }

            if (context == null) {
                context = XmUISdk.getInstance().getAppContext();
                Logger2.log(TAG, "使用Application---");
            }

            if (context == null) {
                return;
            }

            // Any positive duration becomes 1 and everything else 0 before reaching CustomToast.
            int customDuration = duration > 0 ? 1 : 0;
            final View contentView = LayoutInflater.from(context).inflate(R.layout.framework_toast_custom, null);
            TextView toastTv = contentView.findViewById(R.id.framework_tv_toast_custom);
            LinearLayout parentLayout = contentView.findViewById(R.id.framework_ll_toast_custom);

            // The TextView's text size becomes the Paint size used for measuring the text.
            float maxToastWidth = toastTv.getTextSize();
            int extraWidth = measureExtraWidth(text, maxToastWidth);
            // When the text is wider than the reference width, the container is widened to that
            // width plus 20 dp on each side.
            if (extraWidth > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
                lp.width = extraWidth + DisplayUtil.dp2px(context, 20.0f) * 2;
                parentLayout.setLayoutParams(lp);
            }
            toastTv.setText(text);
            // Without options the layout's own alignment is kept and no click handling is
            // attached.
            if (options != null && options.gravity != -1) {
                toastTv.setGravity(options.gravity);
            }

            if (options != null && options.clickListener != null) {
                contentView.setOnClickListener(options.clickListener);
            }

            // CustomToast is used when there is no activity, or when notifications are enabled and
            // no click listener is set; otherwise a WindowToast on the activity is shown,
            // focusable only when a click listener is given.
            if (activity == null || (isNotificationEnabled(context) && (options == null || options.clickListener == null))) {
                CustomToast toast = CustomToast.makeCustom(context, text, customDuration);
                toast.setView(contentView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Logger2.log(TAG, "" + text);
            } else {
                WindowToast windowToast = new WindowToast(activity);
                windowToast.setView(contentView);
                windowToast.setFocusable(options == null || options.clickListener == null ? false : true);
                windowToast.setPosition(Gravity.CENTER, 0, 0);
                windowToast.show();
                Logger2.log(TAG, "");
            }
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // Before KitKat notifications are treated as enabled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return true;
    }

    /**
     * Measures content with a Paint at textSize and returns the Paint's width for the reference
     * text when content is wider, else 0 so the layout keeps its size.
     */
    private static int measureExtraWidth(CharSequence content, float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        int maxWidth = (int) p.measureText("");
        int width = (int) p.measureText(content, 0, content.length());
        if (width > maxWidth) {
            return maxWidth;
        }
        return 0;
    }
}
