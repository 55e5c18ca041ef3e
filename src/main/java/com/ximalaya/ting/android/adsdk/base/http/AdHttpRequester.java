/*
 * Sends ad SDK HTTP calls through the IAdHttpClient held in httpClient and hands results back on
 * the main thread. The public get, post and getWithHeaders methods and the private helpers all
 * call request with a method tag that picks the client call. request runs it on a TaskManager
 * network thread and parses the reply as JSON. A nonzero "ret" becomes onError; otherwise the
 * JsonParser result goes to the callback through a CallbackDispatcher bound to a main-looper
 * Handler. postJsonSync is the blocking form: it returns the reply object or throws, and one
 * shared instance comes from a holder class.
 */
package com.ximalaya.ting.android.adsdk.base.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.IAdHttpClient;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装所有网络请求 {@link IAdHttpClient} 获取结果,然后在主线程回调
 */
public final class AdHttpRequester {

    /**
     * Fallback text for onError when a reply has a nonzero "ret" but no "msg".
     */
    public static final String networkErrorMessage = "网络请求失败";
    /**
     * Shared by every request: the dispatcher posts all callbacks to the main looper, so
     * ResultCallback methods run on the UI thread whichever worker ran the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final CallbackDispatcher dispatcher = new CallbackDispatcher(mainHandler);

    /**
     * request throws while this is null, and postJsonSync logs and returns null instead.
     */
    public IAdHttpClient httpClient;

    private AdHttpRequester() {
    }

    private void setHttpClient(IAdHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * The holder idiom builds the instance once, when RequesterHolder's class is first initialised
     * by this call.
     */
    public static AdHttpRequester getInstance() {
        return RequesterHolder.INSTANCE;
    }

    /**
     * Non-empty params become a JSON object body, e.g. {a=1} is sent as {"a":"1"}; null or empty
     * params send a null body.
     */
    public final <T> void post(String url, Map<String, String> params, ResultCallback<T> callback, JsonParser<T> parser) {
        request(url, params, null, callback, parser, "post");
    }

    /**
     * Params are passed unchanged to the client's get.
     */
    public final <T> void get(String url, Map<String, String> params, ResultCallback<T> callback, JsonParser<T> parser) {
        request(url, params, null, callback, parser, "get");
    }

    /**
     * No callback or parser is passed, so the reply is fetched but nothing is delivered, and
     * errors are posted to runnables that return at once on the null callback.
     */
    public final <T> void getWithHeaders(String url, Map<String, String> headers) {
        request(url, null, headers, null, null, "get_header");
    }

    /**
     * The content travels in the params map under "body", and request removes it again and sends
     * it as the raw gzip body.
     */
    private <T> void postGzip(String url, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("body", content);
        request(url, params, null, null, null, "post_gzip");
    }

    private <T> void postJson(String url, String content, ResultCallback<T> callback, JsonParser<T> parser) {
        Map<String, String> params = new HashMap<>();
        params.put("body", content);
        request(url, params, null, callback, parser, "post_json");
    }

    private <T> void postForm(String url, Map<String, String> headers) {
        request(url, null, headers, null, null, "post_form");
    }

    /**
     * Blocks the caller until postByJson returns; a reply is accepted only when "ret" is 0,
     * otherwise the server's "msg" or a default text is thrown as a RuntimeException.
     */
    public final <T> JSONObject postJsonSync(String url, Map<String, String> params) throws Exception {
        if (httpClient == null) {
            AdLogger.log(new RuntimeException("需要设置httpClient"));
            return null;
        }

        if ("post_async".equals("post_async")) {
            String json = null;
            if (!CollectionUtils.isEmpty(params)) {
                json = new JSONObject(params).toString();
            }
            // Here a missing "ret" reads as -1, so unlike request a reply without "ret" counts as
            // failure.
            JSONObject jsonObject = new JSONObject(httpClient.postByJson(url, json));
            if (jsonObject.optInt("ret", -1) == 0) {
                return jsonObject;
            } else {
                String msg = jsonObject.optString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = "服务端错误";
                }
                throw new RuntimeException(msg);
            }
        } else {
            return null;
        }
    }

