/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   the album a track belongs to, as carried inside the track. */
package com.ximalaya.ting.android.opensdk.model.album;

import android.text.TextUtils;

public class SubordinatedAlbum {
    private long albumId;
    private String albumTitle;
    private long categoryId;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;

    public long getAlbumId() { return albumId; }
    public void setAlbumId(long albumId) { this.albumId = albumId; }
    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public long getCategoryId() { return categoryId; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public void setCoverUrlSmall(String url) { this.coverUrlSmall = url; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public void setCoverUrlMiddle(String url) { this.coverUrlMiddle = url; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String url) { this.coverUrlLarge = url; }

    /** The largest cover there is ("" when none). */
    public String getValidCover() {
        if (!TextUtils.isEmpty(coverUrlLarge)) return coverUrlLarge;
        if (!TextUtils.isEmpty(coverUrlMiddle)) return coverUrlMiddle;
        return TextUtils.isEmpty(coverUrlSmall) ? "" : coverUrlSmall;
    }

    /** An album with this album's id, title, category and covers. */
    public Album toAlbum() {
        Album a = new Album();
        a.setId(albumId);
        a.setAlbumTitle(albumTitle);
        a.setCategoryId(categoryId);
        a.setCoverUrlSmall(coverUrlSmall);
        a.setCoverUrlMiddle(coverUrlMiddle);
        a.setCoverUrlLarge(coverUrlLarge);
        return a;
    }
}
