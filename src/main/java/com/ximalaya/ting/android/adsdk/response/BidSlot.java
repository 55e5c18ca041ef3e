/*
 * JSON model for one entry of AdConfig's slot list: an id, a position name and id, and
 * bidSlotList, kept as a single string. fromJSON and toJSON use the same four keys.
 */
package com.ximalaya.ting.android.adsdk.response;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import org.json.JSONObject;

public class BidSlot implements JsonModel {
    public long id;
    private String positionName;
    private int positionId;
    public String bidSlotList;

    private long getId() {
        return this.id;
    }

    private void setId(int id) {
        this.id = id;
    }

    private String getPositionName() {
        return this.positionName;
    }

    private void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    private int getPositionId() {
        return this.positionId;
    }

    private void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    private String getBidSlotList() {
        return this.bidSlotList;
    }

    private void setBidSlotList(String bidSlotList) {
        this.bidSlotList = bidSlotList;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("positionName", this.positionName);
        json.put("positionId", this.positionId);
        json.put("bidSlotList", this.bidSlotList);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        // id is assigned directly from optLong as a long instead of going through setId, which
        // takes an int.
        this.id = json.optLong("id");
        setPositionName(CollectionUtils.optString(json, "positionName"));
        setPositionId(json.optInt("positionId"));
        // bidSlotList is read with org.json's own optString rather than CollectionUtils.optString,
        // so a missing key yields an empty string.
        setBidSlotList(json.optString("bidSlotList"));
    }
}
