/* Stand-in for the GDT / Youlianghui ad SDK (com.qq.e), which no registry serves: interstitial ad events. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError error);

    void onADOpened();

    void onADClicked();

    void onADLeftApplication();

    void onADExposure();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
