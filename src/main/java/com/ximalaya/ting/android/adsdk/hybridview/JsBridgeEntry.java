/*
 * Each call from the page's JavaScript arrives off the main thread and is posted to the main
 * looper. execute then registers the APIs once per process, looks up the registry for the service
 * and hands it the action with parsed JSON arguments. Results and errors come back through answer,
 * which builds a script and runs it in the web view. A missing registry, malformed JSON and
 * exceptions thrown by the registry all end as code -1 with the throwable's message.
 */
package com.ximalaya.ting.android.adsdk.hybridview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ximalaya.ting.android.adsdk.hybridview.exception.JsApiException;
import com.ximalaya.ting.android.adsdk.hybridview.provider.AbilityRegistry;
import com.ximalaya.ting.android.adsdk.hybridview.provider.JsCommand;
import com.ximalaya.ting.android.adsdk.hybridview.provider.ProviderManager;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;

/**
 * The page side of the JS bridge, added to a hybrid page's web view as window.AdJsBridge.
 * call(service, action, paramsJson, callbackId) runs, on the main thread, the command the
 * registries of ProviderManager hold under service and action (the registrar class
 * HybridViewManager.jsBridgeClass is created on first use), and answers the page with
 * window.AdJsBridge.onResult(callbackId, {code, msg, data}).
 */
public final class JsBridgeEntry {
    public static final String NAME = "AdJsBridge";
    /**
     * Static, and set only after the registrar's constructor succeeds, so a failed attempt is
     * retried on the next call.
     */
    private static boolean apisRegistered;

    private final HybridView hybridView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridgeEntry(HybridView hybridView) {
        this.hybridView = hybridView;
    }

    @JavascriptInterface
    public void call(final String service, final String action, final String params, final String callbackId) {
        // Methods marked @JavascriptInterface run on a WebView background thread; the work is
        // moved to the main thread, where the web view is touched.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                execute(service, action, params, callbackId);
            }
        });
    }

    private void execute(String service, String action, String params, final String callbackId) {
        // Runs on every call but does nothing after the first success or while jsBridgeClass is
        // null.
        registerApis();
        JsCommand.Callback2 callback = new JsCommand.Callback2() {
            @Override
            protected void onResult(JsResult result) {
                answer(callbackId, result);
            }
        };
        try {
            AbilityRegistry provider = ProviderManager.Holder.INSTANCE.getProvider(service);
            if (provider == null) {
                throw new JsApiException(service, action);
            }
            // Null or empty params become an empty object; malformed JSON throws JSONException and
            // is answered with -1.
            JSONObject args = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            provider.execute(hybridView, action, args, callbackId, callback);
        } catch (Throwable throwable) {
            // String.valueOf turns a null message into the text "null", e.g. for an exception
            // thrown without a message.
            answer(callbackId, JsResult.create(-1L, String.valueOf(throwable.getMessage())));
        }
    }

    private void answer(String callbackId, JsResult result) {
        WebViewWrapper webView = hybridView.getWebView();
        // Without a web view the answer is dropped.
        if (webView == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", result.code);
            answer.put("msg", result.msg);
            // JSONObject.NULL keeps the "data" key as JSON null; putting a plain null would remove
            // the key.
            answer.put("data", result.data == null ? JSONObject.NULL : result.data);
        } catch (JSONException ignored) {
        }
        // quote escapes the id into a JS string literal. Example: id "cb1" with a success result
        // gives window.AdJsBridge.onResult("cb1",{"code":0,"msg":"success","data":null}).
        webView.executeScript("window." + NAME + ".onResult(" + JSONObject.quote(callbackId) + "," + answer + ")");
    }

    /** The registrar registers the JS API modules in its constructor. */
    private static synchronized void registerApis() {
        Class<? extends JsApiRegistrar> registrar = HybridViewManager.HybridViewManagerHolder.getInstance().jsBridgeClass;
        if (apisRegistered || registrar == null) {
            return;
        }
        try {
            Constructor<? extends JsApiRegistrar> constructor = registrar.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used; a class without one
            // throws, the trace is printed and the flag stays false.
            constructor.setAccessible(true);
            constructor.newInstance();
            apisRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
