/*
 * Carries one incentive ad event's values as public string fields, with no logic of its own.
 */
package com.ximalaya.ting.android.adsdk.data.report.dto;

/**
 * An incentive (unlock) ad event.
 */
public class IncentiveReportRecord extends AdReportRecord {
    public String adNum;
    public String adUserType;
    public String playFinish;
    public String sdkType;
    public String showTimeMs;
    public String unlockTimes;
}
