/*
 * Gives WebView JavaScript two named actions: opening an album page and getting a fresh access
 * token. getSupportApiList tells the page which type strings are accepted. The two-argument
 * eventTrigger handles "link.album". The one-argument form handles "access.token.refresh" and
 * returns a JSON string built from requestRefreshedToken. That method posts the stored refresh
 * token to the OAuth endpoint and returns the new access token, or an empty string on any failure.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Read once at class initialisation and sent as redirect_uri in the refresh form.
     */
    public static String redirectUri = XmUISdk.redirectUri;
    @JavascriptInterface
    public String getSupportApiList() {
        // Must list the same type strings that the two eventTrigger overloads check for.
        return "[\"link.album\",\"access.token.refresh\"]";
    }

    @JavascriptInterface
    public void eventTrigger(String type, String bizParams) {
        if (type.equals("link.album")) {
            try {
                JSONObject jsonObject = new JSONObject(bizParams);
                // optInt gives 0 when albumId is missing or not a number, so such input opens
                // album 0. Malformed JSON is printed and the call does nothing.
                int albumId = jsonObject.optInt("albumId");
                AlbumPurchaseHelper.openAlbumPage(albumId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public String eventTrigger(String type) {
        Log.e("eventTrigger", type);
        // Runs on the thread WebView uses for bridge calls and blocks it until the refresh request
        // returns. An empty token becomes code 0 with empty data, and so does an exception from
        // CommonRequest. Types other than this one get back a plain, non-JSON text.
        if (type.equals("access.token.refresh")) {
            String result = null;
            try {
                String token = requestRefreshedToken();
                if (!TextUtils.isEmpty(token)) {
                    result = "{ \"code\": 1, \"msg\": \" success\", \"data\": \"" + token + "\" }";
                    return result;
                } else {
                    result = "{ \"code\": 0, \"msg\": \" failed\", \"data\": \"\" }";
                    return result;
                }
            } catch (XimalayaException e) {
                e.printStackTrace();
                result = "{ \"code\": 0, \"msg\": \" failed\", \"data\": \"\" }";
                return result;
            }
        } else {
            return "未知type";
        }
    }

    private String requestRefreshedToken() throws XimalayaException {
        if (AccessTokenManager.getInstanse().hasLogin()) {
            // With redirects turned off, a 3xx reply counts as unsuccessful, so the method returns
            // an empty string instead of following it.
            OkHttpClient client = new OkHttpClient().newBuilder().followRedirects(false).build();
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("grant_type", "refresh_token");
            builder.add("refresh_token", AccessTokenManager.getInstanse().getTokenModel().getRefreshToken());
            builder.add("client_id", CommonRequest.getInstanse().getAppKey());
            builder.add("device_id", CommonRequest.getInstanse().getDeviceId());
            builder.add("client_os_type", "2");
            builder.add("pack_id", CommonRequest.getInstanse().getPackId());
            builder.add("uid", AccessTokenManager.getInstanse().getUid());
            builder.add("redirect_uri", redirectUri);
            FormBody body = builder.build();
            // The fixed endpoint is passed through CommonRequest.toServerUrl before use.
            Request request = new Request.Builder().url(CommonRequest.toServerUrl("https://api.ximalaya.com/oauth2/refresh_token")).post(body).build();
            // try-with-resources closes the response on every path. A non-2xx status, a missing
            // body, invalid JSON or an IOException all end in an empty string, and optString also
            // gives an empty string when access_token is absent.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    String responseString = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        return jsonObject.optString("access_token");
                    } catch (JSONException e) {
                        return "";
                    }

                }
            } catch (IOException e) {
                return "";
            }
        }

        // Also reached when no user is logged in, so the caller reports failure without any
        // network call.
        return "";
    }

}
