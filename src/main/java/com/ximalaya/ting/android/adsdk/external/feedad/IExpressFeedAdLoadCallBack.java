package com.ximalaya.ting.android.adsdk.external.feedad;

import java.util.List;

/**
 * Result of loading express feed ads; the list may be null when nothing is there.
 */
public interface IExpressFeedAdLoadCallBack {
    void onAdLoad(List<IExpressFeedAd> ads);

    void onLoadError(int code, String message);
}
