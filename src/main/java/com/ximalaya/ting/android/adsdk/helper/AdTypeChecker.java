/*
 * Classifies an ad by its vendor-type string, ignoring case. A null model or a null type is never
 * marketing and never RTB.
 */
package com.ximalaya.ting.android.adsdk.helper;

import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 检查广告类型
 */
public final class AdTypeChecker {

    /**
     * 是否为营销类型
     * 营销类型 包括 OPERATION、MARKET、OTHER、PAY (不包括RTB)
     */
    public static boolean isMarketingType(AdModel model) {
        if (model == null) {
            return false;
        }

        String adVenderType = model.adVenderType;
        if (adVenderType == null) {
            return false;
        }
        // Upper-casing first lets "market", "Market" and "MARKET" all match the fixed upper-case
        // names below.
        adVenderType = adVenderType.toUpperCase();
        return "OPERATION".equals(adVenderType) || "MARKET".equals(adVenderType)
                || "OTHER".equals(adVenderType) || "PAY".equals(adVenderType);
    }

    /**
     * 是否为 RTB 类型
     */
    private static boolean isRtbType(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        // equalsIgnoreCase returns false for a null argument, so a null vendor type needs no
        // separate check.
        return "RTB".equalsIgnoreCase(adModel.adVenderType);
    }

}
