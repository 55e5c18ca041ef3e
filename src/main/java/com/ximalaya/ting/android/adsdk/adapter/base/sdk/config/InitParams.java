package com.ximalaya.ting.android.adsdk.adapter.base.sdk.config;

import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.external.mediation.IInitParams;

/**
 * Init parameters of the own ad SDK (mediation type 3), handed to SdkAdapter.init.
 */
public interface InitParams extends IInitParams {

    String getAppId();

    SDKConfig getSdkConfig();

    String getSdkVersion();
}
