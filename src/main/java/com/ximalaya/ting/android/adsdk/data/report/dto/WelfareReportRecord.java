/*
 * Carries one welfare ad event as six public string fields added to what AdReportRecord holds.
 */
package com.ximalaya.ting.android.adsdk.data.report.dto;

/**
 * A welfare (reward) ad event.
 */
public class WelfareReportRecord extends AdReportRecord {
    public String buttonValue;
    public String goodId;
    public String promptSuc;
    public String sdkFail;
    public String skipAd;
    public String skipTime;
}
