/*
 * A mediation adapter that plugs this ad SDK into BaseSdkManager. Initialization forwards the app
 * id and SDK config to the XmAdSdk instance, and splash loading does nothing. Native loading
 * checks its inputs, requests ads for the slot asynchronously through AdRequester, reports timing
 * to EventDispatcher on success and on error, then either hands the raw response to a
 * NativeAdLoadAdapter listener or wraps each ad of the first slot in a NativeAdAdapter.
 */
package com.ximalaya.ting.android.adsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.adapter.NativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.NativeAdLoadAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSdkManager;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.config.InitParams;
import com.ximalaya.ting.android.adsdk.base.http.ResultCallback;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.ISDKCode;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.external.mediation.IInitParams;
import com.ximalaya.ting.android.adsdk.network.AdRequester;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;

import java.util.ArrayList;
import java.util.List;

public final class SdkAdapter extends BaseSdkManager {

    @Override
    public final void init(Context context, IInitParams initParams, boolean isReInit) {
        // The params must be an InitParams or the cast throws ClassCastException; isReInit is not
        // consulted, so a re-init makes the same call.
        initSdk(context, (InitParams) initParams);
    }

    private static void initSdk(Context context, InitParams params) {
        XmAdSdk.InstanceHolder.get().init(context, params.getAppId(), params.getSdkConfig());
    }

    @Override
    public final void loadSplashAd(Activity activity, final XmSplashAdParams params, ISplashAdLoadListener listener) {
    }

    @Override
    public final void loadNativeAd(Context context, final XmLoadAdParams params, INativeAdLoadListener listener) {
        // With no context, no params or an empty slot id, ERROR_CODE_NO_CONDITIONS is reported and
        // no request is sent.
        if (context == null || params == null || TextUtils.isEmpty(params.getSlotId())) {
            reportError(ISDKCode.ERROR_CODE_NO_CONDITIONS, listener);
            return;
        }
        // Taken before the request so both callbacks can pass the same start time to
        // EventDispatcher.
        final long startTime = System.currentTimeMillis();
        AdRequester.requestAdAsync(params.getSlotId(), params.getRequestParams(), new ResultCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse adResponse) {
                // Dispatched before the emptiness checks, so responses with no ads are still
                // reported.
                EventDispatcher.DispatcherHolder.getInstance().onPlayEvent(startTime, adResponse, params.isGroupAd());
                // Only the first slot entry is used; a null response, an empty slot list or a null
                // first entry all give ERROR_CODE_NO_AD.
                if (adResponse == null || CollectionUtils.isEmpty(adResponse.slotAds) || adResponse.slotAds.get(0) == null) {
                    reportError(ISDKCode.ERROR_CODE_NO_AD, listener);
                    return;
                }
                final List<AdModel> ads = adResponse.slotAds.get(0).ads;
                if (CollectionUtils.isEmpty(ads)) {
                    reportError(ISDKCode.ERROR_CODE_NO_AD, listener);
                    return;
                }
                // A NativeAdLoadAdapter listener gets the whole response and does its own
                // handling, so position and needToRecordShowOb are not set on that path.
                if (listener instanceof NativeAdLoadAdapter) {
                    ((NativeAdLoadAdapter) listener).onAdResponse(adResponse);
                }else if (listener != null) {
                    List nativeAds = new ArrayList<>();
                    for (int i = 0; i < ads.size(); i++) {
                        final AdModel adModel = ads.get(i);
                        //添加广告位置
                        adModel.advertPosition = i + 1;
                        adModel.needToRecordShowOb = params.isNeedToRecordShowOb();
                        nativeAds.add(new NativeAdAdapter(adModel));
                    }
                    listener.onNativeAdLoad(nativeAds);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Reports the slot id instead of a response, then passes the request's code and
                // message straight to the listener.
                EventDispatcher.DispatcherHolder.getInstance().onMessage(startTime, params.getSlotId());
                if (listener != null) {
                    listener.onLoadError(code, message);
                }
            }
        });
    }

    @Override
    public final int getMediationType() {
        return 3;
    }

    @Override
    public final String getMediationVersion() {
        // Both version strings are fixed and identical.
        return "1.2.7";
    }

    @Override
    public final String getAdapterVersion() {
        return "1.2.7";
    }
}
