/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a sound-patch ad as reported to IXmAdsStatusListener (the stand-in player plays no ads). */
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
    private int adid;
    private String name;
    private String description;
    private String imageUrl;
    private String linkUrl;

    public int getAdid() { return adid; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getImageUrl() { return imageUrl; }
    public String getLinkUrl() { return linkUrl; }
}
