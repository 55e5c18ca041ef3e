/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   keeps the signed-in user's access token (token, refresh token, expiry, uid; for a sign-in through the host app's
   own account also its code and parameter) in the SDK's SharedPreferences. CommonRequest sends the token with
   every request (parameter access_token). loginOut revokes it on the content server, then forgets it. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;

import java.util.HashMap;
import java.util.Map;

public class AccessTokenManager {
    private static final String FILE_NAME = "xm_opensdk_token";
    private static AccessTokenManager instance;

    /** The SDK context the kept token was read for (each application has its own store). */
    private Context loadedFor;
    private String token;
    private String refreshToken;
    private long expiresAt;
    private String uid;
    private boolean thirdToken;
    private String thirdPartyCode;
    private String thirdPartyParam;

    public static synchronized AccessTokenManager getInstanse() {
        if (instance == null) instance = new AccessTokenManager();
        return instance;
    }

    /** Whether the current token came from a sign-in through the host app's own account. */
    public static boolean isThirdToken() {
        AccessTokenManager m = getInstanse();
        synchronized (m) {
            m.load();
            return m.thirdToken;
        }
    }

    /** A token is kept and has not expired. */
    public synchronized boolean hasLogin() {
        load();
        return !TextUtils.isEmpty(token) && (expiresAt == 0 || expiresAt > System.currentTimeMillis());
    }

    /** The access token ("" when signed out). */
    public synchronized String getAccessToken() {
        load();
        return token == null ? "" : token;
    }

    public synchronized String getUid() {
        load();
        return uid == null ? "" : uid;
    }

    public synchronized XmlyAuth2AccessToken getTokenModel() {
        load();
        return new XmlyAuth2AccessToken(token, refreshToken, expiresAt, uid);
    }

    public synchronized void setAccessTokenAndUid(String token, String refreshToken, long expiresAt, String uid) {
        load();
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.uid = uid;
        this.thirdToken = false;
        this.thirdPartyCode = null;
        this.thirdPartyParam = null;
        save();
    }

    public synchronized void setAccessTokenAndUidByThirdType(String token, long expiresAt, String thirdPartyCode,
                                                             String thirdPartyParam) {
        load();
        this.token = token;
        this.refreshToken = null;
        this.expiresAt = expiresAt;
        this.uid = null;
        this.thirdToken = true;
        this.thirdPartyCode = thirdPartyCode;
        this.thirdPartyParam = thirdPartyParam;
        save();
    }

    /** Revokes the token on the server (POST /oauth2/revoke_token), then forgets it; signed out already = success. */
    public void loginOut(final ILoginOutCallBack callBack) {
        final String current = getAccessToken();
        if (current.isEmpty()) {
            clear();
            if (callBack != null) new Handler(Looper.getMainLooper()).post(callBack::onSuccess);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", current);
        CommonRequest.basePostRequest("/oauth2/revoke_token", params, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                clear();
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) callBack.onFail(code, message);
            }
        }, body -> body);
    }

    private synchronized void clear() {
        token = null;
        refreshToken = null;
        expiresAt = 0;
        uid = null;
        thirdToken = false;
        thirdPartyCode = null;
        thirdPartyParam = null;
        save();
    }

    private SharedPreferences prefs() {
        Context c = CommonRequest.getInstanse().getContext();
        return c == null ? null : c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Reads the kept token once the SDK has a context (before that it lives in memory only). */
    private void load() {
        Context c = CommonRequest.getInstanse().getContext();
        if (c == null || c == loadedFor) return;
        boolean first = loadedFor == null;
        loadedFor = c;
        if (first && token != null) { // set before the SDK had a context: keep it
            save();
            return;
        }
        SharedPreferences sp = prefs();
        token = sp.getString("access_token", null);
        refreshToken = sp.getString("refresh_token", null);
        expiresAt = sp.getLong("expires_at", 0);
        uid = sp.getString("uid", null);
        thirdToken = sp.getBoolean("third", false);
        thirdPartyCode = sp.getString("third_code", null);
        thirdPartyParam = sp.getString("third_param", null);
    }

    private void save() {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        sp.edit()
                .putString("access_token", token)
                .putString("refresh_token", refreshToken)
                .putLong("expires_at", expiresAt)
                .putString("uid", uid)
                .putBoolean("third", thirdToken)
                .putString("third_code", thirdPartyCode)
                .putString("third_param", thirdPartyParam)
                .apply();
    }
}
