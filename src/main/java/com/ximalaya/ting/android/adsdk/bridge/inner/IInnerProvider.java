/*
 * Declares methods that hand out service objects such as the download engine, task manager and RTB
 * token manager. Others register or remove listeners, look up delegates by key, and act on ad
 * models together with a report model.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.IActivity;
import com.ximalaya.ting.android.adsdk.bridge.IBroadCast;
import com.ximalaya.ting.android.adsdk.bridge.IClickOver;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadEngine;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.ITaskImpl;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.rtb.ISdkRtbTokenImpl;
import com.ximalaya.ting.android.adsdk.external.IDpCallbackListener;

import java.util.List;

/**
 * The SDK's inner services (download, click, exposure records, activity and broadcast delegates),
 * offered by InnerProviderImpl and reached through InnerHelper.
 */
public interface IInnerProvider {

    void setScanData(String content);

    IDownloadEngine getDownloadEngine();

    ITaskImpl getDownloadTaskManager();

    /**
     * Paired with removeAppStatusListener. Listeners are told of foreground and background changes
     * along with the activity involved.
     */
    void addAppStatusListener(AppStatusListener listener);

    void removeAppStatusListener(AppStatusListener listener);

    /**
     * Returns the IActivity chosen by key for the given activity; that delegate receives the
     * activity's lifecycle calls.
     */
    IActivity getActivityDelegate(String key, Activity activity);

    /**
     * Does the same lookup by key for a broadcast receiver, returning the IBroadCast that handles
     * its intents.
     */
    IBroadCast getBroadCastDelegate(String key, BroadcastReceiver broadcastReceiver);

    /**
     * Takes a list of any AdSDKAdapterModel subtype, recorded together under one report model.
     */
    void batchAdRecord(Context context, List<? extends AdSDKAdapterModel> sdkAdapterModels, SDKAdReportModel sdkAdReportModel);

    /**
     * clickOver is told whether the click ended in success.
     */
    void clickAd(AdSDKAdapterModel sdkAdapterModel, IClickOver clickOver, SDKAdReportModel sdkAdReportModel, int compactAppMode);

    void startSDKDownloadCenter();

    ISdkRtbTokenImpl getSdkRtbTokenManager();

    void registerDpCallbackListener(IDpCallbackListener listener);
}
