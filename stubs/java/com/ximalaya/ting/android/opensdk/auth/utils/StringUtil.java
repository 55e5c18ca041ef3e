/* Stand-in for the audio platform's sign-in SDK (com.ximalaya.ting.android.opensdk.auth), which no registry serves:
   text helpers. */
package com.ximalaya.ting.android.opensdk.auth.utils;

import java.util.Locale;

public class StringUtil {
    /** Null, empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A length in seconds as "mm:ss" ("h:mm:ss" from one hour on); negative counts as 0. */
    public static String formatTimeLength(int seconds) {
        int s = Math.max(0, seconds);
        if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
