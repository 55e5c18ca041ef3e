package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

/**
 * Third-party (ad SDK) ads of the ad configuration. Getters return fields as parsed and may be
 * null.
 */
public class ThirdPartAd {
    private SdkConfig sdkConfig;

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * One settings object per ad network; each may be null.
     */
    public static class SdkConfig {
        private MainInfoAd mainInfoAd;
        private SigmobAd sigmobAd;

        public MainInfoAd getMainInfoAd() {
            return mainInfoAd;
        }

        public SigmobAd getSigmobAd() {
            return sigmobAd;
        }
    }
}
