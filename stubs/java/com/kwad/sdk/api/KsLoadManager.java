/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: ad requests. All
 * answers come on the main thread: splash and feed requests answer "no ad" through onError so the
 * app goes on; a reward video request delivers one placeholder ad (PlaceholderRewardVideoAd);
 * loadContentPage returns an empty page, never null. */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    static final int NO_AD = 1;
    static final String NO_AD_MSG = "no ad (stand-in)";

    KsLoadManager() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadFeedAd(KsScene scene, final FeedAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_AD_MSG));
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        post(() -> {
            listener.onRequestResult(1);
            List<KsRewardVideoAd> ads = Collections.singletonList(new PlaceholderRewardVideoAd());
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage() {
            @Override
            public void tryToRefresh() {
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        };
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }
}
