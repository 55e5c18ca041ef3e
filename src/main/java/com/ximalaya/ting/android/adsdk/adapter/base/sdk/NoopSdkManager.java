/*
 * Fallback manager that has no ads: init does nothing, and every splash or native load is answered
 * at once with ERROR_CODE_NO_AD, so callers still get a callback when no real SDK manager could be
 * created.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.sdk;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.ISDKCode;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.external.mediation.IInitParams;

public final class NoopSdkManager extends BaseSdkManager<IInitParams,
        NativeAdBase, AbstractSplashAdapter> {

    @Override
    public String getMediationVersion() {
        return "1.2.7";
    }

    @Override
    public String getAdapterVersion() {
        return "1.2.7";
    }

    @Override
    public int getMediationType() {
        // -1 lies outside the types 1 to 4 that SdkManagerFactory builds, although the factory
        // caches this object under whatever type was requested.
        return -1;
    }

    @Override
    public void init(Context context, IInitParams appInfo, boolean debug) {

    }

    @Override
    public void loadSplashAd(Activity activity, XmSplashAdParams params, ISplashAdLoadListener callback) {
        // reportError ignores a null callback, so a load without a listener finishes silently.
        reportError(ISDKCode.ERROR_CODE_NO_AD, callback);
    }

    @Override
    public void loadNativeAd(Context context, XmLoadAdParams adParams, INativeAdLoadListener adLoadListener) {
        reportError(ISDKCode.ERROR_CODE_NO_AD, adLoadListener);
    }
}
