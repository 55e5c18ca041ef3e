/*
 * Contract each ad SDK manager fulfils: it reports an integer type and two version strings, is
 * initialised with its own init-params type T, and then loads splash ads for an Activity and
 * native ads for a Context. The generics tie each manager to the native ad type K and the splash
 * adapter type S that its listeners receive.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.sdk;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.external.mediation.IInitParams;

public interface ISDKManager<T extends IInitParams, K extends NativeAdBase, S extends AbstractSplashAdapter> {

    int getMediationType();

    String getMediationVersion();

    String getAdapterVersion();

    void init(Context context, T appInfo, boolean debug);

    void loadSplashAd(Activity activity, XmSplashAdParams params,
                      ISplashAdLoadListener<S> callback);

    void loadNativeAd(Context context, XmLoadAdParams adParams, INativeAdLoadListener<K> adLoadListener);
}
