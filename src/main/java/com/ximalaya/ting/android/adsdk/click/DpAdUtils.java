/*
 * Checks ads by their adid range and reports an ad to the event dispatcher at most once per model
 * object. reportAdOnce marks the model as reported before dispatching, so any later call with the
 * same object returns early. buildReportFlags copies the click and show flags only from models
 * whose source type is "0"; for any other model it returns null.
 */
package com.ximalaya.ting.android.adsdk.click;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 广告工具类
 */
public final class DpAdUtils {


    /**
     * 按照adid判断是否为有效广告。
     * @param adModel
     * @return adid 在 (0, 100] 内时为 true
     */
    public static boolean isValidAd(AdModel adModel) {

        return adModel != null && adModel.getAdid() <= 100 && adModel.getAdid() > 0;
    }

    /**
     * Applies the same (0, 100] test to the adapter model, so an adid of 100 passes and an adid of
     * 0 or 101 fails.
     */
    private static boolean isValidAd(AdSDKAdapterModel adSDKAdapterModel) {

        return adSDKAdapterModel != null && adSDKAdapterModel.getAdid() <= 100 && adSDKAdapterModel.getAdid() > 0;
    }

    private static ReportFlags buildReportFlags(AdModel adModel) {

        ReportFlags reportFlags = null;

        if (adModel == null) {
            return null;
        }
        // "0".equals is used so that a null source type gives false instead of throwing, which
        // leaves reportFlags null.
        if ("0".equals(adModel.getSourceType())) {
            reportFlags = new ReportFlags();
            reportFlags.clickFlag = adModel.clickFlag;
            reportFlags.showFlag = adModel.showFlag;
        }
        return reportFlags;
    }

    public static void reportAdOnce(AdModel ad, ReportFlags reportFlags) {
        if (ad==null) return;
        // 已经上报过的广告不再重复上报
        if (ad.reported) {
            return;
        }
        // The flag is set before dispatching, so the ad stays marked even if onAdLoaded throws,
        // and it is not sent again.
        ad.reported = true;

        AdEventDispatcher.SingletonHolder.getInstance().onAdLoaded(ad, reportFlags);
    }

    /**
     * Holder passed to onAdLoaded. The accessors are private, so other classes read and write the
     * public fields directly.
     */
    public static final class ReportFlags {
        public boolean clickFlag;
        public boolean showFlag;

        public ReportFlags() {
        }

        private boolean isClickFlag() {
            return clickFlag;
        }

        private void setClickFlag(boolean clickFlag) {
            this.clickFlag = clickFlag;
        }

        private boolean isShowFlag() {
            return showFlag;
        }

        private void setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
        }
    }
}
