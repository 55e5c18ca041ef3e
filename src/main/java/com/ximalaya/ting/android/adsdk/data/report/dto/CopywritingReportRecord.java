package com.ximalaya.ting.android.adsdk.data.report.dto;

/**
 * A show of an ad copy text.
 */
public class CopywritingReportRecord extends AdReportRecord {
    public String copywriting;
    public long timestamp;
}
