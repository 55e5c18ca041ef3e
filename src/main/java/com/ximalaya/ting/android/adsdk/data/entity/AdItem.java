/*
 * Converts one long-splash page between its public fields and JSON. Parceling reuses that form:
 * writeToParcel stores toJSON() as a single string, and CREATOR parses it back through fromJSON. A
 * round trip through a Parcel yields an equal item. A serialization failure arrives as an item
 * with all defaults.
 */
package com.ximalaya.ting.android.adsdk.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a long splash ad (AdModel.adItems): its kind (type 0 half-screen video, 1 and 2
 * full-screen video, 3 full-screen image), its materials and its place (order). The parcel carries
 * the JSON form.
 */
public class AdItem implements JsonModel, Parcelable {
    public int type;
    public int showType;
    public int order;
    public String imageUrl;
    public List<String> imageUrls;
    public List<String> bannerImageUrls;
    public String videoUrl;
    public String coverUrl;
    public String fileUrl;

    public AdItem() {
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("showType", showType);
        json.put("order", order);
        json.put("imageUrl", imageUrl);
        // A null list or URL is passed to put as null, which in Android's org.json drops the key,
        // so absent fields stay absent rather than becoming JSON null.
        json.put("imageUrls", imageUrls == null ? null : new JSONArray(imageUrls));
        json.put("bannerImageUrls", bannerImageUrls == null ? null : new JSONArray(bannerImageUrls));
        json.put("videoUrl", videoUrl);
        json.put("coverUrl", coverUrl);
        json.put("fileUrl", fileUrl);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        // A missing "type" reads as 0, the same value as a half-screen video, so a page without a
        // type cannot be told from that kind.
        type = json.optInt("type");
        showType = json.optInt("showType");
        order = json.optInt("order");
        // Goes through optString below so a missing or JSON-null key gives null rather than
        // optString's empty string.
        imageUrl = optString(json, "imageUrl");
        imageUrls = optStringList(json, "imageUrls");
        bannerImageUrls = optStringList(json, "bannerImageUrls");
        videoUrl = optString(json, "videoUrl");
        coverUrl = optString(json, "coverUrl");
        fileUrl = optString(json, "fileUrl");
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /**
     * Returns null when the key is missing or its value is not an array; each element is read as
     * text, so [5, "a"] becomes ["5", "a"].
     */
    private static List<String> optStringList(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If toJSON() throws, null is written, and createFromParcel then returns an item holding
        // only defaults.
        String text = null;
        try {
            text = toJSON().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dest.writeString(text);
    }

    public static final Creator<AdItem> CREATOR = new Creator<AdItem>() {
        @Override
        public AdItem createFromParcel(Parcel source) {
            AdItem item = new AdItem();
            String text = source.readString();
            if (text != null) {
                try {
                    item.fromJSON(new JSONObject(text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return item;
        }

        @Override
        public AdItem[] newArray(int size) {
            return new AdItem[size];
        }
    };
}
