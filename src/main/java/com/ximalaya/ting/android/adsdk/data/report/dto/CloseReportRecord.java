package com.ximalaya.ting.android.adsdk.data.report.dto;

/**
 * A closed ad: when it was clicked and closed and how long it stayed.
 */
public class CloseReportRecord extends AdReportRecord {
    public long clickTime;
    public long closeTime;
    public long duration;
}
