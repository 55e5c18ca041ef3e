/*
 * Describes a splash ad request: a slot id fixed at construction, flags for hot load and
 * full-screen style, optional real-bid data, and an optional IAdLoadTimeListener. The listener's
 * six callbacks are begin and back pairs for the ad API, the third-party SDK and resource loading,
 * so a caller can time each stage.
 */
package com.ximalaya.ting.android.adsdk.external;

public class XmSplashAdParams {

    /**
     * Has no setter, so the slot id given to either constructor cannot change afterwards.
     */
    private String                slotId;

    private boolean               hotLoad;
    private boolean               fullStyle;
    private boolean               slotRealBid;
    private String                slotAdm;

    /**
     * Stays null until setAdLoadTimeListener is called, since neither constructor takes a
     * listener.
     */
    private IAdLoadTimeListener   adLoadTimeListener;

    /**
     * The one-argument form leaves slotRealBid false and slotAdm null, and both constructors leave
     * hotLoad and fullStyle false.
     */
    public XmSplashAdParams(String slotId) {
        this.slotId = slotId;
    }

    public XmSplashAdParams(String slotId, boolean slotRealBid, String slotAdm) {
        this.slotId = slotId;
        this.slotRealBid = slotRealBid;
        this.slotAdm = slotAdm;
    }

    public String getSlotId() {
        return slotId;
    }

    public boolean isHotLoad() {
        return hotLoad;
    }

    public void setHotLoad(boolean hotLoad) {
        this.hotLoad = hotLoad;
    }

    public boolean isFullStyle() {
        return fullStyle;
    }

    public void setFullStyle(boolean fullStyle) {
        this.fullStyle = fullStyle;
    }

    public void setAdLoadTimeListener(IAdLoadTimeListener adLoadTimeListener) {
        this.adLoadTimeListener = adLoadTimeListener;
    }

    public IAdLoadTimeListener getAdLoadTimeListener() {
        return adLoadTimeListener;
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

    /**
     * The text starts with the class name and includes slotId, slotRealBid and slotAdm, but not
     * the hot-load, style or listener fields.
     */
    @Override
    public String toString() {
        return "XmSplashAdParams{" +
                "slotId='" + slotId + '\'' +
                ", slotRealBid=" + slotRealBid +
                ", slotAdm='" + slotAdm + '\'' +
                '}';
    }

    /**
     * 耗时回调
     */
    public interface IAdLoadTimeListener {
        /**
         * 广告请求开始
         */
        void onAdRequestBegin();

        /**
         * 广告接口返回
         */
        void onApiBack();

        /**
         * 开始请求第三方sdk
         */
        void onSDKLoadBegin();

        /**
         * 第三方sdk请求返回
         */
        void onSDKLoadBack();

        /**
         * 开始请求资源
         */
        void onResourceLoadBegin();

        /**
         * 资源请求完成
         */
        void onResourceLoadBack();
    }

}
