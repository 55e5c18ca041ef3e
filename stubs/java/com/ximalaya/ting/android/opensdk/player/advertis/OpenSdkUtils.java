/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   ad helpers. Show tokens are Base64 of AES/ECB/NoPadding blocks under the stand-in's own key (TOKEN_KEY; an ad
   server for the stand-in encrypts with it); the zero padding is dropped after decryption. */
package com.ximalaya.ting.android.opensdk.player.advertis;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OpenSdkUtils {
    /** The stand-in's 16-byte AES key for show tokens. */
    public static final String TOKEN_KEY = "xm-standin-token";

    public static String AesEcbNopaddingDecrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TOKEN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) end--;
        return new String(plain, 0, end, StandardCharsets.UTF_8);
    }

    public static String getAndroidId(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isEmptyCollects(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
