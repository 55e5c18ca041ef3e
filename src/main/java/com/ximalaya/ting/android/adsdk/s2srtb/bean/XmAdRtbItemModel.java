/*
 * Plain data holder for one RTB entry: a DSP position id and an ad type, written to and read from
 * a JSON object under the keys "dspPositionId" and "adType".
 */
package com.ximalaya.ting.android.adsdk.s2srtb.bean;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import org.json.JSONObject;

public class XmAdRtbItemModel implements JsonModel {

    public String dspPositionId;

    public int adType;

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dspPositionId", dspPositionId);
        jsonObject.put("adType", adType);
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws Exception {
        // Uses the opt* getters, so a missing key leaves an empty string or 0 rather than
        // throwing.
        dspPositionId = jsonObject.optString("dspPositionId");
        adType = jsonObject.optInt("adType");
    }

    @Override
    public String toString() {
        return "XmAdRtbItemModel{" +
                "dspPositionId='" + dspPositionId + '\'' +
                ", adType=" + adType +
                '}';
    }
}
