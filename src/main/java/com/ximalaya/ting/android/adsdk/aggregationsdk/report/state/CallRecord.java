/*
 * Holds one ad's state entry, which StateRecordDispatcher.serializeRecords turns into JSON. The
 * constructor takes sdkType, adid and dspPositionId from the AdModel when it is non-null;
 * otherwise they keep 0 and null.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report.state;

import com.ximalaya.ting.android.adsdk.aggregationsdk.ErrorCodeClassifier;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * 广告调用状态记录结构体
 */
public final class CallRecord {
    //  "sdkType", "status", "useTime", "dspPositionId", "adid"
    long useTime; //调用耗时
    int status;//当前状态
    /**
     * Set by the recorders after construction to the progress value they were given.
     */
    int backStatus;
    int sdkType;  //广告SDK类型, 参考 ErrorCodeClassifier 类
    String dspPositionId;   //广告位ID
    int adid;  //广告ID
    AdModel adItem;// 广告数据模型

    public CallRecord(long useTime, int status, AdModel adItem) {
        this.useTime = useTime;
        this.status = status;
        this.adItem = adItem;
        if (adItem != null) {
            sdkType = ErrorCodeClassifier.classifyError(adItem);
            adid = adItem.getAdid();
            dspPositionId = adItem.appShadow;
        }
    }

}
