package com.ximalaya.ting.android.adsdk.data.report.dto;

/**
 * A click with its position on the ad and the loading state of a giant-screen ad.
 */
public class CoordinateReportRecord extends AdReportRecord {
    public float x;
    public float y;
    public int loadingGiantStatus;
}
