/*
 * Public entry point for toasts: each show method picks a type and posts a runnable to the main
 * looper, which hands the text either to CustomToastManager's queue or directly to ToastManager.
 * post derives the timing from ActivityStack: when the current and last activity have the same
 * class, the runnable is posted at once, otherwise it waits 20 ms and then rechecks the current
 * activity. The synchronized modifiers only guard scheduling, since the toast itself is shown
 * later on the main looper.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.toast2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;

public class ToastManager2 {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Type 0; showInfo uses 1 and showWarning 2, stored with the queued item.
     */
    public synchronized static void show(CharSequence text, int duration) {
        showWithType(0, text, duration);
    }

    public synchronized static void showInfo(CharSequence text, int duration) {
        showWithType(1, text, duration);
    }

    public synchronized static void showWarning(CharSequence text, int duration) {
        showWithType(2, text, duration);
    }

    /**
     * Skips the queue and its duplicate check, passing type 2 straight to ToastManager.
     */
    public synchronized static void showSystem(CharSequence text) {
        dispatchSystem(2, text);
    }

    private synchronized static void showWithType(final int type, final CharSequence text, final int duration) {
        dispatchToast(type, text, duration, null);
    }

    private synchronized static void dispatchToast(final int type, final CharSequence text, final int duration, ToastOptions options) {
        ToastManager2.post(new Runnable() {
            @Override
            public void run() {
                // Exceptions while showing are caught and dropped, so they do not propagate into
                // the main looper.
                try {
                    // A String of length 4 or 5 that starts with an entry of prefixes is shown
                    // through ToastManager with type 1 and the matched prefix instead of going to
                    // the queue.
                    String prefix = findPrefix(text);
                    if (!TextUtils.isEmpty(prefix)) {
                        ToastManager.show(1, prefix);
                        return;
                    }
                    CustomToastManager.enqueue(type, text, duration, options);
                } catch (Exception e) {

                }
            }
        });
    }

    private synchronized static void dispatchSystem(final int type, final CharSequence text) {
        ToastManager2.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastManager.show(type, text);
                } catch (Exception e) {

                }
            }
        });
    }

    private synchronized static void post(final Runnable runnable) {
        //获取当前activity
        if (runnable == null) {
            return;
        }
        Activity curActivity = ActivityStack.getCurrentActivity();
        Activity lastActivity = ActivityStack.getLastActivity();
        String curActivityName = "";
        String lastActivityName = "";
        if (curActivity != null && lastActivity != null) {
            curActivityName = curActivity.getClass().getName();
            lastActivityName = lastActivity.getClass().getName();
        }
        // A missing activity on either side, or different class names, takes the delayed path.
        if (TextUtils.isEmpty(curActivityName) || TextUtils.isEmpty(lastActivityName) || !lastActivityName.equals(curActivityName)) {
            Logger2.debug("ToastManager", "不是MainActivty");
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a live current activity gives 20 + 0 = 20 ms in total, while a
                    // finishing or missing one gives 20 + 150 = 170 ms.
                    Activity curActivity = ActivityStack.getCurrentActivity();
                    long delayMillis;
                    if (curActivity != null && !curActivity.isFinishing()) {
                        delayMillis = 0;
                    } else {
                        delayMillis = 150;
                    }
                    mainHandler.postDelayed(runnable, delayMillis);
                }
            }, 20);

        } else {
            // Same class on both ends but a finishing last activity means the toast is discarded.
            if (lastActivity.isFinishing()) {
                return;
            }
            Logger2.debug("ToastManager", "是MainActivty");
            mainHandler.post(runnable);
        }
    }

    private static final String[] prefixes = new String[]{"", "", "", "", "",};

    /**
     * Returns the first matching entry of prefixes, or empty for null, non-String text or length
     * other than 4 or 5; an empty result sends the text to the queue.
     */
    private synchronized static String findPrefix(CharSequence text) {
        if (text == null) {
            return "";
        }
        if (!(text instanceof String)) {
            return "";
        }
        if (text.length() != 4 && text.length() != 5) {
            return "";
        }
        String str = (String) text;
        for (String prefix : prefixes) {
            if (str.startsWith(prefix)) {
                return prefix;
            }
        }
        return "";
    }
}
