/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   an album as the content server sends it (Gson field names = JSON keys). The user-dependent flags (isAuthorized,
   hasSubscribed) are those of the signed-in user the request was made for. Parcelable (through its JSON form) so
   that it can travel in Bundles.
   priceType: 1 / 5 tracks are bought one by one (5 also VIP), 2 / 6 the whole album is bought (6 also VIP). */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

public class Album implements Parcelable {
    private static final Gson GSON = new Gson();

    private long id;
    private String kind = "album";
    private long categoryId;
    private String albumTitle;
    private String albumIntro;
    private String shortInto;
    private String inShortIntro;
    private String sellingPoint;
    private String albumTags;
    private String albumAnchor;
    private long uid;
    private double albumScoreForSite;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private long playCount;
    private long subscribeCount;
    private int totalTrackCount;
    private long updatedAt;
    private boolean isPaid;
    private int priceType;
    private String price;
    private String vipPrice;
    private int refundSupportType;
    private boolean isVipFree;
    private boolean isVipExclusive;
    private boolean isFreeListen;
    private boolean isAuthorized;
    private boolean isFinishedForSite;
    private boolean hasSubscribed;
    private boolean isOfflineHidden;
    private boolean isOfflineVisible;
    private boolean isRecordDesc;
    private RichAlbum richAlbum;
    /** Set by the UI for albums shown as an extension (promotion); not sent by the server. */
    public boolean isExtension;
    public String responseId;
    /** A feed ad the UI shows in this album's row; not sent by the server. */
    public transient com.ximalaya.ting.android.adsdk.external.INativeAd iNativeAd;

    public Album() {
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getKind() { return kind; }
    public long getCategoryId() { return categoryId; }
    public void setCategoryId(long categoryId) { this.categoryId = categoryId; }
    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public String getAlbumIntro() { return albumIntro; }
    public String getShortInto() { return shortInto; }
    public String getInShortIntro() { return inShortIntro; }
    public String getSellingPoint() { return sellingPoint; }
    /** Comma-separated tag names. */
    public String getAlbumTags() { return albumTags; }
    /** The anchor's (narrator's) name. */
    public String getAlbumAnchor() { return albumAnchor; }
    /** The anchor's user id. */
    public long getUid() { return uid; }
    public double getAlbumScoreForSite() { return albumScoreForSite; }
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

    public long getPlayCount() { return playCount; }
    public void setPlayCount(long playCount) { this.playCount = playCount; }
    public long getSubscribeCount() { return subscribeCount; }
    public int getTotalTrackCount() { return totalTrackCount; }
    public void setTotalTrackCount(int n) { this.totalTrackCount = n; }
    public long getUpdatedAt() { return updatedAt; }
    public boolean isPaid() { return isPaid; }
    public void setIsPaid(boolean paid) { this.isPaid = paid; }
    public int getPriceType() { return priceType; }
    /** Price in yuan as text, e.g. "19.9". */
    public String getPrice() { return price; }
    public String getVipPrice() { return vipPrice; }
    /** 1 = refunds supported. */
    public int getRefundSupportType() { return refundSupportType; }
    public boolean isVipFree() { return isVipFree; }
    public void setVipFree(boolean vipFree) { this.isVipFree = vipFree; }
    public boolean isVipExclusive() { return isVipExclusive; }
    public void setVipExclusive(boolean vipExclusive) { this.isVipExclusive = vipExclusive; }
    public boolean isFreeListen() { return isFreeListen; }
    public boolean isAuthorized() { return isAuthorized; }
    public void setAuthorized(boolean authorized) { this.isAuthorized = authorized; }
    public boolean isFinishedForSite() { return isFinishedForSite; }
    public void setFinishedForSite(boolean finished) { this.isFinishedForSite = finished; }
    public boolean isHasSubscribed() { return hasSubscribed; }
    public void setHasSubscribed(boolean subscribed) { this.hasSubscribed = subscribed; }
    public boolean isOfflineHidden() { return isOfflineHidden; }
    public void setOfflineHidden(boolean hidden) { this.isOfflineHidden = hidden; }
    /** Taken off the shelf but still listed for its buyers and subscribers (cannot be played). */
    public boolean isOfflineVisible() { return isOfflineVisible; }
    /** The album's own order is newest first. */
    public boolean isRecordDesc() { return isRecordDesc; }
    public RichAlbum getRichAlbum() { return richAlbum; }
    public boolean isExtension() { return isExtension; }
    public void setExtension(boolean extension) { this.isExtension = extension; }

    // ---------------------------------------------------------------- Parcelable (as JSON)

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), Album.class);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
