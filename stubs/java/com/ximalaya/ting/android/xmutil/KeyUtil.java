/* Stand-in for com.ximalaya.ting.android.xmutil.KeyUtil (the audio platform's xmutil library, which no registry
   serves): getKey(String) turns a url into a stable key, the hex MD5 of its UTF-8 bytes. */
package com.ximalaya.ting.android.xmutil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyUtil {

    private KeyUtil() {
    }

    /**
     * @return the lower-case hex MD5 of value, or null for null
     */
    public static String getKey(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
