/*
 * Exposes AggregationAdManager's fields through InitParams for the underlying SDK manager. Each
 * getter reads the manager when it is called, so values set after construction are seen.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.config.InitParams;
import com.ximalaya.ting.android.adsdk.external.IXmAdSDKCustomController;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;

final class AggregationConfigProvider implements InitParams {
    private final AggregationAdManager manager;

    AggregationConfigProvider(AggregationAdManager manager) {
        this.manager = manager;
    }

    @Override
    public IXmAdSDKCustomController getCustomController() {
        // A controller in the SDK config takes precedence; otherwise the one from XmAdSdk is
        // returned.
        if (manager.config != null && manager.config.getCustomController() != null){
            return manager.config.getCustomController();
        }
        return XmAdSdk.InstanceHolder.get().getCustomController();
    }

    @Override
    public SDKConfig getSdkConfig() {
        return manager.config;
    }

    @Override
    public String getAppId() {
        return manager.config != null ? manager.config.getAppId() : null;
    }


    @Override
    public String getSdkVersion() {
        return manager.sdkVersion;
    }
}
