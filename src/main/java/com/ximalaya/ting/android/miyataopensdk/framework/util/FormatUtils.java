/*
 * Turns numbers and times into display strings: play counts abbreviated in units of ten thousand
 * or one hundred million with one decimal place, epoch milliseconds as dates, and second counts as
 * clock-style durations. formatCount scales the number to tenths and hands it to
 * formatScaledCount, which places the decimal point. The other methods stand alone.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
    public FormatUtils() {
    }

    public static boolean isNullOrEmpty(String str) {
        // The literal text null also counts as empty.
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    public static String formatCount(int num) {
        return formatCount((long)num);
    }

    public static String formatCount(long num) {
        if (num < 10000L){
            return String.valueOf(num);
        } else {
            long tempNum =num / 10000L;
            // Both branches pass a count of tenths. Below 100,000,000 it is num / 1000 in tenths
            // of 万, otherwise num / 10,000,000 in tenths of 亿. For example, 12345 gives 12 and so
            // 1.2万, and 150,000,000 gives 15 and so 1.5亿. Negative values take the plain branch.
            return tempNum < 10000L ? formatScaledCount(num / 1000L, "万") : formatScaledCount(tempNum / 1000L, "亿");
        }

    }


    /**
     * A trailing zero tenth is dropped, so 20 becomes 2 plus the suffix. Otherwise a point goes
     * before the last digit, so 12 becomes 1.2.
     */
    private static String formatScaledCount(long scaledNum, String suffix) {
        if (scaledNum % 10L == 0L) {
            return String.valueOf(scaledNum / 10L) + suffix;
        } else {
            String num = String.valueOf(scaledNum);
            int len = num.length();
            return num.substring(0, len - 1) + "." + num.substring(len - 1, len) + suffix;
        }
    }

    public static String formatDate(long millis) {
        Date date = new Date(millis);
        // A new formatter is built on each call, using the default locale and time zone.
        return (new SimpleDateFormat("yyyy-MM-dd")).format(date);
    }

    public static String formatDateWithPattern(long millis, String pattern) {
        Date date = new Date(millis);
        return (new SimpleDateFormat(pattern)).format(date);
    }

    /**
     * Takes seconds and pads each field to two digits: 3725 gives 01:02:05, 3605 gives 01:00:05,
     * 125 gives 02:05 and 7 gives 00:07. The hours field appears only from 3600 upward.
     */
    public static String formatDuration(int duration) {
        if (duration >= 3600) {
            int hour = duration / 3600;
            duration %= 3600;
            String part;
            if (duration >= 60) {
                int minute = duration / 60;
                duration %= 60;
                StringBuilder builder = new StringBuilder();
                if (hour < 10) {
                    part = "0" + hour;
                } else {
                    part = "" + hour;
                }

                builder.append(part).append(":");
                if (minute < 10) {
                    part = "0" + minute;
                } else {
                    part = "" + minute;
                }

                builder.append(part).append(":");
                if (duration < 10) {
                    part = "0" + duration;
                } else {
                    part = "" + duration;
                }

                return builder.append(part).toString();
            } else {
                part = hour < 10 ? "0" + hour + ":" : hour + ":";
                part = part + "00:";
                part = duration < 10 ? part + "0" + duration : part + duration;
                return part;
            }
        } else {
            if (duration >= 60) {
                int minute = duration / 60;
                duration %= 60;
                String text = "";
                text = text + (minute < 10 ? "0" + minute : "" + minute);
                text = text + ":";
                text = text + (duration < 10 ? "0" + duration : "" + duration);
                return text;
            } else {
                String text = "00:";
                text = duration < 10 ? text + "0" + duration : text + duration;
                return text;
            }
        }
    }
}
