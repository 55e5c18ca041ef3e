/*
 * Preload record for one ad's materials that adds image, zip, dynamic and video URL lists to the
 * base preload fields. toJSON and fromJSON first run the base class version and then write or read
 * the four lists under keys that match the field names, so a round trip keeps both the base fields
 * and the lists. equalsContent compares only the ad id and the four lists, and ignores the time
 * window, version, priority and flags.
 */
package com.ximalaya.ting.android.adsdk.preload.model;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

public class AdTrackingEvent extends BasePreloadMaterialModel implements JsonModel {

    public List<String> imgUrls;
    public List<String> zipUrls;
    public List<String> dynamicUrls;
    public List<String> videoUrls;

    // adId, version and the download flag are not taken over
    private AdTrackingEvent copyFrom(AdTrackingEvent model) {
        // Copies the time window and the four list references into this object, so later changes
        // to the source's lists also show here. Priority is taken only when the source is not
        // marked oldPreload; otherwise this object keeps its own. The method returns the source,
        // not this, and a null source changes nothing.
        if (model != null) {
            startAt = model.startAt;
            endAt = model.endAt;
            if (!model.oldPreload) {
                priority = model.priority;
            }
            imgUrls = model.imgUrls;
            zipUrls = model.zipUrls;
            dynamicUrls = model.dynamicUrls;
            videoUrls = model.videoUrls;
        }
        return model;
    }

    /**
     * Both arguments must be non-null unless they are the same reference; two nulls return true at
     * once. Two different objects with the same adId but one different image list return false.
     */
    public static boolean equalsContent(AdTrackingEvent old, AdTrackingEvent newItem) {
        if (old == newItem)
            return true;
        return old.adId == newItem.adId
                && CollectionUtils.listEquals(old.imgUrls, newItem.imgUrls)
                && CollectionUtils.listEquals(old.zipUrls, newItem.zipUrls)
                && CollectionUtils.listEquals(old.videoUrls, newItem.videoUrls)
                && CollectionUtils.listEquals(old.dynamicUrls, newItem.dynamicUrls);

    }

    @Override
    public JSONObject toJSON() throws Exception {
        // The base fields go in first, and the four list keys are added to that same object.
        JSONObject object = super.toJSON();
        object.put("dynamicUrls", CollectionUtils.stringsToJsonArray(dynamicUrls));
        object.put("imgUrls", CollectionUtils.stringsToJsonArray(imgUrls));
        object.put("videoUrls", CollectionUtils.stringsToJsonArray(videoUrls));
        object.put("zipUrls", CollectionUtils.stringsToJsonArray(zipUrls));
        return object;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        // Each list is replaced, not merged. A missing key makes optJSONArray return null, and the
        // field becomes whatever jsonArrayToStrings returns for null.
        super.fromJSON(json);
        dynamicUrls = CollectionUtils.jsonArrayToStrings(json.optJSONArray("dynamicUrls"));
        imgUrls = CollectionUtils.jsonArrayToStrings(json.optJSONArray("imgUrls"));
        videoUrls = CollectionUtils.jsonArrayToStrings(json.optJSONArray("videoUrls"));
        zipUrls = CollectionUtils.jsonArrayToStrings(json.optJSONArray("zipUrls"));
    }

    private List<String> getZipUrls() {
        return zipUrls;
    }

    private void setZipUrls(List<String> zipUrls) {
        this.zipUrls = zipUrls;
    }

    private List<String> getImgUrls() {
        return imgUrls;
    }

    private void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    private List<String> getDynamicUrls() {
        return dynamicUrls;
    }

    private void setDynamicUrls(List<String> dynamicUrls) {
        this.dynamicUrls = dynamicUrls;
    }

    private List<String> getVideoUrls() {
        return videoUrls;
    }

    private void setVideoUrls(List<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    @Override
    public String toString() {
        return super.toString() + " AdPreloadMaterialModel{" +
                "imgUrls=" + imgUrls +
                ", dynamicUrls=" + dynamicUrls +
                ", videoUrls=" + videoUrls +
                ", zipUrls=" + zipUrls +
                "} ";
    }

}
