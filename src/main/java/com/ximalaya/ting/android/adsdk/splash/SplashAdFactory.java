/*
 * Picks the splash component for an ad from its adtype code; every component shares the given
 * host. A null ad gives null, and any code not listed gets StaticImageSplashAd.
 */
package com.ximalaya.ting.android.adsdk.splash;

import com.ximalaya.ting.android.adsdk.response.AdModel;

public final class SplashAdFactory {

    /**
     * Codes 5 and 6 share one component class. Each call makes a new component, so none is reused
     * between ads.
     */
    public static BaseSplashAdComponent create(AdModel adModel, SplashAdHostWrapper host) {
        if (adModel == null) return null;
        BaseSplashAdComponent adapter;
        switch (adModel.adtype) {
            case 5:
            case 6:
                adapter = new SplashGifAdapter(host);
                break;
            case 9:
                adapter = new SplashFullVideoAdapter(host);
                break;
            case 10:
                adapter = new VideoSplashAdComponent(host);
                break;
            case 29:
                adapter = new LongSplashAdComponent(host);
                break;
            case 35:
                adapter = new SplashWebAdComponent(host);
                break;
            case 38:
                adapter = new StaticVideoSplashAd(host);
                break;
            default:
                adapter = new StaticImageSplashAd(host);
                break;
        }
        return adapter;
    }
}
