package com.ximalaya.ting.android.adsdk.external;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;

/**
 * Told how an ad's deep link call went.
 */
public interface IDpCallbackListener {

    void onDpCallback(BaseAdSDKAdapterModel adModel, boolean isDownLoadOpenAdLog);
}
