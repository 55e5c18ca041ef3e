/*
 * Chooses between production and test endpoints for the ad check and download check services by
 * SDKConfig.environmentId. Only the value 1 selects production; any other value selects the test
 * URLs.
 */
package com.ximalaya.ting.android.adsdk.loader;

import com.ximalaya.ting.android.adsdk.external.SDKConfig;

final class ApiUrls {

    public static final String AD_URL_PROD = "http://mobile.adsdk.example/dog-portal/check/ad";
    public static final String AD_URL_TEST =
            "http://mobile.test.adsdk.example/dog-portal/check/ad";

    public static final String DOWNLOAD_URL_PROD = "http://mobile.adsdk.example/dog-portal/check/download";
    public static final String DOWNLOAD_URL_TEST =
            "http://mobile.test.adsdk.example/dog-portal/check/download";

    private static String getAdUrl() {
        // For example, environmentId 1 returns AD_URL_PROD, while 2 or 0 returns AD_URL_TEST.
        if (SDKConfig.environmentId == 1) {
            return AD_URL_PROD;
        } else {
            return AD_URL_TEST;
        }
    }

    private static String getDownloadUrl() {
        if (SDKConfig.environmentId == 1) {
            return DOWNLOAD_URL_PROD;
        } else {
            return DOWNLOAD_URL_TEST;
        }
    }

    public static final String FORCE_UPDATE_KEY = "force_update";
    private static String getForceUpdateKey() {
        return FORCE_UPDATE_KEY;
    }
}
