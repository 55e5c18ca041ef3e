package com.ximalaya.ting.android.adsdk.external;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;

/**
 * The SDK's public entry (AdSDK) and the provider it loads by name (aggregationsdk.ProviderImpl).
 */
public interface IProvider {

    void init(Context context, SDKConfig config);

    /**
     * @param okHttpClient an okhttp3.OkHttpClient the SDK should use from now on
     */
    void updateOKHttp(Object okHttpClient);

    void loadFeedAd(Context context, XmLoadAdParams adParams, INativeAdLoadListener<INativeAd> adLoadListener);

    void loadNativeAd(Context context, XmLoadAdParams adParams, INativeAdLoadListener<INativeAd> adLoadListener);

    void preloadSplashAd(Activity activity, XmSplashAdParams adParams);

    void loadSplashAd(Activity activity, XmSplashAdParams adParams, ISplashAdLoadListener<ISplashAd> adLoadListener);

    BaseFragment getSplashAdFragment(XmSplashFragmentAdParams params);
}
