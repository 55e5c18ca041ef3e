/*
 * Holds the top-level ad settings: an open flag and an SdkConfig that groups third-party,
 * direct-customer and audio ad settings. Neither class has setters, so the getters hand back the
 * stored references, and each may be null.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

public class AdConfigModel {

    private int openFlag;
    private SdkConfig sdkConfig;

    public int getOpenFlag() {
        return openFlag;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static class SdkConfig {
        private ThirdPartAd thirdPartAd;
        private DirectCustomerAd directCustomerAd;
        private AudioAd audioAd;

        public ThirdPartAd getThirdPartAd() {
            return thirdPartAd;
        }

        public DirectCustomerAd getDirectCustomerAd() {
            return directCustomerAd;
        }

        public AudioAd getAudioAd() {
            return audioAd;
        }
    }
}
