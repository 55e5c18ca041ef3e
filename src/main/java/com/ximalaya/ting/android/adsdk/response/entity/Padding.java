/*
 * Round-trips two integer insets through JSON: toJSON writes each field under its own key and
 * fromJSON reads the same keys back.
 */
package com.ximalaya.ting.android.adsdk.response.entity;

import com.ximalaya.ting.android.adsdk.base.JsonModel;

import org.json.JSONObject;

/**
 * Horizontal and vertical padding or margin in dp (AdModel.skipPadding, AdModel.skipMargin).
 */
public class Padding implements JsonModel {
    public int horizontal;
    public int vertical;

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("horizontal", horizontal);
        json.put("vertical", vertical);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) {
        // optInt gives 0 when a key is absent or not a number, so a partial object leaves that
        // side at zero.
        horizontal = json.optInt("horizontal");
        vertical = json.optInt("vertical");
    }
}
