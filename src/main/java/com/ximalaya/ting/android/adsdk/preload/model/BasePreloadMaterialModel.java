/*
 * Common preload fields for one ad material: ad id, preload start and end times, material version,
 * priority, an old-preload marker and an all-downloaded flag, with JSON conversion. toJSON writes
 * all seven fields and fromJSON reads them back with optInt, optLong and optBoolean, so a missing
 * key becomes 0 or false. The two flags use the JSON keys isOldPreload and allIsDownloaded rather
 * than their field names, and both methods must keep the same keys.
 */
package com.ximalaya.ting.android.adsdk.preload.model;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import org.json.JSONObject;

public class BasePreloadMaterialModel implements JsonModel {
    /**
     * adId
     */
    public int adId;

    /**
     * 开始预加载时间
     */
    public long startAt;

    /**
     * 结束预加载时间
     */
    public long endAt;

    /**
     * 物料版本
     */
    public int version;

    /**
     * 广告投放预加的优先级，默认为100
     */
    public boolean oldPreload;

    /**
     * 素材预加载成功标记位
     */
    public boolean allDownloaded;

    /**
     * 广告投放预加的优先级，默认为100
     */
    public int priority = 100;

    private int getAdId() {
        return adId;
    }

    private void setAdId(int adId) {
        this.adId = adId;
    }

    private long getStartAt() {
        return startAt;
    }

    private void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    private long getEndAt() {
        return endAt;
    }

    private void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    private int getVersion() {
        return version;
    }

    private void setVersion(int version) {
        this.version = version;
    }

    private int getPriority() {
        return priority;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private boolean isOldPreload() {
        return oldPreload;
    }

    /**
     * Nothing here clears the marker once it is set. When a marked record is the source of
     * AdTrackingEvent.copyFrom, its priority is not copied.
     */
    private void markOldPreload() {
        oldPreload = true;
    }

    private boolean isAllDownloaded() {
        return allDownloaded;
    }

    private void setAllDownloaded(boolean allDownloaded) {
        this.allDownloaded = allDownloaded;
    }

    @Override
    public String toString() {
        return "BasePreloadMaterialModel{" +
                "adId=" + adId +
                ", startAt=" + startAt +
                ", endAt=" + endAt +
                ", version=" + version +
                ", priority=" + priority +
                ", isOldPreload=" + oldPreload +
                ", allIsDownloaded=" + allDownloaded +
                '}';
    }

    @Override
    public JSONObject toJSON() throws Exception {
        // Builds a new object on each call; AdTrackingEvent adds its list keys to the object
        // returned here.
        JSONObject object = new JSONObject();
        object.put("adId", adId);
        object.put("startAt", startAt);
        object.put("endAt", endAt);
        object.put("version", version);
        object.put("priority", priority);
        object.put("isOldPreload", oldPreload);
        object.put("allIsDownloaded", allDownloaded);
        return object;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        adId = json.optInt("adId");
        startAt = json.optLong("startAt");
        endAt = json.optLong("endAt");
        version = json.optInt("version");
        // A missing priority key yields 0 here, not the default of 100 the field gets at
        // construction.
        priority = json.optInt("priority");
        oldPreload = json.optBoolean("isOldPreload");
        allDownloaded = json.optBoolean("allIsDownloaded");
    }
}
