/*
 * Receives the raw load outcome, stops the manager's timeout countdown, and hands the result to
 * the main thread, where the post runnables deliver it to the caller's listener at most once.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;

final class LoadCallback implements ISplashAdLoadListener<ISplashAd> {
    /**
     * Set by the main-thread runnables on first delivery; any later success or error is then
     * ignored.
     */
    boolean finished;

    final SplashAdLoadManager manager;

    LoadCallback(SplashAdLoadManager manager) {
        this.manager = manager;
        finished = false;
    }

    @Override
    public void onSplashAdLoad(ISplashAd splashAdapter) {
        manager.cancelTimer();
        if (manager.listener != null) {
            PostLoadRunnable runnable = new PostLoadRunnable(this, splashAdapter);
            SplashAdLoadManager.runOnMainThread(runnable);
        }
    }

    @Override
    public void onLoadError(int errorCode, String desc) {
        manager.cancelTimer();
        if (manager.listener != null) {
            PostErrorRunnable runnable = new PostErrorRunnable(this, errorCode, desc);
            SplashAdLoadManager.runOnMainThread(runnable);
        }

    }


}
