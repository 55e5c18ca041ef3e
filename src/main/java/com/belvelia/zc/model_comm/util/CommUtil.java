/*
 * Small app-wide helpers that take their context from Utils.getApp(): dp-to-pixel conversion, a
 * device id, and toasts that can be shown from any thread. Utils.init must have run before any of
 * them is called.
 */
package com.belvelia.zc.model_comm.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import java.util.UUID;

public class CommUtil {
    /**
     * Bound to the main looper so that toasts requested from worker threads run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2.5 dp at density 3 is 7.5,
        // which becomes 8 px.
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The device's Android id, or a random id kept for this install when there is none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceUUid() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // When the system gives no Android id, a generated id is kept in the "device" preferences
        // and returned on every later call.
        if (id == null || id.isEmpty()) {
            android.content.SharedPreferences sp = Utils.getApp().getSharedPreferences("device", 0);
            id = sp.getString("uuid", null);
            if (id == null) {
                // A random UUID with its dashes removed, which leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("uuid", id).apply();
            }
        }
        return id;
    }

    public static class ToastU {
        /** Shows a short toast from any thread; null or empty text shows nothing. */
        public static void showToast(String msg) {
            if (msg == null || msg.isEmpty()) return;
            // Already on the main thread, the toast is shown directly; from any other thread it is
            // posted through MAIN.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
            } else {
                MAIN.post(() -> Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show());
            }
        }
    }
}
