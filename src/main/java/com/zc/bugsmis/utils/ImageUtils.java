/*
 * Holds two label constants and returns a URL unchanged, or an empty string when it is null or
 * empty.
 */
package com.zc.bugsmis.utils;

import android.text.TextUtils;

public class ImageUtils {
    public static final String RANK_NUM = "数量:";
    public static final String CONSTANT_PLAY = "播放次数:";

    public String getAssetListUrl(String headUrl) {
        if (TextUtils.isEmpty(headUrl)) return "";
        return headUrl;
    }
}
