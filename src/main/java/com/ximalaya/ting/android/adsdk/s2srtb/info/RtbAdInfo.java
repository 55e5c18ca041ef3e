/*
 * Accessors for a bid's ad id, deal id, creative URL and source name.
 */
package com.ximalaya.ting.android.adsdk.s2srtb.info;

public interface RtbAdInfo extends RtbBaseInfo {

    String getAdId();

    String getDealId();

    String getCreativeUrl();

    String getSourceName();

}
