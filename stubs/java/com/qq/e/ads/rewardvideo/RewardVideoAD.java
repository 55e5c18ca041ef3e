/* Stand-in for the GDT / Youlianghui ad SDK (com.qq.e), which no registry serves: a reward video ad.
 * Loading answers "no ad" (onError, on the main thread); there is never an ad to show, so
 * hasShown() is false and the expiry time is 0. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdError.noAd()));
    }

    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }

    /** In SystemClock.elapsedRealtime() time; 0 as no ad was loaded. */
    public long getExpireTimestamp() {
        return 0;
    }
}
