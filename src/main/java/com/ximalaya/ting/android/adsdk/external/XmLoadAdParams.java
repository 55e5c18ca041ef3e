/*
 * Collects the parameters of one ad load request: the slot id, optional real-bid data (slotRealBid
 * with slotAdm), how many ads to fetch in one batch, whether to request by group, extra string
 * parameters and whether showing should be recorded. It holds no logic beyond defaults and
 * accessors.
 */
package com.ximalaya.ting.android.adsdk.external;

import java.util.Map;

public class XmLoadAdParams {

    private String                slotId;
    private boolean               slotRealBid;
    private String                slotAdm;
    /**
     * Defaults to one ad per request; setRequestCount stores any value as given, with no range
     * check here.
     */
    private int                   requestCount = 1;
    private Map<String, String>   requestParams;
    /**
     * Starts true, so showing is recorded unless a caller turns it off.
     */
    private boolean               needToRecordShowOb = true;

    /**
     * 是否按照组维度请求
     */
    private boolean               groupAd;

    /**
     * Leaves slotRealBid false and slotAdm null; use the three-argument constructor or the setters
     * for real-bid requests.
     */
    public XmLoadAdParams(String slotId) {
        this.slotId = slotId;
    }

    public XmLoadAdParams(String slotId, boolean slotRealBid, String slotAdm) {
        this.slotId = slotId;
        this.slotRealBid = slotRealBid;
        this.slotAdm = slotAdm;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getRequestCount() {
        return requestCount;
    }

    /**
     * 单次批量请求的广告数量
     *
     * @param requestCount 默认为1
     */
    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * 是否按照组维度请求
     */
    public boolean isGroupAd() {
        return groupAd;
    }

    public void setGroupAd(boolean groupAd) {
        this.groupAd = groupAd;
    }

    public boolean isSlotRealBid() {
        return slotRealBid;
    }

    public void setSlotRealBid(boolean slotRealBid) {
        this.slotRealBid = slotRealBid;
    }

    public String getSlotAdm() {
        return slotAdm;
    }

    public void setSlotAdm(String slotAdm) {
        this.slotAdm = slotAdm;
    }

    @Override
    public String toString() {
        // Prints only slotId, slotRealBid and slotAdm; requestCount, groupAd and requestParams do
        // not appear.
        return "XmSplashAdParams{" +
                "slotId='" + slotId + '\'' +
                ", slotRealBid=" + slotRealBid +
                ", slotAdm='" + slotAdm + '\'' +
                '}';
    }

    public boolean isNeedToRecordShowOb() {
        return needToRecordShowOb;
    }

    public void setNeedToRecordShowOb(boolean needToRecordShowOb) {
        this.needToRecordShowOb = needToRecordShowOb;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }
}
