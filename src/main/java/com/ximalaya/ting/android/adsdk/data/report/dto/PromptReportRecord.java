/*
 * Carries one prompt or skip event as twelve public string fields, added to what it inherits from
 * AdReportRecord; it has no behavior.
 */
package com.ximalaya.ting.android.adsdk.data.report.dto;

/**
 * A prompt or skip event of an ad.
 */
public class PromptReportRecord extends AdReportRecord {
    public String forwardVideoTime;
    public String increaseFreeTime;
    public String prompt;
    public String promptObType;
    public String promptPlay;
    public String promptPopup;
    public String promptShowType;
    public String promptSuc;
    public String promptTip;
    public String showSource;
    public String skipAd;
    public String skipTime;
}
