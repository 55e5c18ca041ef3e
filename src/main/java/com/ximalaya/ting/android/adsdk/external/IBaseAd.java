package com.ximalaya.ting.android.adsdk.external;

/**
 * What every ad the SDK hands out (native or splash) offers.
 */
public interface IBaseAd {

    /**
     * @return which ad network delivered the ad (3 = the SDK's own ad server)
     */
    int getMediationType();

    boolean isAdClickable();
}
