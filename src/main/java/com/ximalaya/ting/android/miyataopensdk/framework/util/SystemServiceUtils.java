/*
 * Looks up Android system services by name with null checks, and builds small features on them:
 * screen-on state, copying plain text to the clipboard, and the default display's pixel size. Each
 * typed getter passes the standard service name to the generic lookup, which returns null for a
 * missing context or name.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SystemServiceUtils {
    public SystemServiceUtils() {
    }

    public static <T> T getSystemService(Context context, String name) {
        // The cast is unchecked, so a caller must request the type that matches the service name;
        // otherwise the failure appears only where the result is used.
        return context != null && !TextUtils.isEmpty(name) ? (T) context.getSystemService(name) : null;
    }

    public static WindowManager getWindowManager(Context context) {
        return getSystemService(context, "window");
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager)getSystemService(context, "input_method");
    }

    public static PowerManager getPowerManager(Context context) {
        return (PowerManager)getSystemService(context, "power");
    }

    public static ClipboardManager getClipboardManager(Context context) {
        return (ClipboardManager)getSystemService(context, "clipboard");
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = getPowerManager(context);
        if (powerManager == null) {
            return false;
        } else {
            try {
                // Any exception from the call is printed and reported as screen off.
                return powerManager.isScreenOn();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns false when there is no text or no clipboard service. Otherwise it replaces the
     * primary clip with a plain-text clip under the given label.
     */
    public static boolean copyText(Context context, String label, String text) {
        if (text == null) {
            return false;
        } else {
            ClipboardManager clipboard = getClipboardManager(context);
            if (clipboard == null) {
                return false;
            } else {
                ClipData clip = ClipData.newPlainText(label, text);
                clipboard.setPrimaryClip(clip);
                return true;
            }
        }
    }

    /**
     * Returns width then height in pixels. Both stay 0 when the context, window manager or display
     * is missing. The application context is used for the lookup.
     */
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        if (context == null) {
            return size;
        } else {
            WindowManager wm = getWindowManager(context.getApplicationContext());
            if (wm == null) {
                return size;
            } else {
                Display display = wm.getDefaultDisplay();
                if (display == null) {
                    return size;
                } else {
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    size[0] = screenWidth;
                    size[1] = screenHeight;
                    return size;
                }
            }
        }
    }
}
