/* Stand-in for the audio platform's sign-in SDK (com.ximalaya.ting.android.opensdk.auth), which no registry serves.
   A PLAIN stand-in, no real security: authorizeWeb asks the content stand-in server's small OAuth endpoint
   (POST /oauth2/authorize) for a token of one of the users of its data file — the one named by the system
   property "xm.user" (its user name), else the data file's default user — instead of showing the platform's
   sign-in page. authorizeByThird asks POST /oauth2/third_authorize for the account tied to the host's own user id
   (loginApi); the server makes one for an id it does not know. The token's fields reach the listener's onComplete
   as the Bundle XmlyAuth2AccessToken.parseAccessToken reads (main thread); a refusal reaches onXmlyException. */
package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

public class XmlySsoHandler {
    /** System property: user name (of the content server's data file) that the web sign-in signs in. */
    public static final String USER_PROPERTY = "xm.user";

    private final Activity activity;
    private final XmlyAuthInfo authInfo;

    public XmlySsoHandler(Activity activity, XmlyAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Web sign-in (see the class comment). */
    public void authorizeWeb(IXmlyAuthListener listener) {
        Map<String, String> params = baseParams();
        String user = System.getProperty(USER_PROPERTY);
        if (user != null && !user.trim().isEmpty()) params.put("username", user.trim());
        request("/oauth2/authorize", params, listener);
    }

    /** Sign-in with the host app's own account: loginApi is the host's user id, packageName its parameter. */
    public void authorizeByThird(String loginApi, String packageName, IXmlyAuthListener listener) {
        Map<String, String> params = baseParams();
        params.put("third_uid", loginApi == null ? "" : loginApi);
        params.put("third_param", packageName == null ? "" : packageName);
        request("/oauth2/third_authorize", params, listener);
    }

    /** The stand-in starts no activity for a result, so there is nothing to hand on here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> baseParams() {
        Map<String, String> p = new HashMap<>();
        if (authInfo != null) {
            p.put("client_id", authInfo.getAppKey());
            p.put("pack_id", authInfo.getPackId());
            if (authInfo.getRedirectUri() != null) p.put("redirect_uri", authInfo.getRedirectUri());
            if (authInfo.getScope() != null) p.put("scope", authInfo.getScope());
        }
        String deviceId = CommonRequest.getInstanse().getDeviceId();
        if (deviceId != null) p.put("device_id", deviceId);
        return p;
    }

    private void request(String path, Map<String, String> params, final IXmlyAuthListener listener) {
        if (listener == null) return;
        if (authInfo == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onXmlyException(new XmlyException("no auth info (app key / pack id missing)")));
            return;
        }
        CommonRequest.basePostRequest(path, params, new IDataCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle values) {
                Context c = activity != null ? activity : authInfo.getContext();
                AccessTokenKeeper.writeAccessToken(c, XmlyAuth2AccessToken.parseAccessToken(values));
                listener.onComplete(values);
            }

            @Override
            public void onError(int code, String message) {
                listener.onXmlyException(new XmlyException(code + ": " + message));
            }
        }, body -> {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            Bundle b = new Bundle();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonPrimitive()) b.putString(e.getKey(), e.getValue().getAsString());
            }
            return b;
        });
    }
}
