package com.belvelia.zc.model_comm.util;

public class ButtonUtil {
    private static long lastClickTime;

    /** True when called again within 500 ms of the previous call. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        lastClickTime = now;
        return diff > 0 && diff < 500;
    }
}
