/*
 * Adapts XmHttpRequest to OkHttp. HttpUtils.buildRequest combines the request with headers from
 * the ICommonHeaderHandler into an okhttp3 Request, and the public requestSync(Request, ...)
 * overload executes it on the held OkHttpClient. The result comes back either as a body string or
 * as an XmHttpResponse. requestAsync runs the same synchronous path on a TaskManager network task
 * and calls back on the UI thread unless the callback implements IHttpClientCallbackOnThread.
 * setOkHttpClient must supply a client before any request, because requestSync dereferences the
 * field.
 */
package com.ximalaya.ting.android.adsdk.bridge.httpclient;

import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class XmOkHttpClient implements IXmHttpClientService {


    /**
     * This is the one client behind every call; setOkHttpClient replaces it, including from
     * requestSync when custom timeouts are given.
     */
    OkHttpClient okHttpClient;

    /**
     * It takes Object so callers need no OkHttp type; anything that is not an OkHttpClient,
     * including null, leaves the current client in place.
     */
    public void setOkHttpClient(Object okHttpClient) {
        if (okHttpClient instanceof OkHttpClient) {
            this.okHttpClient = ((OkHttpClient) okHttpClient);
        }
    }

    /**
     * Passed to HttpUtils.buildRequest for every request built here.
     */
    private final ICommonHeaderHandler headerHandler;

    public XmOkHttpClient(ICommonHeaderHandler headerHandler) {
        this.headerHandler = headerHandler;
    }

    @Override
    public String requestStringResult(XmHttpRequest xmHttpRequest) throws Exception {
        // A non-2xx status yields null rather than an exception, and the finally block closes the
        // response on every path, including when string() throws.
        Response response = null;
        try {
            final Request request = HttpUtils.buildRequest(xmHttpRequest, headerHandler);
            response = requestSync(request, xmHttpRequest.getConnectTimeout(), xmHttpRequest.getReadTimeout(), xmHttpRequest.getWriteTimeout());
            if (!response.isSuccessful()) {
                return null;
            }
            // The whole body is read into a String while the response is still open, since closing
            // first would leave nothing to read.
            return response.body().string();
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }


    @Override
    public XmHttpResponse requestSync(XmHttpRequest xmHttpRequest) throws Exception {
        // Unlike requestStringResult, this does not close the response, because its body stream is
        // handed on inside the XmHttpResponse.
        final Request request = HttpUtils.buildRequest(xmHttpRequest, headerHandler);
        Response response = requestSync(request, xmHttpRequest.getConnectTimeout(), xmHttpRequest.getReadTimeout(), xmHttpRequest.getWriteTimeout());
        final Headers headers = response.headers();
        final int size = headers.size();
        // Headers are copied by index, and a name repeated in the response keeps only its last
        // value because HashMap.put overwrites.
        final Map<String,String> headerMap = new HashMap<>();
        if (size > 0){
            for (int i = 0; i < size; i++) {
                headerMap.put(headers.name(i), headers.value(i));
            }
        }
        final ResponseBody body = response.body();
        // contentLength is narrowed from long to int; OkHttp reports -1 for an unknown length, and
        // that passes through unchanged.
        if (body != null)
        return new XmHttpResponse(xmHttpRequest, response.code(),headerMap,(int) body.contentLength(), body.byteStream());
        return new XmHttpResponse(xmHttpRequest, response.code(),headerMap);
    }

    /**
     * Repeats the steps of requestSync(XmHttpRequest) but declares only IOException.
     */
    private XmHttpResponse execute2(XmHttpRequest xmHttpRequest) throws IOException {
        final Request request = HttpUtils.buildRequest(xmHttpRequest, headerHandler);
        Response response = requestSync(request, xmHttpRequest.getConnectTimeout(),xmHttpRequest.getReadTimeout(), xmHttpRequest.getWriteTimeout());
        final Headers headers = response.headers();
        final int size = headers.size();
        final Map<String,String> headerMap = new HashMap<>();
        if (size > 0){
            for (int i = 0; i < size; i++) {
                headerMap.put(headers.name(i), headers.value(i));
            }
        }
        final ResponseBody body = response.body();
        if (body != null)
            return new XmHttpResponse(xmHttpRequest, response.code(),headerMap,(int) body.contentLength(), body.byteStream());
        return new XmHttpResponse(xmHttpRequest, response.code(),headerMap);
    }

    /**
     * A null Request returns null without starting a call.
     */
    public Response requestSync(Request request, int connectTimeoutS, int readTimeoutS, int writeTimeoutS) throws IOException {

        if (request == null) {
            return null;
        }
        OkHttpClient preClient = okHttpClient;
        // If any one timeout differs from the default, a derived client is built with all three
        // set, e.g. read 30 with the others at the default still sets connect and write explicitly
        // to the default.
        if (connectTimeoutS != HttpConfig.DEFAULT_TIMEOUT || readTimeoutS != HttpConfig.DEFAULT_TIMEOUT || writeTimeoutS != HttpConfig.DEFAULT_TIMEOUT){
            //定义了超时时长，需要重新创建okHttpClient对象
            OkHttpClient.Builder builder = preClient.newBuilder();
            builder.connectTimeout(connectTimeoutS, TimeUnit.SECONDS);
            builder.readTimeout(readTimeoutS, TimeUnit.SECONDS);
            builder.writeTimeout(writeTimeoutS, TimeUnit.SECONDS);
            preClient = builder.build();
            // The derived client replaces the stored one, so later requests that keep the default
            // timeouts run with these timeouts.
            setOkHttpClient(preClient);
        }
        // execute() blocks the calling thread until a response arrives or an IOException is
        // thrown.
        return preClient.newCall(request).execute();
    }

    @Override
    public void requestAsync(final XmHttpRequest xmHttpRequest, final IHttpClientCallback callback) throws Exception {
        // buildRequest here only detects a null request; in that case onFailure fires at once on
        // the calling thread, and the network task is still queued below.
        if (HttpUtils.buildRequest(xmHttpRequest, headerHandler) == null && callback != null) {
            callback.onFailure(xmHttpRequest, new NullPointerException("xmHttpRequest is null"));
        }
        // The blocking requestSync runs on TaskManager's network executor, off the caller's
        // thread.
        TaskManager.getInstance().runNetworkRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    final XmHttpResponse response = requestSync(xmHttpRequest);
                    if (callback != null) {
                        // Callbacks implementing IHttpClientCallbackOnThread are called directly
                        // on the network thread, and all others are posted to the UI thread.
                        if (!(callback instanceof IHttpClientCallbackOnThread)) {
                            TaskManager.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(response);
                                }
                            });
                        } else {
                            callback.onResponse(response);
                        }
                    }
                }catch (Exception e){
                    // This catches exceptions from requestSync, and from onResponse when it ran on
                    // this thread, and routes them to onFailure under the same thread rule.
                    if (callback == null) {
                        return;
                    }
                    if (!(callback instanceof IHttpClientCallbackOnThread)) {
                        TaskManager.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(xmHttpRequest, e);
                            }
                        });
                    } else {
                        callback.onFailure(xmHttpRequest, e);
                    }
                }
            }
        });
    }

}