    /**
     * Same reply rules as postJsonSync, but only the "post_async" tag sends anything; every other
     * tag returns null.
     */
    private <T> JSONObject executeSync(String url, Map<String, String> params, String method) throws Exception {
        if (httpClient == null) {
            AdLogger.log(new RuntimeException("需要设置httpClient"));
            return null;
        }

        if ("post_async".equals(method)) {
            String json = null;
            if (!CollectionUtils.isEmpty(params)) {
                json = new JSONObject(params).toString();
            }
            JSONObject jsonObject = new JSONObject(httpClient.postByJson(url, json));
            if (jsonObject.optInt("ret", -1) == 0) {
                return jsonObject;
            } else {
                String msg = jsonObject.optString("msg");
                if (TextUtils.isEmpty(msg)) {
                    msg = "服务端错误";
                }
                throw new RuntimeException(msg);
            }
        } else {
            return null;
        }
    }

    /**
     * Only the missing-client check runs on the caller's thread; everything else happens later on
     * a network thread and reaches the caller only through callback.
     */
    public final <T> void request(final String url, final Map<String, String> params, final Map<String, String> headers, final ResultCallback<T> callback, final JsonParser<T> parser, final String method) {
        if (httpClient == null) {
            throw new RuntimeException("需要设置httpClient");
        }


        TaskManager.getInstance().runNetworkRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = null;

                    // An unknown tag leaves json null, so new JSONObject below throws and the
                    // caller gets error 603.
                    if ("get".equals(method)) {
                        json = httpClient.get(url, params);
                    } else if ("post".equals(method)) {
                        if (!CollectionUtils.isEmpty(params)) {
                            json = new JSONObject(params).toString();
                        }
                        json = httpClient.postByJson(url, json);
                    } else if ("get_header".equals(method)) {
                        json = httpClient.get(url, params, headers);
                    } else if ("post_gzip".equals(method)) {
                        // Takes out the entry that postGzip built, so the content is sent as the
                        // body rather than as a parameter.
                        String body = params.remove("body");
                        json = httpClient.postByJsonAndGzip(url, body);
                    } else if ("post_form".equals(method)) {
                        json = httpClient.postFormBody(url, params, headers);
                    } else if ("post_json".equals(method)) {
                        String body = params.remove("body");
                        json = httpClient.postByJson(url, body);
                    }

                    // The raw text reaches a StringParser before JSON parsing, so it is seen even
                    // when parsing then fails.
                    if (!TextUtils.isEmpty(json) && parser != null && parser instanceof StringParser) {
                        ((StringParser) parser).onRawString(json);
                    }

                    final JSONObject jsonObject = new JSONObject(json);
                    int ret = jsonObject.optInt("ret", -1);
                    // Only an explicit nonzero "ret" is an error: {"ret":0} and {"data":1} both go
                    // on to the parser, while {"ret":5,"msg":"x"} gives onError(5, "x").
                    if (jsonObject.has("ret") && ret != 0) {
                        dispatcher.postError(ret, jsonObject.optString("msg", networkErrorMessage), callback);
                        return;
                    }
                    // With no parser a good reply delivers nothing, neither onSuccess nor onError.
                    if (parser != null) {
                        T t = parser.parse(jsonObject);
                        // parse ran on this worker thread; only the callback itself moves to the
                        // main thread.
                        dispatcher.executor.execute(new CallbackDispatcher.ResultRunnable<>(t, callback));
                    }
                } catch (Exception e) {
                    // Null pointer errors log the url, JSON errors log nothing and the rest print
                    // a stack trace; all reach the callback as code 603 with the exception
                    // message, which may be null.
                    if (e instanceof NullPointerException) {
                        AdLogger.log("response null " + url);
                    } else if (!(e instanceof JSONException)) {
                        e.printStackTrace();
                    }
                    dispatcher.postError(603, e.getMessage(), callback);
                }

            }
        });
    }

    private InputStream download(String url) throws Exception {
        if (httpClient == null) {
            throw new RuntimeException("需要设置httpClient");
        }
        return httpClient.download(url);
    }

    static final class RequesterHolder {
        private static final AdHttpRequester INSTANCE = new AdHttpRequester();

        private RequesterHolder() {
        }
    }
}
