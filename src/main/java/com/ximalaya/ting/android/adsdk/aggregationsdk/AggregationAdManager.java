/*
 * A singleton sets up the SDK once and then serves native and splash ad requests. init configures
 * logging, the HTTP client, the reporting callbacks and the manager from
 * SdkManagerFactory.getManager(3), installs monitors only in the main process, and then sets
 * initialized so later calls return at once. Native loads go to that same manager, cast to
 * SdkAdapter, and the results are re-typed as INativeAd. Splash requests use currentSplashLoader:
 * loadSplashAd starts a preload, and showSplashAd reuses it once loaded or else starts a fresh
 * request. The field is cleared after every show, so a preload serves at most one show.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.adsdk.SdkAdapter;
import com.ximalaya.ting.android.adsdk.adapter.NativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.report.ClickRecorder;
import com.ximalaya.ting.android.adsdk.adapter.base.report.ClickReporter;
import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.SplashAdLoadManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.SplashLoader;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdActionReporter;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdEventDelegateImpl;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdReportCallbackImpl;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.ClickCallbackImpl;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.ReportRecorder;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.state.StateRecordDispatcher;
import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.util.ProcessUtil;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.download.record.DownloadRecordCenter;
import com.ximalaya.ting.android.adsdk.download.report.AppInstallTracker;
import com.ximalaya.ting.android.adsdk.download.report.OtherInstallApkCallback;
import com.ximalaya.ting.android.adsdk.download.report.AdReportManager;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.network.AdHttpClientImpl;
import com.ximalaya.ting.android.adsdk.network.CookieDomainWhitelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合SDK的内部管理类
 */
final class AggregationAdManager {

    /**
     * Application context taken from the Context passed to init, so the caller's own Context is
     * not kept.
     */
    Context appContext;
    /**
     * Read live by AggregationConfigProvider; null until init runs.
     */
    SDKConfig config;

    /**
     * Set by loadSplashAd, consumed and reset to null by showSplashAd.
     */
    SplashLoader currentSplashLoader;
    /**
     * Sdk版本
     */
    String sdkVersion;

    /**
     * sdk是否已经初始化
     */
    boolean initialized;

    /**
     * The only instance is InstanceHolder.INSTANCE, which SplashAdFragment reaches directly.
     */
    private AggregationAdManager() {
    }

