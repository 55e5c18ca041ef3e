/*
 * Adds six unlock-related string fields to the base report (sdkType, adNum, unlockTimes,
 * showTimeMs, playFinish and adUserType) and serializes them alongside it. Both directions start
 * with BaseAdReportInfo, so the base fields come first and these keys follow under the same names
 * as the fields.
 */
package com.ximalaya.ting.android.adsdk.data.report.dto;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import org.json.JSONObject;

/**
 * 上报广告的解锁信息
 */
public final class  AdUnlockInfo extends BaseAdReportInfo {
  /**
   * Public, so reports are filled by assigning these fields directly before calling toJSON.
   */
  public String sdkType;
  public String adNum;
  public String unlockTimes;
  public String showTimeMs;
  public String playFinish;
  public String adUserType;

  private String getSdkType() {
    return sdkType;
  }

  private void setSdkType(String sdkType) {
    this.sdkType = sdkType;
  }

  private String getAdNum() {
    return adNum;
  }

  private void setAdNum(String adNum) {
    this.adNum = adNum;
  }

  private String getUnlockTimes() {
    return unlockTimes;
  }

  private void setUnlockTimes(String unlockTimes) {
    this.unlockTimes = unlockTimes;
  }

  private String getShowTimeMs() {
    return showTimeMs;
  }

  private void setShowTimeMs(String showTimeMs) {
    this.showTimeMs = showTimeMs;
  }

  private void setPlayFinish(String playFinish) {
        this.playFinish = playFinish;
    }

  private String getPlayFinish() {
        return playFinish;
    }

  private void setAdUserType(String adUserType) {
        this.adUserType = adUserType;
    }

  private String getAdUserType() {
        return adUserType;
    }

  @Override
  public final JSONObject toJSON() throws Exception {
    // The base object is extended in place. Each unlock field is added only when non-null and
    // non-empty, so a report with only sdkType set carries just that one extra key.
    JSONObject jsonObject = super.toJSON();
    if (!TextUtils.isEmpty(sdkType)) {
      jsonObject.put("sdkType", sdkType);
    }
    if (!TextUtils.isEmpty(adNum)) {
      jsonObject.put("adNum", adNum);
    }
    if (!TextUtils.isEmpty(unlockTimes)) {
      jsonObject.put("unlockTimes", unlockTimes);
    }
    if (!TextUtils.isEmpty(showTimeMs)) {
      jsonObject.put("showTimeMs", showTimeMs);
    }
    if (!TextUtils.isEmpty(playFinish)) {
      jsonObject.put("playFinish", playFinish);
    }
    if (!TextUtils.isEmpty(adUserType)) {
      jsonObject.put("adUserType", adUserType);
    }
    return jsonObject;
  }

  @Override
  public final void fromJSON(JSONObject jobj) throws Exception {
    // Base fields are read before these; both levels read from the same object, and this level
    // picks out only its six keys.
    super.fromJSON(jobj);
    sdkType = CollectionUtils.getString(jobj, "sdkType");
    adNum = CollectionUtils.getString(jobj, "adNum");
    unlockTimes = CollectionUtils.getString(jobj, "unlockTimes");
    showTimeMs = CollectionUtils.getString(jobj, "showTimeMs");
    playFinish = CollectionUtils.getString(jobj, "playFinish");
    adUserType = CollectionUtils.getString(jobj, "adUserType");
  }
}
