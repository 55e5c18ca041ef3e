package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

/**
 * Stateless class; the single shared INSTANCE serves as MediationAd's BaseAd property.
 */
public final class AdHolder {

    public static final AdHolder INSTANCE = new AdHolder();

}
