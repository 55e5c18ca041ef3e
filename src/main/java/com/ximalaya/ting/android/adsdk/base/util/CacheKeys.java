/*
 * Turns a string into a lowercase hex MD5 digest for use as a cache key or a signature; toKey and
 * generateKey are aliases of hash.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import java.security.MessageDigest;

/**
 * 缓存key：地址的md5
 */
public class CacheKeys {

    public static String hash(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal String.hashCode is returned instead, so
            // keys then have a different format.
            return String.valueOf(s.hashCode());
        }
    }

    public static String toKey(String url) {
        return hash(url);
    }

    public static String generateKey(String url) {
        return hash(url);
    }
}
