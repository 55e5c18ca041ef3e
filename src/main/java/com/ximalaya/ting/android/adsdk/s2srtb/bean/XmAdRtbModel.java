/*
 * Holds a list of RTB entries and converts it to and from a JSON object under the "rtbList" key.
 * CollectionUtils does the array conversion, with XmAdRtbItemModel given as the element type when
 * reading.
 */
package com.ximalaya.ting.android.adsdk.s2srtb.bean;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

public class XmAdRtbModel implements JsonModel {
    public List<XmAdRtbItemModel> rtbList;

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("rtbList", CollectionUtils.listToJSONArray(rtbList));
        return jsonObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws Exception {
        rtbList = CollectionUtils.jsonArrayToList(jsonObject.optJSONArray("rtbList"), XmAdRtbItemModel.class);
    }

    @Override
    public String toString() {
        return "XmAdRtbModel{" +
                "rtbList=" + rtbList +
                '}';
    }
}
