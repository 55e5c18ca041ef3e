/*
 * A fragment that requests a splash ad when its data loads, then either shows the ad full-screen
 * in its layout or removes itself. loadData goes through AggregationAdManager.showSplashAd, so a
 * finished preload is reused. A null ad or a load error removes the fragment. A shown ad gets a
 * SplashInteractionListener that removes the fragment on click, skip or time-out.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashFragmentAdParams;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;

/**
 * 开屏广告的Fragment
 */
public final class SplashAdFragment extends BaseFragment {

    private XmSplashFragmentAdParams splashParams;

    /**
     * params may be null, in which case addSplashView passes no logo drawables.
     */
    public static SplashAdFragment newInstance(XmSplashFragmentAdParams params) {
        SplashAdFragment fragment = new SplashAdFragment();
        fragment.splashParams = params;
        return fragment;
    }

    @Override
    public final int getContainerLayoutId() {
        // The layout is resolved by name at runtime. It must contain a RelativeLayout with id
        // xm_ad_host_root_view, since addSplashView casts to that type.
        return ResourceUtil.getLayoutId(getContext(), "xm_ad_splash_layout");
    }

    @Override
    public final void initUi(Bundle savedInstanceState) {
    }


    @Override
    public final void loadData() {
        ISplashAdLoadListener<ISplashAd> listener = new ISplashAdLoadListener<ISplashAd>() {
            @Override
            public void onSplashAdLoad(ISplashAd ad) {
                if (ad != null) {
                    addSplashView(ad);
                } else {
                    removeSelf();
                }
            }

            @Override
            public void onLoadError(int errCode, String errMsg) {
                removeSelf();
            }
        };
        AggregationAdManager.InstanceHolder.INSTANCE.showSplashAd(getActivity(), splashParams, listener);

    }

    private void addSplashView(ISplashAd ad) {
        // The listener is attached before the view check, so clicks, skips and time-outs still
        // remove the fragment even when no view exists.
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
        if (getView() == null) return;
        // 内部的开屏广告展示
        RelativeLayout hostViewGroup = (RelativeLayout) getView().findViewById(ResourceUtil.getId(getContext(), "xm_ad_host_root_view"));
        // Both logos are null when params are null.
        Drawable canScaleLogoDrawable = splashParams != null ? splashParams.getCanScaleBottomLogoDrawable() : null;
        Drawable logoDrawable = splashParams != null ? splashParams.getLogoDrawable() : null;
        hostViewGroup.addView(ad.getFullScreenView(canScaleLogoDrawable, logoDrawable, ImportSDKHelper.getFragmentManager(getActivity())));
    }

    /**
     * Package-private so SplashInteractionListener can call it.
     */
    void removeSelf() {
        ImportSDKHelper.removeFragment(getActivity(), this);
    }

}
