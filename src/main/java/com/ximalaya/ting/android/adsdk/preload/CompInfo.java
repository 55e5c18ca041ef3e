package com.ximalaya.ting.android.adsdk.preload;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An offline landing-page component ("landingPageResDatas" entry of the preload answer): its
 * resource id, the ad it belongs to, its end time and whether it was downloaded here.
 */
public class CompInfo implements JsonModel {
    public long compId;
    public int adId;
    public long expireAt;
    public boolean downloaded;

    public CompInfo() {
    }

    /**
     * The landing-page component of one ad; empty when the ad has none.
     */
    public static List<CompInfo> create(AdSDKAdapterModel model) {
        List<CompInfo> list = new ArrayList<>();
        if (model != null && model.getLandingPageResId() > 0) {
            CompInfo info = new CompInfo();
            info.compId = model.getLandingPageResId();
            info.adId = model.getAdid();
            info.expireAt = model.getEndAt();
            list.add(info);
        }
        return list;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("resId", compId);
        json.put("adId", adId);
        json.put("endAt", expireAt);
        json.put("downloaded", downloaded);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        compId = json.optLong("resId");
        adId = json.optInt("adId");
        expireAt = json.optLong("endAt");
        downloaded = json.optBoolean("downloaded");
    }

    @Override
    public String toString() {
        return "CompInfo{compId=" + compId + ", adId=" + adId + ", expireAt=" + expireAt + ", downloaded=" + downloaded + "}";
    }
}
