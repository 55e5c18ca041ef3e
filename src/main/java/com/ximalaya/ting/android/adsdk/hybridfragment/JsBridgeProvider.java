/*
 * Registers four JavaScript API classes under the bridge namespaces device, util, nav and ui for
 * hybrid pages.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

import com.ximalaya.ting.android.adsdk.hybridfragment.jsapi.DeviceApi;
import com.ximalaya.ting.android.adsdk.hybridfragment.jsapi.NavApi;
import com.ximalaya.ting.android.adsdk.hybridfragment.jsapi.UiApi;
import com.ximalaya.ting.android.adsdk.hybridfragment.jsapi.UtilApi;
import com.ximalaya.ting.android.adsdk.hybridview.JsApiRegistrar;
import com.ximalaya.ting.android.adsdk.hybridview.provider.DefaultProviders;

public class JsBridgeProvider extends DefaultProviders implements JsApiRegistrar {
    /**
     * Private, so no other class can call it; each instance registers all four namespaces on
     * construction.
     */
    private JsBridgeProvider() {
        registerClass("device", DeviceApi.class);
        registerClass("util", UtilApi.class);
        registerClass("nav", NavApi.class);
        registerClass("ui", UiApi.class);
    }
}
