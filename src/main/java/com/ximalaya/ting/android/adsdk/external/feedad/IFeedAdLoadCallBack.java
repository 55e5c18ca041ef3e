package com.ximalaya.ting.android.adsdk.external.feedad;

import java.util.List;

/**
 * Result of loading feed ads; the list may be null when nothing is there.
 */
public interface IFeedAdLoadCallBack {
    void onAdLoad(List<IFeedAd> ads);

    void onLoadError(int code, String message);
}
