/*
 * JSON model for one ad slot: its position id and name, slot id, a slot-level show-report
 * extension and the AdModel ads it holds. fromJSON parses the ads one by one, optionally keeping
 * each ad's raw JSON text, then gives the slot's positionName to ads that lack one. AdResponse
 * later copies positionId, slotId and slotShowReportExt onto each ad; slotShowReportExt is
 * package-private, which lets AdResponse read it.
 */
package com.ximalaya.ting.android.adsdk.response;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSlot2 implements JsonModel {
    public String positionName;
    public List<AdModel> ads;
    public int positionId;
    public String slotId;
    String slotShowReportExt;

    private int getPositionId() {
        return this.positionId;
    }

    private void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    private String getSlotId() {
        return this.slotId;
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    private String getSlotShowReportExt() {
        return this.slotShowReportExt;
    }

    private void setSlotShowReportExt(String slotShowReportExt) {
        this.slotShowReportExt = slotShowReportExt;
    }

    private String getPositionName() {
        return this.positionName;
    }

    private void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    private List<AdModel> getAds() {
        return this.ads;
    }

    private void setAds(List<AdModel> list) {
        this.ads = list;
    }

    @Override
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("positionId", this.positionId);
        json.put("slotId", this.slotId);
        json.put("slotShowReportExt", this.slotShowReportExt);
        json.put("ads", CollectionUtils.toJSONArray(this.ads));
        json.put("positionName", this.positionName);
        return json;
    }

    @Override
    public void fromJSON(JSONObject json) throws Exception {
        setPositionId(json.optInt("positionId"));
        setSlotId(CollectionUtils.optString(json, "slotId"));
        setSlotShowReportExt(CollectionUtils.optString(json, "slotShowReportExt"));
        JSONArray array = json.optJSONArray("ads");
        // When the ads key is absent or not an array, ads is left as it was, null on a fresh
        // object; an empty array yields an empty list.
        if (array != null) {
            List<AdModel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                AdModel adModel = new AdModel();
                // Splash ads may keep their raw JSON text
                if (json.has("isSplashAd") && CollectionUtils.shouldKeepRawAd(XmAdSdk.InstanceHolder.get().context)) {
                    // The raw text is taken before fromJSON parses the same element, and only when
                    // this slot's JSON has an isSplashAd key and CollectionUtils.shouldKeepRawAd
                    // allows it for the SDK context.
                    adModel.rawAd = array.optString(i);
                }
                adModel.fromJSON(array.optJSONObject(i));
                list.add(adModel);
            }
            setAds(list);
        }
        // positionName is read after the ads loop, and the backfill below depends on it being set
        // first.
        setPositionName(CollectionUtils.optString(json, "positionName"));
        if (!CollectionUtils.isEmpty(this.ads)) {
            for (AdModel ad : this.ads) {
                // An ad's own positionName wins; only null or empty names take the slot's. For
                // example, an ad with "" in a slot named "home" ends up with "home".
                if (TextUtils.isEmpty(ad.positionName)) {
                    ad.positionName = this.positionName;
                }
            }
        }
    }
}
