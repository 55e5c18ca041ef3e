/*
 * Delivers a loaded ad, possibly null, once on the main thread; it shares the finished flag with
 * error delivery, so only the first outcome counts.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;

final class PostLoadRunnable implements Runnable {
    final ISplashAd ad;
    final LoadCallback loadCallback;
    PostLoadRunnable(LoadCallback cb, ISplashAd splashAdapter) {
        this.loadCallback=cb;
        ad=splashAdapter;
    }
    @Override
    public void run() {
        if (loadCallback.manager.listener != null) {
            if (!loadCallback.finished) {
                loadCallback.finished = true;
                loadCallback.manager.listener.onSplashAdLoad(ad);
                // A null ad counts as no fill, so the preload config is fetched, as on errors.
                if (ad == null) {
                    PreloadAdManager.fetchPreloadConfig();
                }
            }
        }
    }
}
