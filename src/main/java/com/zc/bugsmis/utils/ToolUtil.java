package com.zc.bugsmis.utils;

import java.util.Locale;

public class ToolUtil {
    /** Milliseconds as "mm:ss" (minutes keep counting past 59). */
    public static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
