package com.ximalaya.ting.android.adsdk.hybridfragment.jsapi;

import com.ximalaya.ting.android.adsdk.hybridview.provider.AuthorizedRegistry;

/**
 * JS API module for device calls, registered by JsBridgeProvider; its commands run only for pages
 * whose JS-SDK config grants them. No command of this module is called by the ad pages, so none
 * is registered.
 */
public class DeviceApi extends AuthorizedRegistry {
    public DeviceApi() {
    }
}
