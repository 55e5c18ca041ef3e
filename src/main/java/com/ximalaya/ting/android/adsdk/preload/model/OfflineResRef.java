/*
 * Pair of an offline id and a resource id, used as an entry of PreloadCacheInfo.cachedOfflineRes
 * and converted to and from JSON under the keys id and resId. Both fields are long and are read
 * with optLong, so a missing key gives 0. The fields are package-private, so other classes in this
 * package can read them directly.
 */
package com.ximalaya.ting.android.adsdk.preload.model;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import org.json.JSONObject;

public class OfflineResRef implements JsonModel {
    long offlineId;
    long resourceId;

    public OfflineResRef() {
    }

    public OfflineResRef(long offlineId, long resourceId) {
        this.offlineId = offlineId;
        this.resourceId = resourceId;
    }

    private long getOfflineId() {
        return offlineId;
    }

    private void setOfflineId(long offlineId) {
        this.offlineId = offlineId;
    }

    private long getResourceId() {
        return resourceId;
    }

    private void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject object = new JSONObject();
        object.put("id", offlineId);
        object.put("resId", resourceId);
        return object;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        offlineId = json.optLong("id");
        resourceId = json.optLong("resId");
    }
}
