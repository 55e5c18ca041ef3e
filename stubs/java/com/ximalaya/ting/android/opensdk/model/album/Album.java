/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   an album as the content server lists it. */
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
    private long id;
    private String kind = "album";
    private long categoryId;
    private String albumTitle;
    private String albumIntro;
    private String albumTags;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private long playCount;
    private long subscribeCount;
    private int totalTrackCount;
    private long updatedAt;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getKind() { return kind; }
    public long getCategoryId() { return categoryId; }
    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public String getAlbumIntro() { return albumIntro; }
    /** Comma-separated tag names. */
    public String getAlbumTags() { return albumTags; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public void setCoverUrlMiddle(String url) { this.coverUrlMiddle = url; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String url) { this.coverUrlLarge = url; }
    public long getPlayCount() { return playCount; }
    public void setPlayCount(long playCount) { this.playCount = playCount; }
    public long getSubscribeCount() { return subscribeCount; }
    public int getTotalTrackCount() { return totalTrackCount; }
    public void setTotalTrackCount(int n) { this.totalTrackCount = n; }
    public long getUpdatedAt() { return updatedAt; }
}
