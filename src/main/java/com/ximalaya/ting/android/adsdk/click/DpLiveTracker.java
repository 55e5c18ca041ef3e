/*
 * Measures how long the user stays away after a deep-link jump and reports that time when the app
 * comes back to the foreground. recordDpLiveTime stores the ad, the mode, the start time and a
 * retry listener. The app-status listener, registered once when the singleton is built, reads
 * those fields on the next foreground event. It reports state 1204 in recall mode or 204
 * otherwise, with the elapsed milliseconds. Only one ad is tracked at a time, and a later record
 * replaces an earlier one.
 */
package com.ximalaya.ting.android.adsdk.click;

import android.app.Activity;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;

public final class DpLiveTracker {

    /**
     * Mode from the latest recordDpLiveTime call; it picks between state 1204 and state 204.
     */
    boolean isRecall;
    /**
     * Time in milliseconds when the ad was recorded, used as the baseline for dpLiveTime.
     */
    long recordTime;
    public static final class InstanceHolder {
        private static DpLiveTracker instance = new DpLiveTracker();

        private InstanceHolder() {
        }

        public static DpLiveTracker getInstance() {
            return instance;
        }
    }
    private DpLiveTracker() {
        AdLogger.info("------msg", " ----- ---- register app listener  = ");
        // Instance field initializers run before this constructor body, so appStatusListener is
        // already built when it is registered here.
        XmAdSdk.InstanceHolder.get().addAppStatusListener(appStatusListener);
    }
    public static DpLiveTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    private AppStatusListener appStatusListener =new AppStatusListener(){
        @Override
        public final void onAppGoToForeground(Activity activity) {
            AdLogger.info("------msg", " ----- ---- onAppGoToForeground  = ");
            if (recordedAd != null) {
                // Elapsed time since recordDpLiveTime, for example 3200 ms if the user returns 3.2
                // s after the jump.
                long dpLiveTime = System.currentTimeMillis() - recordTime;

                AdLogger.debug("-----msg", "------ dpLiveTime = " + dpLiveTime + " --- isRecallDp = " + isRecall + " -- recordSuccessAd = " + recordedAd);
                // In recall mode recordedAd is not cleared, so each later foreground event reports
                // again with a larger elapsed time.
                if (isRecall) {
                    AdEventDispatcher.SingletonHolder.getInstance().onDpCallState(recordedAd, 1204, "", dpLiveTime);
                } else {
                    AdEventDispatcher.SingletonHolder.getInstance().onDpCallState(recordedAd, 204, "", dpLiveTime);
                    AdLogger.debug("------msg", " -------- 从后台切到前台，上报  --- recordSuccessAd = " + recordedAd);
                    // Only AdSDKAdapterModel records can trigger a retry; any other model is
                    // cleared without one.
                    if(recordedAd != null && recordedAd instanceof AdSDKAdapterModel) {
                        AdSDKAdapterModel adModel = (AdSDKAdapterModel) recordedAd;
                        int dpRetrySecond = adModel.getDpRetrySecond();
                        String dpRealLink = adModel.getDpRealLink();
                        // The record is cleared before the retry callback runs, so the log line
                        // below prints null and a retry can record a new ad without a stale one.
                        recordedAd = null;
                        AdLogger.warn("------msg", " --------  222 清除掉当前 recordSuccessAd = " + recordedAd);
                        // A retry needs a non-empty link without "market:", a positive window, and
                        // an early return. With dpRetrySecond 5, a 3200 ms absence is under 5000
                        // ms and retries, while 6000 ms does not. A window of 0 never retries.
                        if (!TextUtils.isEmpty(dpRealLink) && !dpRealLink.contains("market:") && dpRetrySecond>0 && dpLiveTime < dpRetrySecond*1000 ) {
                            AdLogger.warn("------msg", " -------- 从后台切到前台，需要重新跳一次dp");
                            if (callback != null) {
                                callback.onDpRetry(adModel);
                            }
                        }
                    } else {
                        recordedAd = null;
                    }

                }
            }


        }

        @Override
        public final void onAppGoToBackground(Activity activity) {
            AdLogger.info("------msg", " ----- onAppGoToBackground  = ");

        }
    };

    BaseAdSDKAdapterModel recordedAd;


    /**
     * Overwrites all four tracking fields, so a new call replaces any ad that has not been
     * reported yet, along with its retry listener.
     */
    public void recordDpLiveTime(boolean isRecallDpMode, BaseAdSDKAdapterModel recordDpAd, DpRetryListener dpRetryListener) {
        isRecall = isRecallDpMode;
        recordedAd = recordDpAd;
        recordTime = System.currentTimeMillis();
        callback = dpRetryListener;
        AdLogger.info("------msg", " recordDpLiveTime ---- isRecall  = "+isRecall);
    }
    DpRetryListener callback;
    public interface DpRetryListener {
        void onDpRetry(BaseAdSDKAdapterModel ad);
    }
}
