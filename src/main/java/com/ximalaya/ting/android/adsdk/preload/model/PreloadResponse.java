/*
 * Holds a return code, a list of ad material records and a list of landing-page components,
 * converted to and from JSON. The keys differ from the field names: retCode is stored as ret,
 * items as data and landingPages as landingPageResDatas. toJSON and fromJSON use the same keys, so
 * a round trip keeps all three values.
 */
package com.ximalaya.ting.android.adsdk.preload.model;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.preload.CompInfo;

import java.util.List;

import org.json.JSONObject;

public final class PreloadResponse implements JsonModel {
    //广告物料
    public List<AdTrackingEvent> items;
    //落地页组件
    public List<CompInfo> landingPages;

    public int retCode;

    public PreloadResponse() {
    }

    private int getRetCode() {
        return retCode;
    }

    private void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    private List<AdTrackingEvent> getItems() {
        return items;
    }

    private void setItems(List<AdTrackingEvent> items) {
        this.items = items;
    }

    private List<CompInfo> getLandingPages() {
        return landingPages;
    }

    private void setLandingPages(List<CompInfo> landingPages) {
        this.landingPages = landingPages;
    }

    @Override
    public final JSONObject toJSON() throws Exception {
        JSONObject object = new JSONObject();
        object.put("ret", retCode);
        // The data key holds the AdTrackingEvent list and landingPageResDatas holds the CompInfo
        // list; renaming a key here means changing it in fromJSON too.
        object.put("data", CollectionUtils.modelsToJsonArray(items));
        object.put("landingPageResDatas", CollectionUtils.modelsToJsonArray(landingPages));
        return object;
    }

    @Override
    public final void fromJSON(JSONObject json) throws Exception {
        // A missing ret key gives 0. The data entries are rebuilt as AdTrackingEvent and the
        // landing pages as CompInfo.
        retCode = json.optInt("ret");
        items = CollectionUtils.jsonArrayToModels(json.optJSONArray("data"), AdTrackingEvent.class);
        landingPages = CollectionUtils.jsonArrayToModels(json.optJSONArray("landingPageResDatas"), CompInfo.class);
    }

}
