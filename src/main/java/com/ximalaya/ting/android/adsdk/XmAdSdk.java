/*
 * Holds the process-wide state of the ad SDK and wires it up in a single init call. Init stores
 * the host's config, context and app key, installs hooks into shared services (video URL resolver,
 * custom controller, header handler, HTTP delegate, inflater) and queues tasks that load the saved
 * ad config, fetch a fresh one and warm caches. The fetched config comes back through
 * adDataCallback, which records slot ids, queues a background RTB prefetch for each slot and saves
 * the global config. Many members read the config that init stores, so init must run first, and
 * several of its steps run only in the main process. Request headers come from headerHandler,
 * which uses the host app's cookie or builds one from environment, device, system and user fields.
 */
package com.ximalaya.ting.android.adsdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.cache.DiskCacheInitTask;
import com.ximalaya.ting.android.adsdk.base.cache.DrawableCacheManager;
import com.ximalaya.ting.android.adsdk.base.http.DelegatingHttpService;
import com.ximalaya.ting.android.adsdk.base.http.ResultCallback;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AppForegroundTracker;
import com.ximalaya.ting.android.adsdk.base.util.AppUtil;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.MediaItem;
import com.ximalaya.ting.android.adsdk.base.video.UrlProcessor;
import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.ICommonHeaderHandler;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IXmHttpClientService;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmOkHttpClient;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.AdCookieParams;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IMainAppSelfConfig;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IXmSelfConfig;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.ProcessUtil;
import com.ximalaya.ting.android.adsdk.download.install.InstallCheckTask;
import com.ximalaya.ting.android.adsdk.download.install.InstallChecker;
import com.ximalaya.ting.android.adsdk.external.IXmAdSDKCustomController;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.adsdk.external.fragment.IInflateHelper;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.helper.OfflineHttpProvider;
import com.ximalaya.ting.android.adsdk.helper.OfflineResourceCallback;
import com.ximalaya.ting.android.adsdk.helper.OfflineSignatureCreator;
import com.ximalaya.ting.android.adsdk.helper.OfflineWebInterceptProvider;
import com.ximalaya.ting.android.adsdk.helper.config.ConfigLoadTask;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.helper.config.ConfigSaveTask;
import com.ximalaya.ting.android.adsdk.hybridfragment.JsBridgeProvider;
import com.ximalaya.ting.android.adsdk.hybridfragment.JsSdkNetworkAdapter;
import com.ximalaya.ting.android.adsdk.hybridview.AdSdkCallback;
import com.ximalaya.ting.android.adsdk.hybridview.AdSdkContext;
import com.ximalaya.ting.android.adsdk.hybridview.HybridViewManager;
import com.ximalaya.ting.android.adsdk.network.AdRequester;
import com.ximalaya.ting.android.adsdk.network.CookieBuilder;
import com.ximalaya.ting.android.adsdk.network.CookieDomainWhitelist;
import com.ximalaya.ting.android.adsdk.network.ImageSourceImpl;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.preload.PreloadCacheInitTask;
import com.ximalaya.ting.android.adsdk.proxy.ProxyPreloadTask;
import com.ximalaya.ting.android.adsdk.response.AdConfig;
import com.ximalaya.ting.android.adsdk.response.BidSlot;
import com.ximalaya.ting.android.adsdk.s2srtb.RtbConfigManager;
import com.ximalaya.ting.android.adsdk.s2srtb.RtbPrefetchTask;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class XmAdSdk {

    public String appKey;

    /**
     * Set on the first failed config fetch so onError retries only once. Nothing in this class
     * clears it, so a later failure, even after another init, gets no retry.
     */
    boolean fallbackUsed;

    /**
     * Ids of slots seen in fetched configs. It stays null until the first response that has slots,
     * so readers must handle null.
     */
    public Set<Long> loadedAdIds = null;
    private IImageSource imageSource;
    private XmOkHttpClient okHttpClient;
    public AppForegroundTracker lifecycleCallbacks;
    public Context context;
    public SDKConfig config;

    /**
     * Cookie填充器
     */
    final CookieBuilder cookieAppender = new CookieBuilder();

    /**
     * 默认自定义控制器
     */
    private final IXmAdSDKCustomController defaultCustomController = new IXmAdSDKCustomController() {
        @Override
        public String getDevOaid() {
            return null;
        }
    };

    /**
     * Receives every result of AdRequester.fetchConfig: the request that init queues and the
     * single retry that onError makes.
     */
    final ResultCallback<AdConfig> adDataCallback = new ResultCallback<AdConfig>() {
        @Override
        public void onSuccess(AdConfig adConfig) {
            if (adConfig != null) {
                if (!CollectionUtils.isEmpty(adConfig.slots)) {
                    if (loadedAdIds == null) {
                        loadedAdIds = new HashSet<>();
                    }
                    // Each slot queues one background RTB prefetch keyed by positionIdPrefix plus
                    // the slot id; slot 42 gives positionIdPrefix + "42". The set drops duplicate
                    // ids, but a repeated slot still queues a second prefetch.
                    for (BidSlot slot : adConfig.slots) {
                        loadedAdIds.add(slot.id);
                        //预加载rtb广告config
                        RtbConfigManager rtbConfigManager = RtbConfigManager.getInstance();
                        Context appContext = getAppContext();
                        String slotId = "" + slot.id;
                        String bidSlotList = slot.bidSlotList;
                        String cacheKey = RtbConfigManager.positionIdPrefix + slotId;
                        TaskManager.getInstance().postBackground(
                                new RtbPrefetchTask(rtbConfigManager, bidSlotList, appContext, cacheKey));
                    }
                }
                // Runs even when slots is empty, so a response with no slots still updates and
                // saves the global config.
                ConfigManager configManager = ConfigManager.Holder.getInstance();
                JSONObject globalConfig = adConfig.globalConfig;
                // A null globalConfig becomes an empty object, so the config is non-null after any
                // successful response and the save task always gets an object.
                configManager.onConfigLoaded(globalConfig);
                // The save task gets the manager's json field as it stands after onConfigLoaded,
                // not adConfig.globalConfig directly.
                JSONObject savedConfig = configManager.json;
                TaskManager.getInstance().runNormal(new ConfigSaveTask(configManager, savedConfig));
            }
        }

        @Override
        public void onError(int code, String msg) {
            // The flag is set before the retry, so a failing retry reaches this branch again but
            // does not fetch a third time.
            if (!fallbackUsed) {
                fallbackUsed = true;
                AdRequester.fetchConfig(this);
            }
        }
    };

    /**
     * 图片加载回调
     */
    private final AdSdkCallback imageLoader = new AdSdkCallback() {

        // getImageSource2 falls back to ImageSourceImpl, so images display even when the host
        // supplies no image source.
        @Override
        public void loadImage(ImageView imageView, String url) {
            IImageSource ip = getImageSource2();
            if (ip != null) {
                ip.displayImage(url, imageView, null, null);
            }
        }
    };

    /**
     * http client公共参数，cookie等添加器
     */
    public final ICommonHeaderHandler headerHandler = new ICommonHeaderHandler() {
        // Only whitelisted URLs get a Cookie header, while every URL gets Cookie2 and Accept. A
        // non-empty cookie from the host main app is used first. Otherwise a cookie is built from
        // environment, device, system, user and device-info fields and ends with the domain and
        // path attributes.
        @Override
        public Map<String, String> getHeader(String url) {
            Map<String, String> headers = new HashMap<>();
            String cookieValue = "";
            AdCookieParams cookieParams = null;
            boolean isWhitelisted = CookieDomainWhitelist.InstanceHolder.getInstance().isWhitelisted(url);

            if (isWhitelisted) {
                if (getMainAppSelfConfig() != null) {
                    cookieValue = getMainAppSelfConfig().getCookieForMainApp();
                    if (!TextUtils.isEmpty(cookieValue)) {
                        // Device info is inserted just before the domain attribute. index > 0
                        // means the marker is present and not at the start, so a cookie that
                        // begins with the marker, or lacks it, is left as it is.
                        int index = cookieValue.indexOf("domain=.media-app.example;path=/;");
                        if (index > 0) {
                            StringBuilder builder = new StringBuilder();
                            CookieBuilder.appendDeviceInfo(builder);
                            cookieValue = cookieValue.replace("domain=.media-app.example;path=/;",
                                    builder.toString() + "domain=.media-app.example;path=/;");
                        }
                    }
                }
                // Also reached when the main-app cookie is empty, so a host that has no cookie
                // still sends a built one.
                if (TextUtils.isEmpty(cookieValue)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(SDKConfig.environmentId);
                    // Sections are joined with & and the device block is closed with ;. The result
                    // reads environmentId, &_device=android&, device params and &, then system
                    // params and ;. A missing params part is skipped along with its separator.
                    builder.append("&_device=android").append("&");
                    String devParams = AppUtil.getDeviceParams(getAppContext());
                    if (!TextUtils.isEmpty(devParams)) {
                        builder.append(devParams).append("&");
                    }
                    String systemParams = AppUtil.getSystemParams(getAppContext());
                    if (!TextUtils.isEmpty(systemParams)) {
                        builder.append(systemParams).append(";");
                    }
                    SDKConfig sdkConfig = getConfig();
                    if (sdkConfig != null) {
                        IXmSelfConfig xmSelfConfig = sdkConfig.getXmSelfConfig();
                        if (xmSelfConfig != null) {
                            // The token section is appended only for a non-empty uid. It repeats
                            // environmentId, then _token, the uid and the user token.
                            if (!TextUtils.isEmpty(xmSelfConfig.uid())) {
                                builder.append(SDKConfig.environmentId)
                                        .append("&_token=").append(xmSelfConfig.uid()).append("&").append(xmSelfConfig.userToken()).append(";");
                            }
                            // cookieParams stays null when there is no config or self config, and
                            // appendDeviceParams receives it as it is.
                            cookieParams = xmSelfConfig.getCookieParams();
                        }
                    }
                    builder.append("impl=").append(AppUtil.getImplName(getAppContext())).append(";");
                    builder.append("osversion=").append(Build.VERSION.SDK_INT).append(";");
                    CookieBuilder.appendDeviceParams(cookieParams, builder);
                    CookieBuilder.appendDeviceInfo(builder);
                    CookieBuilder.appendSystemInfo(builder);
                    builder.append("domain=.media-app.example;").append("path=/;");
                    cookieValue = builder.toString();
                }
            }
            // An empty cookie, for example for a URL that is not whitelisted, is left out rather
            // than sent blank.
            if (!TextUtils.isEmpty(cookieValue)) {
                headers.put("Cookie", cookieValue);
            }
            headers.put("Cookie2", "$version=1");
            headers.put("Accept", "*/*");
            return headers;
        }
    };

    private final IInflateHelper inflateHelper = new IInflateHelper() {
        @Override
        public LayoutInflater getLayoutInflate(LayoutInflater inflater) {
            return InflaterUtil.applyInflater(inflater);
        }
    };

    /**
     * Private, so the InstanceHolder field is the only instance.
     */
    private XmAdSdk() {
    }

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first initialized, and JVM class
     * initialization ensures this happens exactly once, even across threads.
     */
    public static final class InstanceHolder {
        private static final XmAdSdk INSTANCE = new XmAdSdk();

        private InstanceHolder() {
        }

        public static XmAdSdk get() {
            return INSTANCE;
        }

    }

    private static XmAdSdk getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Runs its steps in order and returns the single instance. sdkConfig is dereferenced without a
     * null check, so it must be non-null. The config, app key and context are assigned first
     * because later steps such as getCustomController and the header handler read them.
     */
    public XmAdSdk init(Context context, String appKey, SDKConfig sdkConfig) {
        long start = System.currentTimeMillis();
        AdLogger.info("xmAdSDk init begin 热修复测试");

        this.config = sdkConfig;
        this.appKey = appKey;
        //step1 初始化context。context是整个sdk使用的时候都需要用到的
        DebugAssert.checkNotNull(context, "Context不能为null");
        this.context = context;

        //将缓存url方法提供到base里面，让base中获取缓存url使用
        MediaItem.urlProcessor = createVideoUrlResolver();

        //设置sdk内部自定义控制器，包括获取oaid
        AppUtil.setCustomController(getCustomController());

        //step2 读取本地保存的广告配置信息
        ConfigManager configManager = ConfigManager.Holder.getInstance();
        // loaded is reset before the local load is scheduled, so state from an earlier run
        // does not carry over.
        synchronized (configManager.lock) {
            configManager.loaded = false;
        }
        // Queues the local read of the saved ad config at max priority, after loaded has been
        // cleared.
        TaskManager.getInstance().runMaxPriority(new ConfigLoadTask(configManager));

        //设置userAgent
        if (sdkConfig.getXmSelfConfig() != null) {
            AppUtil.setUserAgent(sdkConfig.getXmSelfConfig().getUAByWebView());
        }

        //step3 设置R样式和布局填充器
        ResourceUtil.rStyle = sdkConfig.getRStyle();
        BaseFragment.setInflateHelper(inflateHelper);

        //step4 自定义的网络请求能力
        DelegatingHttpService.getInstance().headerHandler = headerHandler;
        if (sdkConfig.getXmSelfConfig() != null) {
            // The host's client object goes through setOkHttpClient. When that yields null (a null
            // client or a wrapping error), setDelegate receives null.
            registerCallback(sdkConfig.getXmSelfConfig().getOkHttpClient());
        }

        //step5 初始化图片加载使用的disk缓存管理器
        if (sdkConfig.getXmSelfConfig() == null || sdkConfig.getXmSelfConfig().getImageSource() == null) {
            // Runs only when the self config provides no image source.
            DrawableCacheManager drawableCacheManager = DrawableCacheManager.InstanceHolder.getInstance();
            TaskManager.getInstance().runMaxPriority(new DiskCacheInitTask(drawableCacheManager, this.context));
        }

        //step6 拉取最新的广告配置
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                // The network fetch runs on the task manager. Its result reaches adDataCallback,
                // which saves the global config and retries once on error.
                AdRequester.fetchConfig(adDataCallback);
            }
        });

        //step7 初始化hybridview需要的context
        if (ProcessUtil.isMainProcess(this.context)) {
            // The hybrid view context and SDK name are set only in the main process.
            AdSdkContext.init(this.context, isDebug(), imageLoader);
            AdSdkContext.setSdkName("iting(adsdk)/1.2.7/android_1");
        }
        //step8 初始化三方sdk 站外拉起sdk
        try {
            // Throwable is caught so that an error or missing class in the import SDK does not
            // stop the remaining init steps.
            ImportSDKHelper.initHttpClient(this.context);
            //仅在主进程加载资源
            if (ProcessUtil.isMainProcess(this.context) && !CollectionUtils.isOfflineReady(this.context)) {
                // Skipped when CollectionUtils reports that offline resources are already ready,
                // and skipped outside the main process.
                ImportSDKHelper.initOfflineResource(
                        this.context,
                        AppUtil.getDeviceParams(this.context),
                        new OfflineSignatureCreator(this.context),
                        new OfflineResourceCallback(),
                        new OfflineHttpProvider(),
                        new OfflineWebInterceptProvider()
                );
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //step9 预加载缓存初始化，仅在主进程
        if (ProcessUtil.isMainProcess(this.context)) {
            PreloadAdManager preloadAdManager = PreloadAdManager.getInstance();
            Context appContext = getAppContext();
            try {
                File cacheDir = PreloadAdManager.getCacheDir(appContext);
                // cacheDirPath is set before the init task is queued. If getCacheDir throws, both
                // are skipped, but the proxy preload below still runs.
                preloadAdManager.cacheDirPath = cacheDir.getAbsolutePath();
                TaskManager.getInstance().runMaxPriority(new PreloadCacheInitTask(preloadAdManager, cacheDir));
            } catch (Exception e) {
                e.printStackTrace();
            }
            TaskManager.getInstance().runNormal(new ProxyPreloadTask(this.context));
        }

        //step10 注册生命周期监听
        if (context instanceof Application) {
            // Only an Application can register activity lifecycle callbacks. With any other
            // context, lifecycleCallbacks stays null and addAppStatusListener does nothing.
            lifecycleCallbacks = new AppForegroundTracker();
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        //step11 网页JSBridge初始化操作
        if (ProcessUtil.isMainProcess(context)) {
            // Gives the shared hybrid view manager the context, the JS bridge class and a network
            // adapter for web pages in the main process.
            HybridViewManager hybridViewManager = HybridViewManager.HybridViewManagerHolder.getInstance();
            JsSdkNetworkAdapter networkAdapter = new JsSdkNetworkAdapter();
            hybridViewManager.context = this.context;
            hybridViewManager.jsBridgeClass = JsBridgeProvider.class;
            hybridViewManager.networkAdapter = networkAdapter;

            //主进程中检测本地app安装情况
            InstallChecker installChecker = InstallChecker.InstallCheckerHolder.getInstance();
            AdLogger.debugWithTag("-------msg", " ----- checkIsInstall");
            // The install check runs on a background task so init does not wait for it.
            TaskManager.getInstance().postBackground(new InstallCheckTask(installChecker));
        }

        AdLogger.info("xmAdSDk init end " + (System.currentTimeMillis() - start));
        // Same object as this, because the private constructor allows only the holder's instance.
        return InstanceHolder.get();
    }

    private SDKConfig getConfig() {
        return config;
    }

    /**
     * Static so the anonymous callbacks can reach the singleton's context. It is null before init.
     */
    private static Context getAppContext() {
        return XmAdSdk.getInstance().context;
    }

    /**
     * 是否开启debug日志
     *
     * @return true 开启 false 关闭
     */
    public boolean isDebug() {
        // False until init stores a config.
        return config != null && config.isDebug();
    }

    /**
     * Resolves the image source once, using the config's source if set and ImageSourceImpl
     * otherwise. The result is cached, so it is never null and a later config change has no effect
     * on it.
     */
    public IImageSource getImageSource2() {
        if (imageSource == null) {
            if (config != null) {
                imageSource = config.getImageSource();
            }
            if (imageSource == null) {
                imageSource = new ImageSourceImpl();
            }
        }
        return imageSource;
    }

    private Set<Long> getLoadedAdIds() {
        return loadedAdIds;
    }

    private String getAppKey() {
        return appKey;
    }

    private void registerCallback(Object okHttpClient) {
        // Installs the wrapped host client as the delegate of the shared HTTP service.
        DelegatingHttpService.getInstance().setDelegate(setOkHttpClient(okHttpClient));
    }

    private String resolveDevOaid() {
        // With the default controller this returns null.
        return getCustomController().getDevOaid();
    }

    private static String getVersionName() {
        return "1.2.7";
    }

    private static int getVersionCode() {
        return 10023;
    }

    /**
     * 返回SDK类型
     */
    private static String getSdkType(){
        return "open_sdk";
    }

    /**
     * 添加App状态监听
     */
    public void addAppStatusListener(AppStatusListener listener) {
        // Ignores null and duplicate listeners, and does nothing before init has registered
        // lifecycle callbacks.
        if (lifecycleCallbacks != null && listener != null && !lifecycleCallbacks.listeners.contains(listener)) {
            lifecycleCallbacks.listeners.add(listener);
        }
    }
    /**
     * 删除App状态监听
     */
    private void removeAppStatusListener(AppStatusListener listener) {
        if (listener != null && lifecycleCallbacks != null) {
            lifecycleCallbacks.listeners.remove(listener);
        }
    }

    private Map<String, String> getRequestHeader() {
        AdLogger.infoWithTag("-------msg_cookie", " 00000 getRequestHeader -- ");
        // Passes a null URL, so whether a Cookie is included depends on how the whitelist treats
        // null.
        return headerHandler.getHeader(null);
    }

    /**
     * 外部输入的OKhttpclient
     */
    public IXmHttpClientService setOkHttpClient(Object okHttpClientObj) {
        // An existing wrapper is reused and only its client is swapped, so the delegate already
        // registered keeps pointing at the same object. Returns null for null input or when
        // wrapping throws.
        if (okHttpClientObj != null) {
            try {
                if (okHttpClient != null) {
                    okHttpClient.setOkHttpClient(okHttpClientObj);
                    return okHttpClient;
                }
                XmOkHttpClient xmOkHttpClient = new XmOkHttpClient(headerHandler);
                xmOkHttpClient.setOkHttpClient(okHttpClientObj);
                okHttpClient = xmOkHttpClient;
                return xmOkHttpClient;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public IXmAdSDKCustomController getCustomController() {
        // A host controller in the config wins. Otherwise the default is used, whose getDevOaid
        // returns null.
        if (config != null && config.getCustomController() != null) {
            return config.getCustomController();
        }
        return defaultCustomController;
    }

    private UrlProcessor createVideoUrlResolver() {
        return new CacheUrlResolver();
    }

    /**
     * 得到运行在主程序中的配置
     */

    public static IMainAppSelfConfig getMainAppSelfConfig() {
        // Non-null only when the self config implements IMainAppSelfConfig. headerHandler uses it
        // to prefer the host app's cookie.
        if (getInstance().config != null && getInstance().config.getXmSelfConfig() instanceof IMainAppSelfConfig) {
            return (IMainAppSelfConfig) getInstance().config.getXmSelfConfig();
        }
        return null;
    }

    private static IXmSelfConfig getXmSelfConfig() {
        // instanceof also rejects null, so without a config or self config this returns null.
        if (getInstance().config != null && getInstance().config.getXmSelfConfig() instanceof IXmSelfConfig) {
            return getInstance().config.getXmSelfConfig();
        }
        return null;
    }

}
