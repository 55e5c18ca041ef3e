/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   turns a response body into an object of the given type (Gson). */
package com.ximalaya.ting.android.opensdk.httputil;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class BaseResponse {
    private static final Gson GSON = new Gson();

    public static <T> T getResponseBodyStringToObject(Type type, String body) {
        return GSON.fromJson(body, type);
    }
}
