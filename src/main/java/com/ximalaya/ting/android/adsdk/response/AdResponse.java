/*
 * JSON model for an ad response: a response id, client IP, report extension strings, a
 * click-report flag, a result code and a list of AdSlot2 slots, each holding AdModel ads. fromJSON
 * parses the top-level fields first, then the slots, and finally stamps response-level and
 * slot-level values onto each ad so every AdModel carries them directly. toJSON writes the
 * top-level fields and the serialized slots.
 */
package com.ximalaya.ting.android.adsdk.response;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

public final class AdResponse implements JsonModel {
    public long responseId;
    private String clientIp;
    private String userShowReportExt;
    public boolean clickReportFlag;
    private int ret;
    public List<AdSlot2> slotAds;

    private long getResponseId() {
        return this.responseId;
    }

    private void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    private String getClientIp() {
        return this.clientIp;
    }

    private void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    private String getUserShowReportExt() {
        return this.userShowReportExt;
    }

    private void setUserShowReportExt(String userShowReportExt) {
        this.userShowReportExt = userShowReportExt;
    }

    private boolean getClickReportFlag() {
        return this.clickReportFlag;
    }

    private void setClickReportFlag(boolean clickReportFlag) {
        this.clickReportFlag = clickReportFlag;
    }

    private int getRet() {
        return this.ret;
    }

    private void setRet(int ret) {
        this.ret = ret;
    }

    private List<AdSlot2> getSlotAds() {
        return this.slotAds;
    }

    private void setSlotAds(List<AdSlot2> list) {
        this.slotAds = list;
    }

    @Override
    public final JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();
        json.put("responseId", this.responseId);
        json.put("clientIp", this.clientIp);
        json.put("clickReportFlag", this.clickReportFlag);
        json.put("userShowReportExt", this.userShowReportExt);
        json.put("ret", this.ret);
        json.put("slotAds", CollectionUtils.toJSONArray(this.slotAds));
        return json;
    }

    @Override
    public final void fromJSON(JSONObject json) throws Exception {
        // optLong and optInt give 0, and optBoolean gives false, when a key is missing.
        setResponseId(json.optLong("responseId"));
        setClientIp(CollectionUtils.optString(json, "clientIp"));
        setUserShowReportExt(CollectionUtils.optString(json, "userShowReportExt"));
        setRet(json.optInt("ret"));
        setClickReportFlag(json.optBoolean("clickReportFlag"));
        // isSplashAd is read from the response object itself and passed to the slot parser; it is
        // not kept as a field.
        boolean isSplashAd = json.optBoolean("isSplashAd");
        setSlotAds(CollectionUtils.parseListWithSplashFlag(json.optJSONArray("slotAds"), AdSlot2.class, isSplashAd));
        // Copy response and slot data onto every ad
        if (!CollectionUtils.isEmpty(this.slotAds)) {
            // This must run after setSlotAds and the assignments above, because it reads
            // this.responseId, clientIp and userShowReportExt. Any values the ads parsed for these
            // six fields themselves are overwritten. Slots whose ads list is null or empty are
            // skipped.
            for (AdSlot2 slot : this.slotAds) {
                List<AdModel> ads = slot.ads;
                if (!CollectionUtils.isEmpty(ads)) {
                    for (AdModel adModel : ads) {
                        adModel.responseId = this.responseId;
                        adModel.clientIp = this.clientIp;
                        adModel.userShowReportExt = this.userShowReportExt;
                        adModel.positionId = slot.positionId;
                        adModel.slotId = slot.slotId;
                        adModel.slotShowReportExt = slot.slotShowReportExt;
                    }
                }
            }
        }
    }
}
