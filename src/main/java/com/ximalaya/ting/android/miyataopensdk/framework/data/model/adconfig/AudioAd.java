package com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig;

/**
 * Audio (album promotion) ads of the ad configuration; sdkAudioAd may be null.
 */
public class AudioAd {
    private SdkAudioAd sdkAudioAd;

    public SdkAudioAd getSdkAudioAd() {
        return sdkAudioAd;
    }
}
