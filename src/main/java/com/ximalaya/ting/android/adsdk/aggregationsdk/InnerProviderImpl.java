/*
 * Bridge through which the rest of the SDK reaches internal services. It seeds the ad request
 * cache from scanned data, hands out download and RTB-token singletons, maps activity and
 * broadcast names to delegate objects, records ad shows and clicks, and manages app-status and
 * deep-link callback listeners. Most methods forward to process-wide singletons, so listeners
 * registered here are held by those shared objects.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.a.DpJumpActivity;
import com.ximalaya.ting.android.adsdk.a.OrientationFixer;
import com.ximalaya.ting.android.adsdk.adapter.base.report.ClickReporter;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdReportHelper;
import com.ximalaya.ting.android.adsdk.base.download.engine.DownloadEngine;
import com.ximalaya.ting.android.adsdk.base.util.AppForegroundTracker;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.IActivity;
import com.ximalaya.ting.android.adsdk.bridge.IBroadCast;
import com.ximalaya.ting.android.adsdk.bridge.IClickOver;
import com.ximalaya.ting.android.adsdk.bridge.inner.IInnerProvider;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadEngine;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.ITaskImpl;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.rtb.ISdkRtbTokenImpl;
import com.ximalaya.ting.android.adsdk.click.AdClickHandler;
import com.ximalaya.ting.android.adsdk.click.DpCallbackManager;
import com.ximalaya.ting.android.adsdk.download.list.DownloadListActivity;
import com.ximalaya.ting.android.adsdk.download.receiver.XmDownloadNotificationBroadcast;
import com.ximalaya.ting.android.adsdk.download.report.AppInstallTracker;
import com.ximalaya.ting.android.adsdk.download.task.DownloadTaskManager;
import com.ximalaya.ting.android.adsdk.external.IDpCallbackListener;
import com.ximalaya.ting.android.adsdk.helper.AdActivityHelper;
import com.ximalaya.ting.android.adsdk.hybridfragment.AdHybridActivity;
import com.ximalaya.ting.android.adsdk.network.AdRequester;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.response.AdResponse;
import com.ximalaya.ting.android.adsdk.s2srtb.RtbTokenProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class InnerProviderImpl implements IInnerProvider {

    /**
     * Parses the scanned JSON into an AdResponse and stores it in AdRequester's static cache,
     * along with the first slot's id as text. Only slot 0 is read, and its ads are marked fromScan
     * and given the response-level clickReportFlag before caching.
     */
    @Override
    public void setScanData(final String scanData) {
        //这里会设置到cache中
        AdResponse scanResponse = new AdResponse();
        try {
            scanResponse.fromJSON(new JSONObject(scanData));
            // An empty slotAds list makes get(0) throw. That exception, like one from malformed
            // JSON, is caught below, so the cached response keeps its earlier value.
            if (scanResponse.slotAds != null && scanResponse.slotAds.get(0) != null) {
                // Appending "" turns the id into text, e.g. slot 123 is stored as "123".
                AdRequester.cachedSlotId = scanResponse.slotAds.get(0).slotId + "";
                List<AdModel> ads = scanResponse.slotAds.get(0).ads;
                if (!CollectionUtils.isEmpty(ads)) {
                    for (AdModel ad : ads) {
                        ad.fromScan = true;
                        ad.clickReportFlag = scanResponse.clickReportFlag;
                    }
                }
                // The response is put in the cache only after its ads have been flagged.
                AdRequester.cachedResponse = scanResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IDownloadEngine getDownloadEngine() {
        return DownloadEngine.getInstance();
    }

    @Override
    public ITaskImpl getDownloadTaskManager() {
        return DownloadTaskManager.getInstance();
    }

    @Override
    public void addAppStatusListener(AppStatusListener listener) {
        // Null listeners are ignored instead of being registered.
        if (null != listener) {
            XmAdSdk.InstanceHolder.get().addAppStatusListener(listener);
        }
    }

    @Override
    public void removeAppStatusListener(AppStatusListener listener) {
        // Removal works on the AppForegroundTracker's listener list directly and is skipped when
        // the SDK has no lifecycleCallbacks.
        XmAdSdk sdk = XmAdSdk.InstanceHolder.get();
        if (listener != null && sdk.lifecycleCallbacks != null) {
            AppForegroundTracker tracker = sdk.lifecycleCallbacks;
            if (listener != null) {
                tracker.listeners.remove(listener);
            }
        }
    }

    @Override
    public IActivity getActivityDelegate(String activityName, Activity container) {
        // Names are matched exactly, and an unknown name returns null. A null name makes the
        // String switch throw NullPointerException.
        switch (activityName) {
            case "XmAdDownloadListActivity":
                return new DownloadListActivity(container);
            case "TranslucentActivity":
                return new OrientationFixer(container);
            case "AdHybridActivity":
                return new AdHybridActivity(container);
            case "FixXiaomiInterceptOpenAppActivity":
                return new DpJumpActivity(container);
        }
        return null;
    }

    @Override
    public IBroadCast getBroadCastDelegate(String broadCastName, BroadcastReceiver container) {
        switch (broadCastName) {
            // Only the fully qualified receiver class name is recognised; any other name gets
            // null.
            case "com.ximalaya.ting.android.adsdk.download.receiver.XmDownloadNotificationBroadcast":
                return new XmDownloadNotificationBroadcast(container);
        }
        return null;
    }

    @Override
    public void batchAdRecord(Context context, List<? extends AdSDKAdapterModel> validAds, SDKAdReportModel sdkAdReportModel) {
        // Each ad is passed to the install tracker as shown before the whole list goes to the
        // asynchronous report. validAds must not be null, because the loop iterates it directly.
        for (AdSDKAdapterModel ad : validAds) {
            AppInstallTracker.InstanceHolder.getInstance().onAdShow(ad);
        }
        AdReportHelper.reportAdsAsync(context, validAds, sdkAdReportModel);
    }

    @Override
    public void clickAd(final AdSDKAdapterModel adModel, final IClickOver listener, SDKAdReportModel sdkAdReportModel, final int srcFlag) {
        // The callback splits a click in two. onClickAction sends the click report through
        // ClickReporter, and clickOver passes the outcome to the caller's listener when there is
        // one.
        AdClickHandler.handleAdClick(adModel, new AdClickHandler.ClickCallback() {

            @Override
            public void onClickAction() {
                ClickReporter.InstanceHolder.getInstance().report(adModel, sdkAdReportModel);
            }

            @Override
            public void clickOver(boolean actionSuccess) {
                if (listener != null) {
                    listener.clickOver(actionSuccess);
                }
            }
        }, sdkAdReportModel, srcFlag);
    }

    @Override
    public void startSDKDownloadCenter() {
        try {
            // The intent is built from the SDK's stored context under the same name that
            // getActivityDelegate maps to DownloadListActivity. A null intent skips the launch,
            // and any exception is only logged.
            Intent intent = AdActivityHelper.createAdActivityIntent(XmAdSdk.InstanceHolder.get().context, "XmAdDownloadListActivity");
            if (intent != null) {
                // FLAG_ACTIVITY_SINGLE_TOP reuses the list screen if it is already on top instead
                // of stacking a second copy. setFlags replaces any flags the helper had set.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                CollectionUtils.startActivitySafely(XmAdSdk.InstanceHolder.get().context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ISdkRtbTokenImpl getSdkRtbTokenManager() {
        return RtbTokenProvider.getInstance();
    }

    @Override
    public void registerDpCallbackListener(IDpCallbackListener listener) {
        try {
            DpCallbackManager manager = DpCallbackManager.InstanceHolder.getInstance();
            // The listener list is created lazily as a CopyOnWriteArrayList. The contains() check
            // means registering the same listener again has no effect.
            if (manager.listeners == null) {
                manager.listeners = new CopyOnWriteArrayList<>();
            }
            if (!manager.listeners.contains(listener)) {
                manager.listeners.add(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
