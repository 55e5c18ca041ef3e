/*
 * Single-method callback that receives an SDKAdReportModel.Builder for the implementer to
 * configure.
 */
package com.ximalaya.ting.android.adsdk.response.token;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;

public interface ReportBuilderCallback {
    void configureReport(SDKAdReportModel.Builder builder);
}
