/*
 * Provides two static helpers: the MD5 hex digest of a file's full contents, read through a
 * read-only memory map, and a check of the app's debuggable flag.
 */
package com.ximalaya.ting.android.adsdk.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class SdkUtils {

    public static String computeMd5(File file) throws Exception {

        MappedByteBuffer byteBuffer = null;
        FileInputStream in = null;
        String md5 = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file from offset 0 to file.length(), and the digest is taken over
            // that mapping in a single update call.
            byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest md5r = MessageDigest.getInstance("MD5");
            md5r.update(byteBuffer);
            // Signum 1 makes the digest a positive number, so toString(16) gives lower-case hex
            // with no minus sign, but it drops leading zeros.
            BigInteger bi = new BigInteger(1, md5r.digest());
            md5 = bi.toString(16);
            // Pads back to 32 hex digits; for example, a digest whose first byte is 0x0a yields 31
            // characters and gets one leading 0.
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
        } catch (Throwable e) {
            // Any failure, including a missing file, is printed and swallowed, so the method
            // returns null instead of throwing despite its throws clause.
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }


    public static boolean isDebuggable(Context context) {
        try {
            int flags = context.getApplicationInfo().flags;
            // True only when the FLAG_DEBUGGABLE bit is set; any exception, such as one from a
            // null context, yields false.
            return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored) {
            return false;
        }
    }

}
