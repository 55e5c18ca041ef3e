/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the SDK's shared OkHttp client for plain requests (e.g. ad statistics pings). */
package com.ximalaya.ting.android.opensdk.httputil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseCall {
    /** Code given to IHttpCallBack.onFailure when the request could not be made. */
    public static final int ERROR_NETWORK = -1;
    private static BaseCall instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized BaseCall getInstanse() {
        if (instance == null) instance = new BaseCall();
        return instance;
    }

    /** Sends the request in the background; any HTTP answer goes to onResponse, a failed exchange to onFailure. */
    public void doAsync(Request request, final IHttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) callBack.onFailure(ERROR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callBack != null) callBack.onResponse(response);
                else response.close();
            }
        });
    }
}
