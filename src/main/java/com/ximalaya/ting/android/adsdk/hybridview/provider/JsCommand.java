/*
 * Base class for native bridge commands. attach binds the command to the page and adds the call's
 * callback to a list kept per page, so cancelPending can silence every outstanding callback of
 * that page. Pages are weak keys, so a page's list is dropped once the page is otherwise
 * unreachable. Callback2 is the result sink: deliver passes results on only while it is active,
 * and deactivation cannot be undone. An override of attach that skips super.attach leaves its
 * callbacks out of cancelPending.
 */
package com.ximalaya.ting.android.adsdk.hybridview.provider;

import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.JsBridge;
import com.ximalaya.ting.android.adsdk.hybridview.JsProvider;
import com.ximalaya.ting.android.adsdk.hybridview.JsResult;

import java.util.LinkedList;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 对{@link JsBridge}的javascript bridge接口的扩展能力基础抽象实现类。
 * <p>jsbridge调用原生bridge能力相关开发，需要扩展本类。</p>
 */
public abstract class JsCommand extends JsBridge.Base implements JsProvider {

    private WeakHashMap<HybridView, LinkedList<Callback2>> callbacks =
            new WeakHashMap<HybridView, LinkedList<Callback2>>();

    public void attach(HybridView webView, JSONObject params, Callback2 callback, String callbackId) {
        webView.bindCommand(this);
        LinkedList<Callback2> callback2List = callbacks.get(webView);
        if (callback2List == null) {
            callback2List = new LinkedList<Callback2>();
            callbacks.put(webView, callback2List);
        }
        // Callbacks pile up per page until cancelPending or release removes the list; a command
        // attached three times on one page holds three callbacks.
        callback2List.add(callback);
    }

    @Deprecated
    private static JsResult defaultResult() {
        return JsResult.empty();
    }

    @Override
    public void cancelPending(HybridView webView) {
        // The list is removed first and every callback in it is then deactivated, so results
        // delivered later by work still in progress are dropped.
        LinkedList<Callback2> callback2List = callbacks.remove(webView);
        if (callback2List != null && callback2List.size() > 0) {
            for (Callback2 callback2 : callback2List) {
                if (callback2 != null) {
                    callback2.deactivate();
                }
            }
        }
    }

    private static boolean isEnabled() {
        return true;
    }

    @Override
    public void release(HybridView webView) {
        // release drops the list without deactivating the callbacks, so a callback still held
        // elsewhere can keep delivering.
        callbacks.remove(webView);
    }

    public static abstract class Callback2 {
        /**
         * Starts true and is cleared only by deactivate; no method sets it back.
         */
        boolean active = true;

        private boolean isActive() {
            return active;
        }

        private void deactivate() {
            active = false;
        }

        /**
         * Deliver result to javascript side while the callback is still active.
         *
         * @param result Result of API call.
         */
        public final void deliver(JsResult result) {
            // On an inactive callback the result is discarded silently and onResult is not called.
            if (active) {
                onResult(result);
            }
        }

        protected abstract void onResult(JsResult result);
    }

}
