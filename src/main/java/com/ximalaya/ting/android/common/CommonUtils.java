/*
 * Utility helpers: gzipEncode writes a two-byte tag ahead of the text inside one gzip stream.
 * toJson2 flattens an event pack, plus any subclass fields, into a JSON object with Gson.
 * trimToThreeSegments shortens dotted version strings. The debug helpers combine the app's
 * debuggable manifest flag with a caller switch held in the static debugEnabled.
 */
package com.ximalaya.ting.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmutil.app.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

public class CommonUtils {

    /**
     * Returns null for null or empty content. Otherwise it returns the gzip bytes of the tag
     * followed by the content, encoded with the named charset. On IOException the stack trace is
     * printed and the bytes written so far are returned.
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public static byte[] gzipEncode(String content, short tag1, String encode) {
        if (content == null || content.length() == 0)
            return null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(os);
            byte[] tag = new byte[2];
            // Builds the tag low byte first, so tag1 = 0x0102 gives {0x02, 0x01}.
            tag[0] = (byte) (tag1 & 0xFF);
            tag[1] = (byte) ((tag1 >> 8) & 0xFF);
            // On a big-endian host the two bytes are reversed, so 0x0102 is written as {0x01,
            // 0x02}, which matches the host's byte order.
            if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
                byte[] tag2 = new byte[2];
                for (int i = 0; i < tag2.length; i++)
                    tag2[i] = tag[tag.length - 1 - i];
                tag = tag2;
            }
            gzip.write(tag);
            gzip.flush();
            gzip.write(content.getBytes(encode));
            gzip.flush();
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return os.toByteArray();
    }

    public static String getPackageName2() {
        return AppContextHolder.getContext().getPackageName();
    }

    /**
     * Starts from toMap(). For subclasses only, it then adds each field declared on the runtime
     * class itself, including static ones but not inherited ones, named through
     * EventPack.fieldNames when a mapping exists. These values replace any toMap entry with the
     * same key. A Gson failure yields "".
     */
    public static String toJson2(EventPack mEventPack) throws IllegalAccessException {
        Field[] fields = mEventPack.getClass().getDeclaredFields();
        HashMap<String, Object> map = new HashMap<>(30);
        map.putAll(mEventPack.toMap());
        if (mEventPack.getClass() != EventPack.class) {
            for (Field f : fields) {
                f.setAccessible(true);
                String rename = EventPack.fieldNames.get(f.getName());
                if (rename == null)
                    rename = f.getName();
                map.put(rename, f.get(mEventPack));
            }
        }
        try {
            return new Gson().toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String trimToThreeSegments(String appVersion) {
        if (TextUtils.isEmpty(appVersion)) return "";
        String[] segArr = appVersion.split("\\.");
        if (segArr == null || segArr.length <= 3) {
            return appVersion;
        }
        StringBuilder targetVersion = null;
        for (int i = 0; i < 3; i++) {
            if (targetVersion == null) targetVersion = new StringBuilder(segArr[i]);
            else targetVersion.append(".").append(segArr[i]);
        }
        return targetVersion != null ? targetVersion.toString() : appVersion;
    }

    public static boolean debugEnabled;

    public static void setDebugEnabled(Context context, boolean debug) {
        // debugEnabled becomes true only when the app is debuggable and debug is requested.
        debugEnabled = isDebuggable(context) && debug;
    }

    /**
     * Any exception, such as one from a null context, yields false.
     */
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored) {
        }
        return false;
    }
}
