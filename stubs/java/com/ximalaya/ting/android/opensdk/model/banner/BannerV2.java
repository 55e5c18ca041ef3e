/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a banner (image with a target: album, track or web page). */
package com.ximalaya.ting.android.opensdk.model.banner;

public class BannerV2 {
    private long id;
    private long categoryId;
    private String bannerTitle;
    private String bannerUrl;
    /** 1 album, 2 track, 3 web page */
    private int bannerContentType;
    private long bannerContentId;
    private String bannerRedirectUrl;

    public long getBannerId() { return id; }
    public long getCategoryId() { return categoryId; }
    public String getBannerTitle() { return bannerTitle; }
    public String getBannerUrl() { return bannerUrl; }
    public int getBannerContentType() { return bannerContentType; }
    public long getBannerContentId() { return bannerContentId; }
    public String getBannerRedirectUrl() { return bannerRedirectUrl; }
}
