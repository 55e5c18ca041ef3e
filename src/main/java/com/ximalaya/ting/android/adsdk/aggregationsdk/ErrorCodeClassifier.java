/*
 * Maps an ad model's error code to a category: 4 or 8 give 1, 10014 or 10026 give 2, 10074 gives
 * 4, and anything else, including a null model, gives 3.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.response.AdModel;

public final class ErrorCodeClassifier {

    public static int classifyError(AdModel adModel) {

        if (adModel != null && (adModel.errorCode == 4 || adModel.errorCode == 8)) {
            return 1;
        }
        if (adModel != null && (adModel.errorCode == 10014 || adModel.errorCode == 10026)) {
            return 2;
        }

        if (adModel != null && adModel.errorCode == 10074) {
            return 4;
        }

        return 3;
    }
}
