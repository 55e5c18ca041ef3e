/*
 * Ad wrapper built on BaseAd with an AdHolder property and an AdModel, reporting mediation type 3
 * and false for clickable and manager style.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

import com.ximalaya.ting.android.adsdk.adapter.base.BaseAd;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public final class MediationAd extends BaseAd<AdHolder> {

    /**
     * Private and does not assign adModel, so outside callers must use the two-argument
     * constructor.
     */
    private MediationAd(AdHolder adHolder) {
        super(adHolder);
    }

    public MediationAd(AdHolder property, AdModel adModel) {
        super(property);
        this.adModel = adModel;
    }

    @Override
    public final int getMediationType() {
        return 3;
    }

    @Override
    public final boolean isManagerStyle() {
        return false;
    }

    @Override
    public final boolean isAdClickable() {
        return false;
    }
}
