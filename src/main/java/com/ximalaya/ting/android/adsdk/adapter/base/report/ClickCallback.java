/*
 * Receives each ad model with its built report; BaseAd.reportShow delivers show reports through
 * this.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.report;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 收到上报事件需要做的事
 */
public interface ClickCallback {
    void onClickReport(AdModel adModel, SDKAdReportModel reportModel);
}
