/*
 * Extends the base report with six skip-related string fields (skipAd, promptSuc, buttonValue,
 * sdkFail, goodId and skipTime). toJSON and fromJSON both let BaseAdReportInfo handle its own
 * fields first, then add or read these six keys under the same names as the fields.
 */
package com.ximalaya.ting.android.adsdk.data.report.dto;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import org.json.JSONObject;

public final class  AdSkipInfo extends BaseAdReportInfo {
  public String skipAd;
  public String promptSuc;
  public String buttonValue;
  public String sdkFail;
  public String goodId;
  public String skipTime;

  private String getSkipAd() {
    return skipAd;
  }

  private void setSkipAd(String skipAd) {
    this.skipAd = skipAd;
  }

  private String getPromptSuc() {
    return promptSuc;
  }

  private void setPromptSuc(String promptSuc) {
    this.promptSuc = promptSuc;
  }

  private String getButtonValue() {
    return buttonValue;
  }

  private void setButtonValue(String buttonValue) {
    this.buttonValue = buttonValue;
  }

  private String getSdkFail() {
    return sdkFail;
  }

  private void setSdkFail(String sdkFail) {
    this.sdkFail = sdkFail;
  }

  private String getGoodId() {
    return goodId;
  }

  private void setGoodId(String goodId) {
    this.goodId = goodId;
  }

  private String getSkipTime() {
    return skipTime;
  }

  private void setSkipTime(String skipTime) {
    this.skipTime = skipTime;
  }

  /**
   * Declared final, like fromJSON, so the key set written here cannot be changed by overriding.
   */
  @Override
  public final JSONObject toJSON() throws Exception {
    // Starts from the base class's object and adds each field only when it is non-null and
    // non-empty, so unset values produce no key at all.
    JSONObject jsonObject = super.toJSON();
    if (!TextUtils.isEmpty(skipAd)) {
      jsonObject.put("skipAd", skipAd);
    }
    if (!TextUtils.isEmpty(promptSuc)) {
      jsonObject.put("promptSuc", promptSuc);
    }
    if (!TextUtils.isEmpty(buttonValue)) {
      jsonObject.put("buttonValue", buttonValue);
    }
    if (!TextUtils.isEmpty(sdkFail)) {
      jsonObject.put("sdkFail", sdkFail);
    }
    if (!TextUtils.isEmpty(goodId)) {
      jsonObject.put("goodId", goodId);
    }
    if (!TextUtils.isEmpty(skipTime)) {
      jsonObject.put("skipTime", skipTime);
    }
    return jsonObject;
  }

  @Override
  public final void fromJSON(JSONObject jobj) throws Exception {
    // Base fields are read first from the same object; the six keys below are then read with
    // CollectionUtils.getString.
    super.fromJSON(jobj);
    skipAd = CollectionUtils.getString(jobj, "skipAd");
    promptSuc = CollectionUtils.getString(jobj, "promptSuc");
    buttonValue = CollectionUtils.getString(jobj, "buttonValue");
    sdkFail = CollectionUtils.getString(jobj, "sdkFail");
    goodId = CollectionUtils.getString(jobj, "goodId");
    skipTime = CollectionUtils.getString(jobj, "skipTime");
  }
}
