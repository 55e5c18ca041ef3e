/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   an ad as the ad server describes it (sound patches reported to IXmAdsStatusListener; the stand-in player plays
   no ads, so it hands none out). */
package com.ximalaya.ting.android.opensdk.model.advertis;

import java.util.List;

public class Advertis {
    private int adid;
    private int adtype;
    private String name;
    private String description;
    private String imageUrl;
    private String linkUrl;
    private String realLink;
    private int linkType;
    private int openlinkType;
    private int clickType;
    private List<String> clickUrls;
    private List<String> showUrls;
    private List<String> showTokens;
    private List<String> thirdShowStatUrls;
    private List<String> thirdClickStatUrls;
    private String thirdStatUrl;
    private long startAt;
    private long endAt;
    private long trackId;
    private long radioId;
    private String recSrc;
    private String recTrack;
    private long responseId;

    public int getAdid() { return adid; }
    public void setAdid(int adid) { this.adid = adid; }
    public int getAdtype() { return adtype; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getImageUrl() { return imageUrl; }
    public String getLinkUrl() { return linkUrl; }
    public String getRealLink() { return realLink; }
    public int getLinkType() { return linkType; }
    public int getOpenlinkType() { return openlinkType; }
    public int getClickType() { return clickType; }
    public List<String> getClickUrls() { return clickUrls; }
    public List<String> getShowUrls() { return showUrls; }
    public List<String> getShowTokens() { return showTokens; }
    public List<String> getThirdShowStatUrls() { return thirdShowStatUrls; }
    public List<String> getThirdClickStatUrls() { return thirdClickStatUrls; }
    public String getThirdStatUrl() { return thirdStatUrl; }
    public long getStartAt() { return startAt; }
    public long getEndAt() { return endAt; }
    public long getTrackId() { return trackId; }
    public long getRadioId() { return radioId; }
    public String getRecSrc() { return recSrc; }
    public String getRecTrack() { return recTrack; }
    public long getResponseId() { return responseId; }
    public void setResponseId(long responseId) { this.responseId = responseId; }
}
