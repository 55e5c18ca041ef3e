/*
 * A process-wide singleton that implements IInnerProvider by forwarding every call to an
 * implementation class loaded by name through the class loader held by AdSDKClassLoadManager. The
 * implementation is created lazily on first use with double-checked locking and cached in a
 * volatile field, so later calls reuse one object. Every public method catches any Exception,
 * including a failed load: void methods then do nothing and getters return null. Before report and
 * click calls the helper clears the inner-record flag on the report model, and before a click it
 * drops a web video model whose URL is empty.
 */
package com.ximalaya.ting.android.adsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.bridge.AdSDKClassLoadManager;
import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.IActivity;
import com.ximalaya.ting.android.adsdk.bridge.IBroadCast;
import com.ximalaya.ting.android.adsdk.bridge.IClickOver;
import com.ximalaya.ting.android.adsdk.bridge.inner.IInnerProvider;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadEngine;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.ITaskImpl;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterWebVideoModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.rtb.ISdkRtbTokenImpl;
import com.ximalaya.ting.android.adsdk.external.IDpCallbackListener;

import java.util.List;

public class InnerHelper implements IInnerProvider{
    /**
     * Stays null until loadDelegate succeeds; volatile so a thread that reads it non-null outside
     * the lock also sees a fully constructed object.
     */
    private volatile IInnerProvider delegate;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call, and JVM class initialization makes that thread-safe without a
     * lock.
     */
    private static final class SingletonHolder {
        private static final InnerHelper INSTANCE = new InnerHelper();

        private SingletonHolder() {
        }
    }

    public static InnerHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The first check skips the lock once loaded; the second, inside the lock, stops two racing
     * threads from both instantiating. The lock is AdSDK.class, not this object, so it is shared
     * with any other code locking that class. On failure the exception is printed and rethrown,
     * the field stays null, and the next call tries to load again.
     */
    private IInnerProvider loadDelegate() throws Exception{
        if (delegate != null) {
            return delegate;
        }
        synchronized (AdSDK.class) {
            if (delegate != null) {
                return delegate;
            }
            try {
                // newInstance needs an accessible no-arg constructor; if the loaded class does not
                // implement IInnerProvider the cast throws ClassCastException, which is caught and
                // rethrown like the others.
                delegate = (IInnerProvider) AdSDKClassLoadManager.getInstance().getClassLoader().loadClass("com.ximalaya.ting.android.adsdk.aggregationsdk.InnerProviderImpl").newInstance();
                return delegate;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void setScanData(String content) {
        try {
            loadDelegate().setScanData(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when loading fails and when the delegate throws, so callers must
     * null-check the engine.
     */
    @Override
    public IDownloadEngine getDownloadEngine() {
        try{
            return  loadDelegate().getDownloadEngine();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ITaskImpl getDownloadTaskManager() {
        try{
            return  loadDelegate().getDownloadTaskManager();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void addAppStatusListener(AppStatusListener listener) {
        try{
            loadDelegate().addAppStatusListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeAppStatusListener(AppStatusListener listener) {
        try {
            loadDelegate().removeAppStatusListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the delegate cannot be loaded or throws; key and activity are passed through
     * unchanged.
     */
    @Override
    public IActivity getActivityDelegate(String key, Activity activity) {
        try{
           return loadDelegate().getActivityDelegate(key,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public IBroadCast getBroadCastDelegate(String key, BroadcastReceiver broadcastReceiver) {
        try{
           return loadDelegate().getBroadCastDelegate(key,broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 批量记录广告
     */
    @Override
    public void batchAdRecord(Context context, List<? extends AdSDKAdapterModel> sdkAdapterModels, SDKAdReportModel sdkAdReportModel) {
        try {
            // A null report model is allowed and passed on as is; when present, its flag is forced
            // to false before the delegate sees it.
            if (sdkAdReportModel != null) {
                sdkAdReportModel.setSDKInnerRecord(false);
            }
            loadDelegate().batchAdRecord(context, sdkAdapterModels, sdkAdReportModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击广告
     */
    @Override
    public void clickAd(AdSDKAdapterModel sdkAdapterModel, IClickOver clickOver, SDKAdReportModel sdkAdReportModel, int compactAppMode) {
        try {
            if (sdkAdReportModel != null) {
                sdkAdReportModel.setSDKInnerRecord(false);
            }
            // Runs before the delegate is loaded, so the caller's model is changed even if loading
            // later fails.
            resetEmptyWebVideo(sdkAdapterModel);
            loadDelegate().clickAd(sdkAdapterModel, clickOver,sdkAdReportModel,compactAppMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty: a web video model with URL "" is reset,
     * one with a non-empty URL is kept, and a model with no web video model is untouched.
     */
    private static void resetEmptyWebVideo(AdSDKAdapterModel model) {
        if (model != null) {
            AdSDKAdapterWebVideoModel videoModel = model.getWebVideoModel();
            if (videoModel != null && TextUtils.isEmpty(videoModel.getWebVideoUrl())) {
                model.resetWebVideoModel();
            }
        }
    }

    /**
     * 启动SDK下载中心
     */
    @Override
    public void startSDKDownloadCenter() {
        try {
            loadDelegate().startSDKDownloadCenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null on any failure, like the other getters.
     */
    @Override
    public ISdkRtbTokenImpl getSdkRtbTokenManager() {
        try{
            return  loadDelegate().getSdkRtbTokenManager();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void registerDpCallbackListener(IDpCallbackListener listener) {
        try{
            loadDelegate().registerDpCallbackListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
