/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   a track (one sound of an album) as the content server sends it (Gson field names = JSON keys). playUrl64/playUrl32
   point at its audio (relative paths are on the content server); the purchase flags are those of the signed-in user
   the request was made for. Parcelable (through its JSON form) so that it can travel in Bundles.
   isAudition: the user may only hear the sample (sampleDuration seconds) of this paid track. */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

/**
 * Mostly plain getters and setters over private fields; the constructor sets the kind to track,
 * and hasCopyRight starts true while the other flags start false. getAlbumId ignores an attached
 * album whose id is 0 and returns the albumId field instead. Parceling writes a single string, the
 * Gson form of the whole object, and CREATOR reads that string back into a new Track, so a field
 * Gson cannot serialize does not survive the trip.
 */
public class Track extends PlayableModel implements Parcelable {
    private static final Gson GSON = new Gson();

    private String trackTitle;
    private String trackIntro;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private int duration;
    private int playCount;
    private int orderNum;
    private long updatedAt;
    private long albumId;
    private SubordinatedAlbum album;
    private int categoryId;
    private String playUrl32;
    private String playUrl64;
    private boolean isPaid;
    private boolean isFree;
    private boolean isAuthorized;
    private boolean isAudition;
    private boolean isTrailer;
    private boolean hasSample;
    private int sampleDuration;
    private double price;
    private double discountedPrice;
    private int priceTypeEnum;
    private boolean vipFreeListen;
    private boolean vipUniqueListen;
    private boolean vipFirstListen;
    private boolean hasCopyRight = true;
    private int businessType;
    private long channelId;
    private String channelName;
    private String sceneId;
    private String sceneName;
    private boolean needWatchAd;
    private boolean isChecked;

    public Track() { setKind(KIND_TRACK); }

    public String getTrackTitle() { return trackTitle; }
    public void setTrackTitle(String trackTitle) { this.trackTitle = trackTitle; }
    public String getTrackIntro() { return trackIntro; }
    public void setTrackIntro(String trackIntro) { this.trackIntro = trackIntro; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public void setCoverUrlSmall(String url) { this.coverUrlSmall = url; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public void setCoverUrlMiddle(String url) { this.coverUrlMiddle = url; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String url) { this.coverUrlLarge = url; }

    /** The largest cover of the track, else of its album ("" when none). */
    public String getValidCover() {
        if (!TextUtils.isEmpty(coverUrlLarge)) return coverUrlLarge;
        if (!TextUtils.isEmpty(coverUrlMiddle)) return coverUrlMiddle;
        if (!TextUtils.isEmpty(coverUrlSmall)) return coverUrlSmall;
        return album != null ? album.getValidCover() : "";
    }

    /** Length in seconds. */
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getOrderNum() { return orderNum; }
    public void setOrderNum(int orderNum) { this.orderNum = orderNum; }
    public long getUpdatedAt() { return updatedAt; }
    /** The album id (from the album when the track carries one). */
    public long getAlbumId() { return album != null && album.getAlbumId() != 0 ? album.getAlbumId() : albumId; }
    public SubordinatedAlbum getAlbum() { return album; }
    public void setAlbum(SubordinatedAlbum album) { this.album = album; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getPlayUrl32() { return playUrl32; }
    public void setPlayUrl32(String url) { this.playUrl32 = url; }
    public String getPlayUrl64() { return playUrl64; }
    public void setPlayUrl64(String url) { this.playUrl64 = url; }

    public boolean isPaid() { return isPaid; }
    public void setPaid(boolean paid) { this.isPaid = paid; }
    public boolean isFree() { return isFree; }
    public void setFree(boolean free) { this.isFree = free; }
    public boolean isAuthorized() { return isAuthorized; }
    public void setAuthorized(boolean authorized) { this.isAuthorized = authorized; }
    public boolean isAudition() { return isAudition; }
    public boolean isTrailer() { return isTrailer; }
    public boolean isHasSample() { return hasSample; }
    public void setHasSample(boolean hasSample) { this.hasSample = hasSample; }
    /** Length of the sample in seconds. */
    public int getSampleDuration() { return sampleDuration; }
    public void setSampleDuration(int seconds) { this.sampleDuration = seconds; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getDiscountedPrice() { return discountedPrice; }
    public int getPriceTypeEnum() { return priceTypeEnum; }
    public void setPriceTypeEnum(int priceTypeEnum) { this.priceTypeEnum = priceTypeEnum; }
    public boolean getVipFreeListen() { return vipFreeListen; }
    public void setVipFreeListen(boolean v) { this.vipFreeListen = v; }
    public boolean getVipUniqueListen() { return vipUniqueListen; }
    public void setVipUniqueListen(boolean v) { this.vipUniqueListen = v; }
    public boolean isVipFirstListen() { return vipFirstListen; }
    public void setVipFirstListen(boolean v) { this.vipFirstListen = v; }
    public boolean isHasCopyRight() { return hasCopyRight; }
    public void setHasCopyRight(boolean v) { this.hasCopyRight = v; }
    public int getBusinessType() { return businessType; }
    public void setBusinessType(int businessType) { this.businessType = businessType; }
    public long getChannelId() { return channelId; }
    public void setChannelId(long channelId) { this.channelId = channelId; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getSceneId() { return sceneId; }
    public void setSceneId(String sceneId) { this.sceneId = sceneId; }
    public String getSceneName() { return sceneName; }
    public void setSceneName(String sceneName) { this.sceneName = sceneName; }
    public boolean needWatchAd() { return needWatchAd; }
    public void setNeedWatchAd(boolean v) { this.needWatchAd = v; }
    public boolean isChecked() { return isChecked; }
    public void setChecked(boolean checked) { this.isChecked = checked; }

    /** Whether the user may hear the track at all: free, not paid, bought, or a sample of it. */
    public boolean canPlayTrack() {
        return !isPaid || isFree || isAuthorized || hasSample || isAudition;
    }

    // ---------------------------------------------------------------- Parcelable (as JSON)

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), Track.class);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
