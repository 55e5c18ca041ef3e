package com.ximalaya.ting.android.adsdk.data.report.dto;

/**
 * Base of the skip and unlock report payloads: the common report fields of AdReportInfo, which
 * their toJSON/fromJSON extend.
 */
public abstract class BaseAdReportInfo extends AdReportInfo {
}
