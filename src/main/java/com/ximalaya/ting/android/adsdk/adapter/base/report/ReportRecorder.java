/*
 * Single-method interface through which click reports leave the adapter layer, taking the adapter
 * model and its report data together.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.report;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;

/**
 * Click report sink held by ClickReporter.
 */
public interface ReportRecorder {
    void report(AdSDKAdapterModel adapterModel, SDKAdReportModel reportModel);
}
