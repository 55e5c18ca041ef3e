/*
 * Treats a null model, or one whose adtype is 0, as invalid; isInvalidAd is the exact negation of
 * isValidAd. The private checks compare adtype against small fixed sets of codes.
 */
package com.ximalaya.ting.android.adsdk.helper;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 验证广告
 */
public final class AdValidator {

    public static boolean isInvalidAd(AdModel adModel) {
        return adModel == null || adModel.adtype == 0;
    }

    public static boolean isValidAd(AdModel adModel) {
        return adModel != null && adModel.adtype != 0;
    }

    public static boolean isValidModel(AdSDKAdapterModel adModel) {
        return adModel != null && adModel.getAdtype() != 0;
    }

    private static boolean isTypeFour(AdModel adModel) {
        // True only for adtype 4 or 8; a null model gives false.
        return adModel != null && (adModel.adtype == 4 || adModel.adtype == 8);
    }

    private static boolean isTypeTen(AdModel adModel) {
        // True only when adtype is one of the two codes listed; a null model gives false.
        return adModel != null && (adModel.adtype == 10014 || adModel.adtype == 10026);
    }

    private static boolean isTypeTenThousand(AdModel adModel) {
        // True only when adtype equals the single code shown; a null model gives false.
        return adModel != null && adModel.adtype == 10074;
    }

}
