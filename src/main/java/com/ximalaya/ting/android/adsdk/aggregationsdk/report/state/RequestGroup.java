/*
 * Holds the records of one ad response for the fallback recorder, together with how many records
 * must arrive before it is logged and the time that useTime values count from.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.report.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RequestGroup {

    private long responseId;    //请求id
    int expectedCount;
    long requestTime;   //请求时间, 单位为ms
    List<CallRecord> entries;

    public RequestGroup(long responseId, int expectedCount, long requestTime) {
        this.responseId = responseId;
        this.expectedCount = expectedCount;
        this.requestTime = requestTime;
        this.entries = new CopyOnWriteArrayList<>();
    }
}
