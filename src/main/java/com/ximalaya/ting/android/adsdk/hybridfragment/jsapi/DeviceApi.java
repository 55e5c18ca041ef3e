package com.ximalaya.ting.android.adsdk.hybridfragment.jsapi;

import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.hybridview.JsResult;
import com.ximalaya.ting.android.adsdk.hybridview.provider.AuthorizedRegistry;
import com.ximalaya.ting.android.adsdk.hybridview.provider.JsCommand;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS API module for device calls, registered by JsBridgeProvider; its commands run only for pages
 * whose JS-SDK config grants them. getNetworkType answers the phone's network type
 * ({networkType: "wifi" | "4g" | ... | "no_network"}).
 */
public class DeviceApi extends AuthorizedRegistry {
    public DeviceApi() {
        register("getNetworkType", new JsCommand() {
            @Override
            public void attach(HybridView webView, JSONObject params, Callback2 callback, String callbackId) {
                super.attach(webView, params, callback, callbackId);
                NetworkType.NetworkCategory type = NetworkType.getNetworkType(webView.getAttachContext());
                JSONObject data = new JSONObject();
                try {
                    data.put("networkType", type == null ? "" : type.label);
                } catch (JSONException ignored) {
                }
                callback.deliver(new JsResult(0L, "success", data));
            }
        });
    }
}
