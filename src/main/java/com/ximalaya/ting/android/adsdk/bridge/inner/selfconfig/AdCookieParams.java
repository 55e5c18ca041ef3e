package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

/**
 * Cookie parts the host app hands the SDK through IXmSelfConfig.getCookieParams(); any part left
 * null is not sent.
 */
public class AdCookieParams {
    private String dInfo;
    private String umid;
    private String xmGrade;
    private String locationResult;

    public String getDInfo() {
        return dInfo;
    }

    public void setDInfo(String dInfo) {
        this.dInfo = dInfo;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getXmGrade() {
        return xmGrade;
    }

    public void setXmGrade(String xmGrade) {
        this.xmGrade = xmGrade;
    }

    public String getLocationResult() {
        return locationResult;
    }

    public void setLocationResult(String locationResult) {
        this.locationResult = locationResult;
    }
}
