/*
 * Collects the fields of one ad report event and turns them into a JSON object for sending, with
 * any extra parameters merged in. The public constructor fills appId from the SDK config held by
 * XmAdSdk, keeping "0" when no config is present. toJSON always writes appId but adds each other
 * field only when it has a value, and fromJSON reads the same named keys back.
 */
package com.ximalaya.ting.android.adsdk.data.report.dto;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.JsonModel;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;

import java.util.Map;

import org.json.JSONObject;

public class AdReportInfo implements JsonModel {
  public String adItemId;
  public String logType;
  public String positionName;
  public String appId = "0";
  public String positionId;
  public String commonReportMap;
  private String xuid;
  public String adPlayVersion;
  public Integer totalSeconds;
  public Integer finishSeconds;
  /**
   * Optional entries copied into the JSON before the named fields; fromJSON does not restore them.
   */
  public Map<String, String> extraParams;

  public String responseId;

  public AdReportInfo() {
    SDKConfig config = XmAdSdk.InstanceHolder.get().config;
    if (config != null)
      appId = config.getAppId();
  }

  /**
   * Copies the report fields and normalizes the play counters: a null total or finish becomes 0,
   * and finish is capped at total, so total 30 with finish 45 yields finish 30. appId comes from
   * the source rather than the config. responseId, xuid and extraParams are not copied, so they
   * stay null.
   */
  private AdReportInfo(AdReportInfo adReportInfo) {
    appId = adReportInfo.appId;
    adItemId = adReportInfo.adItemId;
    logType = adReportInfo.logType;
    positionName = adReportInfo.positionName;
    totalSeconds = adReportInfo.totalSeconds;
    finishSeconds = adReportInfo.finishSeconds;
    if (totalSeconds == null) {
      totalSeconds = 0;
    }
    if (finishSeconds == null) {
      finishSeconds = 0;
    }
    if (finishSeconds > totalSeconds) {
      finishSeconds = totalSeconds;
    }
    positionId = adReportInfo.positionId;
    adPlayVersion = adReportInfo.adPlayVersion;
    commonReportMap = adReportInfo.commonReportMap;
  }

  private String getAdPlayVersion() {
    return adPlayVersion;
  }

  private void setAdPlayVersion(String adPlayVersion) {
    this.adPlayVersion = adPlayVersion;
  }

  private String getAdItemId() {
    return adItemId;
  }

  private void setAdItemId(String adItemId) {
    this.adItemId = adItemId;
  }

  private Integer getTotalSeconds() {
    return totalSeconds;
  }

  private void setTotalSeconds(Integer totalSeconds) {
    this.totalSeconds = totalSeconds;
  }

  private Integer getFinishSeconds() {
    return finishSeconds;
  }

  private void setFinishSeconds(Integer finishSeconds) {
    this.finishSeconds = finishSeconds;
  }

  private String getLogType() {
    return logType;
  }

  private void setLogType(String logType) {
    this.logType = logType;
  }

  private String getPositionName() {
    return positionName;
  }

  private void setPositionName(String positionName) {
    this.positionName = positionName;
  }

  private String getAppId() {
    return appId;
  }

  private void setAppId(String appId) {
    this.appId = appId;
  }

  private String getPositionId() {
    return positionId;
  }

  private void setPositionId(String positionId) {
    this.positionId = positionId;
  }

  private String getCommonReportMap() {
    return commonReportMap;
  }

  private void setCommonReportMap(String commonReportMap) {
    this.commonReportMap = commonReportMap;
  }

  private String getXuid() {
    return xuid;
  }

  private void setXuid(String xuid) {
    this.xuid = xuid;
  }

  private String getResponseId() {
    return responseId;
  }

  private void setResponseId(String responseId) {
    this.responseId = responseId;
  }

  private Map<String, String> getExtraParams() {
    return extraParams;
  }

  private void setExtraParams(Map<String, String> extraParams) {
    this.extraParams = extraParams;
  }

  @Override
  public JSONObject toJSON() throws Exception {
    JSONObject jsonObject;
    // Extra parameters seed the object first, so any fixed key written below, such as appId,
    // replaces an extra entry with the same name.
    if (CollectionUtils.isEmpty(extraParams)) {
      jsonObject = new JSONObject();
    } else {
      jsonObject = new JSONObject(extraParams);
    }
    // appId is put even when empty. The string fields below are skipped when null or empty, and
    // the counters are skipped when null.
    jsonObject.put("appId", appId);

    if (!TextUtils.isEmpty(adItemId)) {
      jsonObject.put("adItemId", adItemId);
    }

    if (!TextUtils.isEmpty(responseId)) {
      jsonObject.put("responseId", responseId);
    }

    if (!TextUtils.isEmpty(logType)) {
      jsonObject.put("logType", logType);
    }

    if (!TextUtils.isEmpty(positionName)) {
      jsonObject.put("positionName", positionName);
    }

    if (totalSeconds != null) {
      // intValue unboxes for the int overload of put; the null check above keeps that unboxing
      // from throwing.
      jsonObject.put("totalSeconds", totalSeconds.intValue());
    }

    if (finishSeconds != null) {
      jsonObject.put("finishSeconds", finishSeconds.intValue());
    }

    if (!TextUtils.isEmpty(positionId)) {
      jsonObject.put("positionId", positionId);
    }

    if (!TextUtils.isEmpty(adPlayVersion)) {
      jsonObject.put("adPlayVersion", adPlayVersion);
    }

    if (!TextUtils.isEmpty(xuid)) {
      jsonObject.put("xuid", xuid);
    }

    if (!TextUtils.isEmpty(commonReportMap)) {
      jsonObject.put("commonReportMap", commonReportMap);
    }
    return jsonObject;
  }

  @Override
  public void fromJSON(JSONObject jobj) throws Exception {
    // optString yields an empty string for a missing appId, replacing the config value or the
    // default.
    appId = jobj.optString("appId");
    adItemId = CollectionUtils.getString(jobj, "adItemId");
    responseId = CollectionUtils.getString(jobj, "responseId");
    logType = CollectionUtils.getString(jobj, "logType");
    positionName = CollectionUtils.getString(jobj, "positionName");
    // optInt gives 0 when the key is absent, so after fromJSON both counters are non-null, and
    // toJSON will emit them as 0 even if the source had none.
    totalSeconds = jobj.optInt("totalSeconds");
    finishSeconds = jobj.optInt("finishSeconds");
    positionId = CollectionUtils.getString(jobj, "positionId");
    adPlayVersion = CollectionUtils.getString(jobj, "adPlayVersion");
    xuid = CollectionUtils.getString(jobj, "xuid");
    commonReportMap = CollectionUtils.getString(jobj, "commonReportMap");
  }
}
