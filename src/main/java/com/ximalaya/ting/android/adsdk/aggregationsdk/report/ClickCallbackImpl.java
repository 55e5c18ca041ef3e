package com.ximalaya.ting.android.adsdk.aggregationsdk.report;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.report.ClickCallback;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * Callback set on ClickRecorder: show and click records of one ad go to AdReportHelper.
 */
public final class ClickCallbackImpl implements ClickCallback {

    @Override
    public void onClickReport(AdModel adModel, SDKAdReportModel reportModel) {
        AdReportHelper.reportAd(XmAdSdk.InstanceHolder.get().context, adModel, reportModel);
    }
}
