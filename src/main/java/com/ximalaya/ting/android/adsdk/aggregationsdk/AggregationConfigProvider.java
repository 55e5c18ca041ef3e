package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.adapter.base.sdk.config.InitParams;
import com.ximalaya.ting.android.adsdk.external.IXmAdSDKCustomController;

final class AggregationConfigProvider implements InitParams {
    private final AggregationAdManager manager;

    AggregationConfigProvider(AggregationAdManager manager) {
        this.manager = manager;
    }

    @Override
    public IXmAdSDKCustomController getCustomController() {
        // Uses the controller from the config when one is set. Otherwise a new default controller
        // is created on every call.
        if (manager.config != null && manager.config.getCustomController() != null){
            return manager.config.getCustomController();
        }
        return new AggregationConfigProvider$1(this);
    }

    @Override
    public Object getAppConfig() {
        // Null until the manager's init has stored a config.
        return manager.config;
    }


    @Override
    public String getSdkVersion() {
        return manager.sdkVersion;
    }
}
