/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   one ad show/click statistics record, sent by CommonRequest.statOnlineAd (Gson field names = JSON keys). */
package com.ximalaya.ting.android.opensdk.player.advertis;

public class XmAdsRecord {
    private String logType;
    private String positionName;
    private int categoryId;
    private int subcategoryId;
    private int keywordId;
    private int showPlace;
    private int showType;
    private int frames;
    private long time;
    private int adItemId;
    private int adSource;
    private int appid;
    private String appKey;
    private String androidId;
    private String version;
    private long responseId;
    private String showToken;
    private long trackId;
    private String radioId;
    private String recSrc;
    private String recTrack;

    public void setLogType(String logType) { this.logType = logType; }
    public void setPositionName(String positionName) { this.positionName = positionName; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public void setSubcategoryId(int subcategoryId) { this.subcategoryId = subcategoryId; }
    public void setKeywordId(int keywordId) { this.keywordId = keywordId; }
    public void setShowPlace(int showPlace) { this.showPlace = showPlace; }
    public void setShowType(int showType) { this.showType = showType; }
    public void setFrames(int frames) { this.frames = frames; }
    public void setTime(long time) { this.time = time; }
    public void setAdItemId(int adItemId) { this.adItemId = adItemId; }
    public void setAdSource(int adSource) { this.adSource = adSource; }
    public void setAppid(int appid) { this.appid = appid; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public void setVersion(String version) { this.version = version; }
    public void setResponseId(long responseId) { this.responseId = responseId; }
    public void setShowToken(String showToken) { this.showToken = showToken; }
    public void setTrackId(long trackId) { this.trackId = trackId; }
    public void setRadioId(String radioId) { this.radioId = radioId; }
    public void setRecSrc(String recSrc) { this.recSrc = recSrc; }
    public void setRecTrack(String recTrack) { this.recTrack = recTrack; }
}
