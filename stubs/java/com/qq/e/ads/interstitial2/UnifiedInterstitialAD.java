/* Stand-in for the GDT / Youlianghui ad SDK (com.qq.e), which no registry serves: an interstitial ad.
 * Loading answers "no ad" (onNoAD, on the main thread); show() has nothing to show. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    public void show() {
    }

    public void destroy() {
    }
}
