/*
 * Describes one promoted album shown in a feed ad: cover, title, corner mark, broadcaster avatar,
 * name and id, tags, subscriber count, score, and the promotion type and id, all kept as strings.
 * Callers read it through the IAlbumAdInfo getters, while values arrive through fromJSON or a
 * Parcel. The Parcel constructor, readFromParcel and writeToParcel share one field order, which
 * differs from the declaration order. The avatar uses the key broadcasterAvata in both toJSON and
 * fromJSON.
 */
package com.ximalaya.ting.android.adsdk.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.external.feedad.IAlbumAdInfo;

import org.json.JSONObject;

public class AlbumAdItem implements Parcelable, JsonModel, IAlbumAdInfo {
    private String cover;
    private String title;
    private String albumCornerMark;//专辑角标
    private String broadcasterName;
    private String broadcasterId;//主播id
    private String subscribleCount;
    private String recommendTags;
    private String evaluateScore;
    private String broadcasterAvatar;
    private String promoteType;
    private String promoteId;

    private void setAlbumCornerMark(String albumCornerMark) {
        this.albumCornerMark = albumCornerMark;
    }

    private void setCover(String cover) {
        this.cover = cover;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setBroadcasterAvatar(String broadcasterAvatar) {
        this.broadcasterAvatar = broadcasterAvatar;
    }

    private void setBroadcasterName(String broadcasterName) {
        this.broadcasterName = broadcasterName;
    }

    private void setRecommendTags(String recommendTags) {
        this.recommendTags = recommendTags;
    }

    private void setSubscribleCount(String subscribleCount) {
        this.subscribleCount = subscribleCount;
    }

    private void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    private void setPromoteType(String promoteType) {
        this.promoteType = promoteType;
    }

    private void setPromoteId(String promoteId) {
        this.promoteId = promoteId;
    }

    private void setBroadcasterId(String broadcasterId) {
        this.broadcasterId = broadcasterId;
    }

    /**
     * Returns broadcasterId, so the uid callers see is the same value stored under the
     * broadcasterId JSON key.
     */
    @Override
    public String getUid() {
        return broadcasterId;
    }

    @Override
    public String getAlbumCornerMark() {
        return albumCornerMark;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBroadcasterAvata() {
        return broadcasterAvatar;
    }

    @Override
    public String getBroadcasterName() {
        return broadcasterName;
    }

    @Override
    public String getRecommendTags() {
        return recommendTags;
    }

    @Override
    public String getSubscribleCount() {
        return subscribleCount;
    }

    @Override
    public String getEvaluateScore() {
        return evaluateScore;
    }

    @Override
    public String getPromoteType() {
        return promoteType;
    }

    @Override
    public String getPromoteId() {
        return promoteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty item for fromJSON to fill; every field starts null.
     */
    public AlbumAdItem() {
    }

    /**
     * Reads eleven strings in the exact order writeToParcel writes them, starting with the corner
     * mark and ending with broadcasterId. A new field must be appended at the same position here,
     * in writeToParcel and in readFromParcel.
     */
    protected AlbumAdItem(Parcel in) {
        this.albumCornerMark = in.readString();
        this.cover = in.readString();
        this.title = in.readString();
        this.broadcasterAvatar = in.readString();
        this.broadcasterName = in.readString();
        this.recommendTags = in.readString();
        this.subscribleCount = in.readString();
        this.evaluateScore = in.readString();
        this.promoteType = in.readString();
        this.promoteId = in.readString();
        this.broadcasterId = in.readString();
    }

    /**
     * Lets the framework rebuild items from a Parcel through the protected constructor and size
     * typed arrays for parcelled lists.
     */
    public static final Parcelable.Creator<AlbumAdItem> CREATOR = new Parcelable.Creator<AlbumAdItem>() {
        @Override
        public AlbumAdItem createFromParcel(Parcel source) {
            return new AlbumAdItem(source);
        }

        @Override
        public AlbumAdItem[] newArray(int size) {
            return new AlbumAdItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that the Parcel constructor and readFromParcel read
        // back.
        dest.writeString(this.albumCornerMark);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.broadcasterAvatar);
        dest.writeString(this.broadcasterName);
        dest.writeString(this.recommendTags);
        dest.writeString(this.subscribleCount);
        dest.writeString(this.evaluateScore);
        dest.writeString(this.promoteType);
        dest.writeString(this.promoteId);
        dest.writeString(this.broadcasterId);
    }

    /**
     * Repeats the Parcel constructor's read sequence field for field, so it can refill an existing
     * instance; any change to the order must be made here too.
     */
    private void readFromParcel(Parcel source) {
        this.albumCornerMark = source.readString();
        this.cover = source.readString();
        this.title = source.readString();
        this.broadcasterAvatar = source.readString();
        this.broadcasterName = source.readString();
        this.recommendTags = source.readString();
        this.subscribleCount = source.readString();
        this.evaluateScore = source.readString();
        this.promoteType = source.readString();
        this.promoteId = source.readString();
        this.broadcasterId = source.readString();
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // Null fields are left out of the object, because put with a null value removes the key
        // instead of storing it.
        jsonObject.put("albumCornerMark", albumCornerMark);
        jsonObject.put("cover", cover);
        jsonObject.put("title", title);
        // Written under broadcasterAvata to match the key fromJSON reads; renaming only one side
        // would drop the avatar on a round trip.
        jsonObject.put("broadcasterAvata", broadcasterAvatar);
        jsonObject.put("broadcasterName", broadcasterName);
        jsonObject.put("recommendTags", recommendTags);
        jsonObject.put("subscribleCount", subscribleCount);
        jsonObject.put("evaluateScore", evaluateScore);
        jsonObject.put("promoteType", promoteType);
        jsonObject.put("promoteId", promoteId);
        jsonObject.put("broadcasterId", broadcasterId);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jobj) throws Exception {
        albumCornerMark = CollectionUtils.getString(jobj, "albumCornerMark");
        cover = CollectionUtils.getString(jobj, "cover");
        title = CollectionUtils.getString(jobj, "title");
        broadcasterAvatar = CollectionUtils.getString(jobj, "broadcasterAvata");
        broadcasterName = CollectionUtils.getString(jobj, "broadcasterName");
        recommendTags = CollectionUtils.getString(jobj, "recommendTags");
        // optString turns a missing key into an empty string, so subscribleCount and the four
        // fields after it are never null once this runs.
        subscribleCount = jobj.optString("subscribleCount");
        evaluateScore = jobj.optString("evaluateScore");
        promoteType = jobj.optString("promoteType");
        promoteId = jobj.optString("promoteId");
        broadcasterId = jobj.optString("broadcasterId");
    }
}
