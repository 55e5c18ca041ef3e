/*
 * Supplies request signatures and device marks through one shared instance from getInstance.
 * getSignature builds a key-sorted k=v&k=v string from two parallel arrays and hashes it with
 * CacheKeys.hash. The two mark methods turn system clocks into second-resolution numbers. No state
 * is held besides the instance, so calls need no order.
 */
package com.ximalaya.ting.android.adsdk.base.encrypt;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.ximalaya.ting.android.adsdk.base.util.CacheKeys;

import java.util.TreeMap;

/**
 * token处理、请求签名与设备标记。这里是直白的实现：
 * token原样使用，签名为按键排序的参数串的md5，启动标记为开机时刻，更新标记为系统构建时间
 */
public class EncryptUtil {

    private static final EncryptUtil INSTANCE = new EncryptUtil();

    public static EncryptUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 点击/曝光token：原样返回
     */
    public String handleToken(String token) {
        return token;
    }

    /**
     * 请求签名：前count对参数按键排序，拼成k=v&k=v后取md5
     */
    public String getSignature(Context context, String[] keys, String[] values, int count) {
        // TreeMap orders pairs by key and keeps the last value for a repeated key; the loop stops
        // at the shortest of count, keys and values, e.g. count 5 with 3 keys uses 3 pairs.
        TreeMap<String, String> sorted = new TreeMap<>();
        for (int i = 0; i < count && i < keys.length && i < values.length; i++) {
            sorted.put(keys[i], values[i]);
        }
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return CacheKeys.hash(sb.toString());
    }

    /**
     * 启动标记：本次开机的时刻（秒）
     */
    public String getBootMark() {
        // Wall-clock time minus time since boot gives the boot instant, e.g. (1,000,000,000 ms -
        // 400,000 ms) / 1000 = 999,600 s.
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    /**
     * 更新标记：系统构建时间（秒）
     */
    public String getUpdateMark() {
        // Build.TIME is in milliseconds; integer division drops the sub-second part.
        return String.valueOf(Build.TIME / 1000);
    }
}
