package com.ximalaya.ting.android.adsdk.data.report.dto;

/**
 * An ad shown in one of the play modes.
 */
public class PlayModeReportRecord extends AdReportRecord {
    public int playMode;
}
