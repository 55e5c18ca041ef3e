package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;

/**
 * The "configuration" of a home module. contentType 3 is a column (columnId), 10 guess-you-like;
 * displayRowNum x perRowDisplayNum bound how many albums show; displayStyle 1 is the 3D banner.
 * channelAd and winMainAd are put here by HomePageFragment at run time and never come from JSON.
 */
public class HomePageSubItemConfig {
    public String title;
    public String subTitle;
    public String titleIcon;
    public int contentType;
    public long columnId;
    public int sourceId;
    public int displayRowNum;
    public int perRowDisplayNum;
    public int displayStyle;

    public transient DirectCustomerAd.ChannelUseName channelAd;
    public transient INativeAd winMainAd;
}
