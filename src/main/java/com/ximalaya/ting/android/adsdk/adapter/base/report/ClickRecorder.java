/*
 * Process-wide holder of the ClickCallback that receives show reports. The single instance is
 * created when ClickRecorderHolder is first loaded. BaseAd reads the public callback field
 * directly, so that field must be assigned before the first show report.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.report;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 持有上报回调的单例
 */
public final class ClickRecorder {

    public ClickCallback callback;

    private static ClickRecorder getInstance() {
        return ClickRecorder.ClickRecorderHolder.getInstance();
    }

    private ClickRecorder() {

    }

    private void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    private void report(AdModel adModel, SDKAdReportModel reportModel) {
        DebugAssert.checkNotNull(callback,"需要配置下clickRecord的实现");
        callback.onClickReport(adModel, reportModel);
    }

    public static final class ClickRecorderHolder {
        /**
         * Holder idiom: the instance is created on first access to this holder class.
         */
        private static final ClickRecorder instance = new ClickRecorder();

        private ClickRecorderHolder() {
        }

        public static ClickRecorder getInstance() {
            return ClickRecorderHolder.instance;
        }
    }
}
