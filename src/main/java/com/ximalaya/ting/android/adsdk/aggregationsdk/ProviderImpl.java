/*
 * Public entry point of the aggregation SDK. init wires the HTTP client, report recorders and
 * event callbacks into process-wide singletons and initialises the type-3 SDK manager. The load
 * methods then forward feed, native and splash requests to the shared AggregationAdManager, and
 * preloadSplashAd keeps its SplashAdLoadManager on that manager as currentSplashLoader.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.base.report.ClickRecorder;
import com.ximalaya.ting.android.adsdk.adapter.base.report.ClickReporter;
import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.SplashAdLoadManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdActionReporter;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdEventDelegateImpl;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.AdReportCallbackImpl;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.ClickCallbackImpl;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.ReportRecorder;
import com.ximalaya.ting.android.adsdk.aggregationsdk.report.state.StateRecordDispatcher;
import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.http.DelegatingHttpService;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.util.ProcessUtil;
import com.ximalaya.ting.android.adsdk.callback.AdEventDispatcher;
import com.ximalaya.ting.android.adsdk.download.record.DownloadRecordCenter;
import com.ximalaya.ting.android.adsdk.download.report.AdReportManager;
import com.ximalaya.ting.android.adsdk.download.report.AppInstallTracker;
import com.ximalaya.ting.android.adsdk.download.report.OtherInstallApkCallback;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.IProvider;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashFragmentAdParams;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.network.AdHttpClientImpl;
import com.ximalaya.ting.android.adsdk.network.CookieDomainWhitelist;

public class ProviderImpl implements IProvider {

    @Override
    public void init(Context context, SDKConfig config) {
        AggregationAdManager manager = AggregationAdManager.InstanceHolder.INSTANCE;
        // initialized is set only at the very end. A repeat call after success does nothing, while
        // a call that throws part-way, for example with a null config, leaves the flag false and
        // the next call starts over.
        if (!manager.initialized) {
            if (config == null) {
                throw new IllegalArgumentException("adConfig不能为null");
            }
            // Set before the first AdLogger.log call in init, so that call already sees the
            // configured value.
            AdLogger.enabled = config.isDebug();
            long beginTime = System.currentTimeMillis();
            AdLogger.log("Aggregation Init begin");
            DebugAssert.checkNotNull(context, "Context不能为null");
            // Only the application context is kept, so the shared manager does not hold on to an
            // Activity passed in by the caller.
            manager.appContext = context.getApplicationContext();
            manager.config = config;
            AdLogger.log("csj=false   gdt=false JAD = false");
            manager.sdkVersion = "3";
            AdHttpRequester.getInstance().httpClient = new AdHttpClientImpl();
            ImportSDKHelper.initXLog(manager.appContext, manager.config.getAppId());
            // These hooks are installed in every process, unlike the download and report hooks
            // further down, which only the main process gets.
            ClickReporter.InstanceHolder.getInstance().recorder = new ReportRecorder();
            ClickRecorder.ClickRecorderHolder.getInstance().callback = new ClickCallbackImpl();
            AdEventDispatcher.SingletonHolder.getInstance().delegate = new AdEventDelegateImpl();
            EventDispatcher.DispatcherHolder.getInstance().callback = new StateRecordDispatcher();
            // SdkManagerFactory caches managers per type, so this is the same type-3 instance that
            // later lookups return. debug is passed as true whatever config.isDebug() says, and
            // AggregationConfigProvider wraps the shared manager as the init params.
            SdkManagerFactory.getManager(3).init(manager.appContext, new AggregationConfigProvider(manager), true);
            ProcessUtil.isMainProcess(manager.appContext);
            // Install tracking, download records and ad report callbacks are set up only in the
            // main process; other processes skip them.
            if (ProcessUtil.isMainProcess(context)) {
                AppInstallTracker installTracker = AppInstallTracker.InstanceHolder.getInstance();
                // The "AdOtherInstallApkList" config string is fetched and handed to an
                // OtherInstallApkCallback that wraps the install tracker.
                ConfigManager.Holder.getInstance().getString("AdOtherInstallApkList", new OtherInstallApkCallback(installTracker));
                DownloadRecordCenter.InstanceHolder.getInstance().recorder = new AdActionReporter();
                AdReportManager.InstanceHolder.getInstance().callback = new AdReportCallbackImpl();
            }
            CookieDomainWhitelist whitelist = CookieDomainWhitelist.InstanceHolder.getInstance();
            whitelist.registerConfigListener();
            manager.initialized = true;
            // Logs the elapsed init time in milliseconds, e.g. a start at 1000 and an end at 1045
            // logs 45.
            AdLogger.log("Aggregation Init end " + (System.currentTimeMillis() - beginTime));
        }
    }

    @Override
    public void updateOKHttp(Object okHttpClient) {
        XmAdSdk sdk = XmAdSdk.InstanceHolder.get();
        // The supplied client goes to XmAdSdk, and whatever setOkHttpClient returns becomes the
        // delegate of DelegatingHttpService.
        DelegatingHttpService.getInstance().setDelegate(sdk.setOkHttpClient(okHttpClient));
    }

    @Override
    public void loadFeedAd(Context context, XmLoadAdParams adParams, INativeAdLoadListener<INativeAd> adLoadListener) {
        AdLogger.log("loadFeedAd begin");
        // 设置为信息流取数逻辑
        adParams.setGroupAd(true);
        AggregationAdManager.InstanceHolder.INSTANCE.loadNativeAd(context, adParams, adLoadListener);
        AdLogger.log("loadFeedAd end");
    }

    @Override
    public void loadNativeAd(Context context, XmLoadAdParams adParams, INativeAdLoadListener<INativeAd> adLoadListener) {
        AdLogger.log("loadNativeAd begin");
        AggregationAdManager.InstanceHolder.INSTANCE.loadNativeAd(context, adParams, adLoadListener);
        AdLogger.log("loadNativeAd end");
    }

    @Override
    public void preloadSplashAd(Activity activity, XmSplashAdParams adParams) {
        AggregationAdManager manager = AggregationAdManager.InstanceHolder.INSTANCE;
        // A new loader replaces the current one when there is none or it has not finished loading,
        // while a loaded one is kept, so its ad is not requested again. The new loader's request
        // starts before the loader is stored.
        if (manager.currentSplashLoader == null || !manager.currentSplashLoader.isLoaded()) {
            SplashAdLoadManager loadManager = new SplashAdLoadManager();
            loadManager.requestAd(activity, adParams);
            manager.currentSplashLoader = loadManager;
        }
    }

    @Override
    public void loadSplashAd(Activity activity, XmSplashAdParams adParams, ISplashAdLoadListener<ISplashAd> adLoadListener) {
        AdLogger.log("loadSplashAd begin");
        AggregationAdManager.InstanceHolder.INSTANCE.showSplashAd(activity, adParams, adLoadListener);
        AdLogger.log("loadSplashAd end");
    }

    @Override
    public BaseFragment getSplashAdFragment(XmSplashFragmentAdParams params) {
        // Each call builds a new fragment from the given params.
        return SplashAdFragment.newInstance(params);
    }
}
