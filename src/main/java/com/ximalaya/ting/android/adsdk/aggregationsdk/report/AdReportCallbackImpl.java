/*
 * Passes show reports to a new ReportRecorder after converting the AdModel to the adapter model,
 * and passes click reports to AdReportHelper together with the SDK's context.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.download.report.AdReportCallback;
import com.ximalaya.ting.android.adsdk.helper.AdModelConverter;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public final class AdReportCallbackImpl implements AdReportCallback {

    public AdReportCallbackImpl() {
    }

    @Override
    public final void onShowReport(AdModel adItem, SDKAdReportModel extras) {
        // A fresh ReportRecorder is made for each show report.
        new ReportRecorder().report(AdModelConverter.toAdapterModel(adItem), extras);
    }

    @Override
    public final void onClickReport(AdModel adItem, SDKAdReportModel extras) {
        AdReportHelper.reportAd(XmAdSdk.InstanceHolder.get().context, adItem, extras);
    }
}
