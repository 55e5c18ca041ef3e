package com.ximalaya.ting.android.adsdk.response.token;

/**
 * The click-report form of ReportBuilderCallback: the caller sets its click fields on the
 * SDKAdReportModel.Builder in configureReport before the click report is built.
 */
public interface AdReportCallback extends ReportBuilderCallback {
}
