/*
 * Runs the waterfall loader over a list of ad models and blocks the caller until the first
 * ad-ready callback or 2500 ms, returning the splash ad found or null; usable directly through
 * loadSync or as a Callable.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import android.app.Activity;

import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.AdCallback;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.TimeoutOptions;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.WaterfallLoadManager;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.external.IBaseAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class SdkLoader implements Callable<Object> {
    private List<AdModel> adList;
    /**
     * Held weakly so a pending load does not keep the activity alive; if it is cleared, null is
     * passed on.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Written by the ad-ready callback, possibly on another thread, and read after the wait.
     */
    private ISplashAd loadedAd;

    @Override
    public Object call() throws Exception {
        return loadSync();
    }

    public SdkLoader(Activity activity, List<AdModel> adList) {
        this.adList = adList;
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public ISplashAd loadSync() throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        TimeoutOptions opts = new TimeoutOptions();
        AdLogger.log("sdkLoadBegin");
        WaterfallLoadManager.loadSplashAds(activityRef.get(), adList, new AdCallback() {
            @Override
            public void onAdReady(IBaseAd ad) {
                // A non-splash ad is ignored but still releases the latch, so the result stays
                // null.
                if (ad instanceof ISplashAd) loadedAd = (ISplashAd) ad;
                latch.countDown();
            }
        }, opts);
        AdLogger.log("sdkLoadBegin 1");
        // The await result is ignored; after a timeout, whatever loadedAd holds by then is
        // returned.
        latch.await(2500, TimeUnit.MILLISECONDS);
        AdLogger.log("sdkLoadBegin result  " + loadedAd);
        return loadedAd;
    }
}
