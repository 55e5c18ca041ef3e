/*
 * Interface that receives a loaded ad once it is ready to use.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

import com.ximalaya.ting.android.adsdk.external.IBaseAd;

public interface AdCallback {

    void onAdReady(IBaseAd iBaseAd);

}
