package com.ximalaya.ting.android.adsdk.click.deeplink;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.click.DpCallbackManager;

/**
 * Records whether an ad's deep link opened; a success is passed on to the registered deep-link
 * callbacks (InnerHelper.registerDpCallbackListener).
 */
public final class DeepLinkResultRecorder {
    private static final DeepLinkResultRecorder INSTANCE = new DeepLinkResultRecorder();

    private DeepLinkResultRecorder() {
    }

    public static DeepLinkResultRecorder getInstance() {
        return INSTANCE;
    }

    public void record(AdSDKAdapterModel model, boolean success) {
        AdLogger.log("deep link " + (success ? "opened" : "failed") + " " + model);
        if (success && model != null) {
            DpCallbackManager.InstanceHolder.getInstance().notifyDpCallback(model, false);
        }
    }
}
