package com.ximalaya.ting.android.adsdk.external;

import java.util.List;

/**
 * Result of a native (self-rendered) ad load: the ads, or an error through onLoadError.
 */
public interface INativeAdLoadListener<T> extends IBaseLoadListener {

    void onNativeAdLoad(List<T> ads);
}
