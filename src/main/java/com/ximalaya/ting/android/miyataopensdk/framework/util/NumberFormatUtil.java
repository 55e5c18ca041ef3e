package com.ximalaya.ting.android.miyataopensdk.framework.util;

/**
 * Count texts for the play page; the same format as the rest of the SDK ("9999", "1.2万",
 * "1.2亿").
 */
public class NumberFormatUtil {

    public static String formatCount(long count) {
        return FormatUtils.formatCount(count);
    }
}
