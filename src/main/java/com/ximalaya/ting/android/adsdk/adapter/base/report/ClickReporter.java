/*
 * Process-wide sender for click reports. BaseAd's click action calls report, which passes the
 * adapter model and report on to the ReportRecorder in the public recorder field. The single
 * instance is created when InstanceHolder is first loaded.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.report;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;

/**
 * 具体上报实现
 */
public final class ClickReporter {

    public ReportRecorder recorder;

    private static ClickReporter getInstance() {
        return ClickReporter.InstanceHolder.getInstance();
    }

    private ClickReporter() {

    }

    private void setRecorder(ReportRecorder recorder) {
        this.recorder = recorder;
    }

    public final void report(AdSDKAdapterModel adapterModel, SDKAdReportModel reportModel) {
        DebugAssert.checkNotNull(recorder,"需要配置下clickRecord的实现");
        // Needs recorder assigned beforehand; DebugAssert flags a missing one.
        recorder.report(adapterModel, reportModel);
    }

    public static final class InstanceHolder {
        private static final ClickReporter instance = new ClickReporter();

        private InstanceHolder() {
        }

        public static ClickReporter getInstance() {
            return InstanceHolder.instance;
        }
    }
}
