/*
 * JSON model for a configuration response: a version string, a result code ret, a list of BidSlot
 * entries and an optional free-form globalConfig object. fromJSON fills the fields through the
 * private setters and hands each slot element to BidSlot via CollectionUtils.parseList. toJSON
 * writes the same fields back under the same keys.
 */
package com.ximalaya.ting.android.adsdk.response;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

public final class AdConfig implements JsonModel {
    private int ret;
    private String version;
    public List<BidSlot> slots;
    public JSONObject globalConfig;

    private int getRet() {
        return this.ret;
    }

    private void setRet(int ret) {
        this.ret = ret;
    }

    private String getVersion() {
        return this.version;
    }

    private void setVersion(String version) {
        this.version = version;
    }

    private List<BidSlot> getSlots() {
        return this.slots;
    }

    private void setSlots(List<BidSlot> list) {
        this.slots = list;
    }

    private JSONObject getGlobalConfig() {
        return this.globalConfig;
    }

    private void setGlobalConfig(JSONObject globalConfig) {
        this.globalConfig = globalConfig;
    }

    @Override
    public final JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("version", this.version);
        json.put("slots", CollectionUtils.toJSONArray(this.slots));
        json.put("ret", this.ret);
        // globalConfig is written only when present, so a config without it serializes without
        // that key instead of with a null entry.
        if (this.globalConfig != null) {
            json.put("globalConfig", this.globalConfig);
        }
        return json;
    }

    @Override
    public final void fromJSON(JSONObject json) throws Exception {
        setVersion(CollectionUtils.optString(json, "version"));
        setSlots(CollectionUtils.parseList(json.optJSONArray("slots"), BidSlot.class));
        // optInt yields 0 when ret is missing or not numeric.
        setRet(json.optInt("ret"));
        setGlobalConfig(json.optJSONObject("globalConfig"));
    }
}
