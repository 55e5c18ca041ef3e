/*
 * Holds an ad's model and its wrapped target, and sends the ad's show and click reports.
 * reportShow builds a "tingShow" report, marks the model so that repeat calls stop early, and
 * passes the report to the callback held by the ClickRecorder singleton. reportClick builds a
 * "tingClick" report and hands it to AdClickHandler, whose click action forwards it through the
 * ClickReporter singleton. Subclasses supply the manager-style flag and say whether extra
 * clickable views exist; both values shape these reports. The model must be set before either
 * report is made.
 */
package com.ximalaya.ting.android.adsdk.adapter.base;

import com.ximalaya.ting.android.adsdk.adapter.base.report.ClickRecorder;
import com.ximalaya.ting.android.adsdk.adapter.base.report.ClickReporter;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.click.AdClickHandler;
import com.ximalaya.ting.android.adsdk.external.IBaseAd;
import com.ximalaya.ting.android.adsdk.helper.AdModelConverter;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.token.AdReportCallback;
import com.ximalaya.ting.android.adsdk.response.token.ReportBuilderCallback;

/**
 * 基础的广告实现：负责广告模型的设置/获取、埋点上报
 */
public abstract class BaseAd<T> implements IBaseAd {

    public AdModel adModel;

    /**
     * 广告是否展示过
     */
    public boolean shown;
    public long showTime;
    /**
     * 创建广告的时间
     */
    protected long createTime;

    /**
     * The object supplied at construction, returned as-is by getTarget.
     */
    protected T target;

    private BaseAd() {
    }

    public BaseAd(T target) {
        this.target = target;
        // Creation time in epoch milliseconds, taken once when the ad object is built.
        createTime = System.currentTimeMillis();
    }

    private void setShown() {
        this.shown = true;
    }

    private void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    private long getShowTime() {
        return showTime;
    }

    private boolean isShown() {
        return shown;
    }

    public final T getTarget() {
        return target;
    }

    private void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /**
     * 上报“展示”埋点
     */
    protected void reportShow(ReportBuilderCallback callback) {
        DebugAssert.checkNotNull(adModel, "adModel不能为null");

        // 若已上报过，则直接返回
        if (adModel.showReported) {
            return;
        }

        // 表明show已上报
        adModel.showReported = true;

        // The flag is set before the report is built, so any later call on the same model stops at
        // the check above.
        SDKAdReportModel.Builder builder = new SDKAdReportModel.Builder("tingShow", adModel.positionName);
        // Manager style is switched on if the model or the subclass asks for it, then forced off
        // if the model disallows it. For example, managerStyle false, isManagerStyle true and
        // managerStyleAllowed false ends as false.
        if(adModel.managerStyle){
            builder.isProductManagerStyle(true);
        }

        if(isManagerStyle()){
            builder.isProductManagerStyle(true);
        }

        // 广告自身不允许做管理后台处理，则一定不为管理后台
        if(!adModel.managerStyleAllowed){
            builder.isProductManagerStyle(false);
        }

        // The caller's callback runs last, so it sees the builder after the manager-style steps
        // and can still change it.
        if(callback != null){
            callback.configureReport(builder);
        }

        // 框架上报
        ClickRecorder recorder = ClickRecorder.ClickRecorderHolder.getInstance();
        SDKAdReportModel reportModel = builder.build();
        DebugAssert.checkNotNull(recorder.callback, "需要配置下clickRecord的实现");
        // Reads the recorder's public callback field directly, so that field needs to be assigned
        // before any show is reported.
        recorder.callback.onClickReport(adModel, reportModel);
    }

    /**
     * 用于获取当前广告是否是管理后台处理过的模板
     */
    protected abstract boolean isManagerStyle();

    /**
     * 是否设置了额外的可点击View
     */
    public abstract boolean isAdClickable();

    /**
     * 上报点击埋点并处理点击
     */
    public final void reportClick(AdDownUpPositionModel positionModel, AdReportCallback reportCallback, boolean manual) {
        AdModel adModel = this.adModel;
        DebugAssert.checkNotNull(adModel, "adModel不能为null");

        SDKAdReportModel.Builder builder = new SDKAdReportModel.Builder(
                "tingClick", adModel.positionName)
                .adDownUpPositionModel(positionModel);
        if (reportCallback != null) {
            reportCallback.configureReport(builder);
        }

        SDKAdReportModel reportModel = builder.build();
        // The report is not sent here; ClickReporter receives it only when AdClickHandler invokes
        // onClickAction.
        AdSDKAdapterModel adapterModel = AdModelConverter.toAdapterModel(adModel);
        // The last argument is 2 for a manual click, and 3 for an automatic click when
        // isAdClickable is false; an automatic click with extra click views bound also gives 2.
        AdClickHandler.handleAdClick(adapterModel, new AdClickHandler.ClickCallback() {
            @Override
            public void onClickAction() {
                ClickReporter.InstanceHolder.getInstance().report(adapterModel, reportModel);
            }

            @Override
            public void clickOver(boolean deeplinkUrlValid) {

            }
        }, reportModel, (!manual && !isAdClickable() ? 3 : 2));
    }
}
