package com.ximalaya.ting.android.adsdk.download.report;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/** Told when an ad is shown or clicked, to report it. */
public interface AdReportCallback {
    void onShowReport(AdModel adItem, SDKAdReportModel extras);

    void onClickReport(AdModel adItem, SDKAdReportModel extras);
}
