/* Stand-in for the audio platform's sign-in SDK (com.ximalaya.ting.android.opensdk.auth), which no registry serves:
   an access token as the sign-in hands it over. */
package com.ximalaya.ting.android.opensdk.auth.model;

import android.os.Bundle;
import android.text.TextUtils;

public class XmlyAuth2AccessToken {
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_UID = "uid";

    private String token = "";
    private String refreshToken = "";
    private long expiresAt;
    private String uid = "";

    public XmlyAuth2AccessToken() {
    }

    public XmlyAuth2AccessToken(String token, String refreshToken, long expiresAt, String uid) {
        this.token = token == null ? "" : token;
        this.refreshToken = refreshToken == null ? "" : refreshToken;
        this.expiresAt = expiresAt;
        this.uid = uid == null ? "" : uid;
    }

    /** Reads access_token, refresh_token, expires_in (seconds from now) and uid. */
    public static XmlyAuth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) return new XmlyAuth2AccessToken();
        long expiresAt = 0;
        String expiresIn = values.getString(KEY_EXPIRES_IN);
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException ignored) {
                // no usable lifetime: the token counts as expired
            }
        }
        return new XmlyAuth2AccessToken(values.getString(KEY_ACCESS_TOKEN), values.getString(KEY_REFRESH_TOKEN),
                expiresAt, values.getString(KEY_UID));
    }

    /** A token is there and has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresAt > System.currentTimeMillis();
    }

    public String getToken() { return token; }
    public String getRefreshToken() { return refreshToken; }
    /** Expiry time in ms since the epoch. */
    public long getExpiresAt() { return expiresAt; }
    public String getUid() { return uid; }
}
