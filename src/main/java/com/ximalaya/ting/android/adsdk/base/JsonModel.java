/*
 * Two-way JSON mapping for a model; either direction may throw on bad or missing data.
 */
package com.ximalaya.ting.android.adsdk.base;

import org.json.JSONObject;

/**
 * 可与JSON互转的数据模型
 */
public interface JsonModel {

    JSONObject toJSON() throws Exception;

    void fromJSON(JSONObject json) throws Exception;
}
