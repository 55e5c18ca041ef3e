/* Stand-in for the audio platform's sign-in SDK (com.ximalaya.ting.android.opensdk.auth), which no registry serves:
   the sign-in SDK's own copy of the last token it handed over (XmlySsoHandler writes it). */
package com.ximalaya.ting.android.opensdk.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;

public class AccessTokenKeeper {
    private static final String FILE_NAME = "xm_auth_token";

    public static void writeAccessToken(Context context, XmlyAuth2AccessToken token) {
        if (context == null || token == null) return;
        prefs(context).edit()
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_at", token.getExpiresAt())
                .putString("uid", token.getUid())
                .apply();
    }

    public static void clear(Context context) {
        if (context != null) prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
