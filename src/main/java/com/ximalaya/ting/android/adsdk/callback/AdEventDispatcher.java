/*
 * Singleton that implements the ad event listener interface by handing every callback to one
 * delegate listener, and does nothing when no delegate is set. The deep-link call state callback
 * is the only one with extra work: after forwarding, it picks the adapter model's arouse or
 * arouse-fail URL list by state code and sends a GET request for each URL through the shared HTTP
 * requester. The single instance is built when the nested holder class is first initialised, which
 * happens on the first getInstance call, so no locking is needed.
 */
package com.ximalaya.ting.android.adsdk.callback;

import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.response.AdModel;

public final class AdEventDispatcher implements AdEventListener {

    /**
     * Target of every forwarded event. Each callback checks it for null at call time, so events
     * that arrive while it is null are dropped, and replacing it affects only later events.
     */
    public AdEventListener delegate;

    /**
     * Holder idiom: the JVM initialises this class, and so creates INSTANCE, only once and only
     * when getInstance first touches it.
     */
    public static final class SingletonHolder {
        private static final AdEventDispatcher INSTANCE = new AdEventDispatcher();

        private SingletonHolder() {
        }

        public static AdEventDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static AdEventDispatcher getInstance() {
        return AdEventDispatcher.SingletonHolder.getInstance();
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private AdEventDispatcher() {
    }

    private void setDelegate(AdEventListener listener) {
        delegate = listener;
    }

    /**
     * The state is logged before the delegate check, so it is logged even without a delegate. The
     * URLs are fired only after a delegate was found and called. A model that is not an
     * AdSDKAdapterModel is still forwarded but triggers no request, and any state code other than
     * 201, 202 or 203 is only forwarded.
     */
    @Override
    public final void onDpCallState(BaseAdSDKAdapterModel baseAdSDKAdapterModel, final int dpCallState, String reason, long phoneNumber) {
        AdLogger.d("--------msg_dp", " -------- dp call 上报 --- dpCallState = " + dpCallState);
        if (null != delegate) {
            delegate.onDpCallState(baseAdSDKAdapterModel, dpCallState, reason, phoneNumber);
            // 201 fires the arouse urls, 202 and 203 the arouse-fail urls
            if (dpCallState == 201) {
                if (baseAdSDKAdapterModel instanceof AdSDKAdapterModel) openThirdDpUrls((AdSDKAdapterModel) baseAdSDKAdapterModel);

            } else if (dpCallState == 203 || dpCallState == 202) {
                if (baseAdSDKAdapterModel instanceof AdSDKAdapterModel) openThirdDpFailUrls((AdSDKAdapterModel) baseAdSDKAdapterModel);
            }
        }
    }

    /**
     * Returns early on a null model or an empty list. Otherwise it sends one GET per URL in list
     * order, passing every other argument as null, so a URL listed twice is requested twice.
     */
    private static void openThirdDpUrls(AdSDKAdapterModel adModel) {
        if (null == adModel || CollectionUtils.isEmpty(adModel.getThirdDpArouseUrl())) return;
        for (String url : adModel.getThirdDpArouseUrl()) {
            AdHttpRequester.getInstance().get(url, null, null,null);
        }
    }
    /**
     * Same as openThirdDpUrls but reads the arouse-fail list.
     */
    private static void openThirdDpFailUrls(AdSDKAdapterModel adModel) {
        if (null == adModel || CollectionUtils.isEmpty(adModel.getThirdDpArouseFailUrl())) return;
        for (String url : adModel.getThirdDpArouseFailUrl()) {
            AdHttpRequester.getInstance().get(url, null, null,null);
        }
    }

    /**
     * This and all the callbacks below pass their arguments through unchanged and in the same
     * order.
     */
    @Override
    public final void onModelStatus(BaseAdSDKAdapterModel model, int adStatus, int plyTime, int position) {
        if (null != delegate) delegate.onModelStatus(model, adStatus, plyTime, position);
    }

    @Override
    public final void onAdLoaded(AdModel ad, DpAdUtils.ReportFlags flags) {
        if (null != delegate) delegate.onAdLoaded(ad, flags);
    }

    @Override
    public final void onAdReady(AdModel ad) {
        if (null != delegate) delegate.onAdReady(ad);
    }

    @Override
    public final void onAdError(AdModel ad, int errorCode, String msg) {
        if (null != delegate) delegate.onAdError(ad, errorCode, msg);
    }

    @Override
    public final void onAdStatus(AdModel ad, int status) {
        if (null != delegate) delegate.onAdStatus(ad, status);
    }

    @Override
    public final void onPlaybackReport(BaseAdSDKAdapterModel model, long adId, long position, long playtime, long cloudId, int platformId, long startTime, int source, String creativeType, String adNo, int positionInList) {
        if (null != delegate) delegate.onPlaybackReport(model, adId, position, playtime, cloudId, platformId, startTime, source, creativeType, adNo, positionInList);
    }

    @Override
    public final void onProgressReport(int action, long pastTime, int progress, int adId, int position) {
        if (null != delegate) delegate.onProgressReport(action, pastTime, progress, adId, position);
    }

    @Override
    public final void onAdClosed(AdModel ad) {
        if (null != delegate) delegate.onAdClosed(ad);
    }

    @Override
    public final void onAdClick(AdModel ad, String url) {
        if (null != delegate) delegate.onAdClick(ad, url);
    }

    @Override
    public final void onStatusReport(int action, int posId, int duration, AdModel ad) {
        if (null != delegate) delegate.onStatusReport(action, posId, duration, ad);
    }

    @Override
    public final void onPageShow(AdModel ad, int position) {
        if (null != delegate) delegate.onPageShow(ad, position);
    }

}