    private static AggregationAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        static final AggregationAdManager INSTANCE = new AggregationAdManager();
    }

    /**
     * 初始化SDK, 从聚合SDK初始化到广告SDK的初始化
     */
    private void init(final Context context, SDKConfig adConfig) {
        // Repeat calls return before checking arguments, so a second config is ignored.
        if (initialized) return;
        if (adConfig == null) {
            throw new IllegalArgumentException("adConfig不能为null");
        }

        // Logging is switched on before the first log call, so the begin message follows the debug
        // flag.
        AdLogger.enabled = adConfig.isDebug();
        long startTime = System.currentTimeMillis();
        AdLogger.log("Aggregation Init begin");
        DebugAssert.checkNotNull(context, "Context不能为null");
        appContext = context.getApplicationContext();
        config = adConfig;

        AdLogger.log("csj=false   gdt=false JAD = false");

        sdkVersion = getSdkVersionString();

        // initialized is set only after all of these steps. If one throws, the flag stays false
        // and a later init runs everything again.
        AdHttpRequester.getInstance().httpClient = new AdHttpClientImpl();
        initLog();
        initRecorders();
        initAdSdk();

        // Install tracking and the download and report callbacks are set up in the main process
        // only.
        if (ProcessUtil.isMainProcess(context)) {
            initMonitor();
        }

        CookieDomainWhitelist cookieWhitelist = CookieDomainWhitelist.InstanceHolder.getInstance();
        cookieWhitelist.registerConfigListener();
        initialized = true;
        AdLogger.log("Aggregation Init end " + (System.currentTimeMillis() - startTime));
    }

    /**
     * 初始化log类
     */
    private void initLog() {
        // Depends on config being assigned earlier in init.
        ImportSDKHelper.initXLog(appContext, config.getAppId());
    }

    /**
     * 初始化各个接口
     */
    private void initAdSdk() {
        // The provider reads config and sdkVersion from this object on each call rather than
        // copying them.
        SdkManagerFactory.getManager(3).init(appContext, new AggregationConfigProvider(this), true);
        ProcessUtil.isMainProcess(appContext);
    }

    /**
     * 初始化上报相关的类
     */
    private void initRecorders() {
        // Each reporting singleton has its recorder or callback replaced. The init guard makes
        // this happen once.
        ClickReporter.InstanceHolder.getInstance().recorder = new ReportRecorder();
        ClickRecorder.ClickRecorderHolder.getInstance().callback = new ClickCallbackImpl();
        AdEventDispatcher.SingletonHolder.getInstance().delegate = new AdEventDelegateImpl();
        EventDispatcher.DispatcherHolder.getInstance().callback = new StateRecordDispatcher();
    }

    /**
     * 初始化监控
     */
    private void initMonitor() {
        AppInstallTracker installTracker = AppInstallTracker.InstanceHolder.getInstance();
        ConfigManager.Holder.getInstance().getString("AdOtherInstallApkList",
                new OtherInstallApkCallback(installTracker));

        DownloadRecordCenter.InstanceHolder.getInstance().recorder = new AdActionReporter();
        AdReportManager.InstanceHolder.getInstance().callback = new AdReportCallbackImpl();
    }

    private static String getSdkVersionString() {
        return new StringBuilder().append("3").toString();
    }

    /**
     * Returns false before init, while config is still null.
     */
    private boolean isDebug() {
        SDKConfig sdkConfig = this.config;
        if (sdkConfig != null) {
            return sdkConfig.isDebug();
        }
        return false;
    }

    private Context getContext() {
        return appContext;
    }

    final void loadNativeAd(final Context context, XmLoadAdParams params, final INativeAdLoadListener<INativeAd> listener) {
        // The same manager that initAdSdk initialized.
        SdkAdapter adapter = (SdkAdapter) SdkManagerFactory.getManager(3);
        adapter.loadNativeAd(context, params, new INativeAdLoadListener<NativeAdAdapter>() {
            @Override
            public void onNativeAdLoad(List<NativeAdAdapter> list) {
                // A null list is passed on as null, not as an empty list.
                if (list == null) {
                    listener.onNativeAdLoad(null);
                    return;
                }
                // Copies the same elements into a List<INativeAd>, because generic lists are
                // invariant and the adapter list can't be passed as is.
                List<INativeAd> result = new ArrayList<>(list);
                listener.onNativeAdLoad(result);
            }

            @Override
            public void onLoadError(int errCode, String errMsg) {
                listener.onLoadError(errCode, errMsg);
            }
        });

    }

    /**
     * 预加载开屏广告
     */
    private void loadSplashAd(Activity activity, XmSplashAdParams builder) {
        // A loader that has already finished is kept. One that is still loading is replaced by a
        // new request.
        SplashLoader loader = currentSplashLoader;
        if (loader != null && loader.isLoaded()) {
            return;
        }
        SplashAdLoadManager newLoader = new SplashAdLoadManager();
        newLoader.requestAd(activity, builder);
        currentSplashLoader = newLoader;
    }

    /**
     * 加载开屏广告，优先使用已预加载的结果
     */
    final void showSplashAd(Activity activity, final XmSplashAdParams builder,
                            ISplashAdLoadListener<ISplashAd> listenerAd) {
        SplashLoader loader = currentSplashLoader;
        // A preload is reused only when it has finished and is a SplashAdLoadManager. Otherwise a
        // fresh request serves this show and the pending loader is dropped.
        if (loader != null && loader.isLoaded() && loader instanceof SplashAdLoadManager) {
            ((SplashAdLoadManager) loader).requestAdWithListener(activity, builder, listenerAd);
        } else {
            new SplashAdLoadManager().requestAdWithListener(activity, builder, listenerAd);
        }
        // Cleared on both paths, so the next show starts fresh unless loadSplashAd runs again.
        currentSplashLoader = null;
    }
}
