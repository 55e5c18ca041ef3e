/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   answer of BaseCall.doAsync (on the HTTP worker thread; the callee reads and closes the response). */
package com.ximalaya.ting.android.opensdk.httputil;

import okhttp3.Response;

public interface IHttpCallBack {
    void onResponse(Response response);

    void onFailure(int code, String message);
}
