/*
 * Implements the adapter layer's report interface by wrapping the one adapter model in a
 * single-element list. It hands that list, with the SDK instance's context, to AdReportHelper's
 * asynchronous batch report.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;

import java.util.Collections;

/**
 * Click report sink set on ClickReporter: hands the ad to AdReportHelper.
 */
public final class ReportRecorder implements com.ximalaya.ting.android.adsdk.adapter.base.report.ReportRecorder {

    @Override
    public void report(AdSDKAdapterModel adapterModel, SDKAdReportModel reportModel) {
        // A null model sends nothing.
        if (adapterModel == null) {
            return;
        }
        AdReportHelper.reportAdsAsync(XmAdSdk.InstanceHolder.get().context,
                Collections.singletonList(adapterModel), reportModel);
    }
}
