/*
 * Coordinates ad-driven APK downloads. It keeps an in-memory map of XmDownloadInfo keyed by
 * onlyKey, mirrors it to DownloadInfoStore and drives DownloadEngine. It turns engine and install
 * events into status codes, listener callbacks, reporter records, notifications and toasts. Status
 * moves to 1 on start, 2 on progress, 3 on success, 4 on pause, 5 on error and 6 on remove, then
 * to 7 once the matching package is installed. Click handlers choose start, pause, resume, install
 * or open from the current status. Setup only happens in the main process, and the map stays null
 * until a background load finishes, so every callback checks it first.
 */
package com.ximalaya.ting.android.adsdk.download.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.download.engine.DownloadEngine;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CacheKeys;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.base.util.net.NetStateChangeReceiver;
import com.ximalaya.ting.android.adsdk.bridge.AppStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadStatusListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.IDownloadTaskListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.download.ITaskImpl;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.AdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.AdSharedPreferencesUtil;
import com.ximalaya.ting.android.adsdk.bridge.util.ProcessUtil;
import com.ximalaya.ting.android.adsdk.download.install.InfoLoadCallback;
import com.ximalaya.ting.android.adsdk.download.install.OnDownloadInstallResultListener;
import com.ximalaya.ting.android.adsdk.download.install.OtherInstallListener;
import com.ximalaya.ting.android.adsdk.download.installer.DelayedInstallTask;
import com.ximalaya.ting.android.adsdk.download.installer.InstallLauncher;
import com.ximalaya.ting.android.adsdk.download.installer.InstallStateManager;
import com.ximalaya.ting.android.adsdk.download.popup.DefaultPopupManager;
import com.ximalaya.ting.android.adsdk.download.callback.AdDownloadCallback;
import com.ximalaya.ting.android.adsdk.download.callback.DownloadFinishCallback;
import com.ximalaya.ting.android.adsdk.download.receiver.XmInstallApkManager;
import com.ximalaya.ting.android.adsdk.download.record.DefaultRecordReporter;
import com.ximalaya.ting.android.adsdk.download.record.api.DownloadRecordReporter;
import com.ximalaya.ting.android.adsdk.download.record.bean.DownloadRecord;
import com.ximalaya.ting.android.adsdk.download.report.AppInstallTracker;
import com.ximalaya.ting.android.adsdk.download.store.DownloadInfoStore;
import com.ximalaya.ting.android.adsdk.download.util.DownloadKeyUtil;
import com.ximalaya.ting.android.adsdk.external.bean.XmDownloadInfo;
import com.ximalaya.ting.android.adsdk.helper.AdActivityHelper;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.notification.DownloadNotifier;
import com.ximalaya.ting.android.adsdk.notification.NotificationChannels;
import com.ximalaya.ting.android.adsdk.notification.DownloadNotificationHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton playing three roles: AppStatusListener for foreground and background switches,
 * ITaskImpl as the download API used by ad code, and DownloadRetryManager.DownloadTaskApi, so the
 * retry manager can reach this instance once init has set its taskApi.
 */
public final class DownloadTaskManager implements AppStatusListener, ITaskImpl, DownloadRetryManager.DownloadTaskApi {
    // 监听的回调
    private List<IDownloadTaskListener> taskListeners = new CopyOnWriteArrayList<>();

    /**
     * Shared engine, assigned and bound to statusListener only when init gets past the
     * main-process check; start, pause, reStart and remove skip the engine call while it is null.
     */
    private DownloadEngine downloader;

    /**
     * Updated on progress, success, pause, error and install; onRemove cancels the notification
     * using the info's timeId cast to int.
     */
    private DownloadNotificationHandler progressNotifier;

    /**
     * Persistent mirror of downloadInfoMap: saveDownloadInfo inserts or updates and
     * removeDownloadInfo deletes, and both skip the store while it is null.
     */
    private DownloadInfoStore infoStore;

    /**
     * Reporter created in initComponents; every record call checks it for null because it stays
     * null outside the main process.
     */
    public DownloadRecordReporter recordStore;

    /**
     * Shows the pre-download popup in showDownloadPopup and is told onFinish after the download
     * list has been handled.
     */
    public AdDownloadCallback popupManager;

    /**
     * Last activity seen in onAppGoToForeground, held weakly so it is not kept alive; used as the
     * popup host when the click context is not an Activity.
     */
    private  WeakReference<Activity> foregroundActivity;

    /**
     * True after onAppGoToBackground and false after onAppGoToForeground; copied into
     * isDownloadBackground when a download succeeds.
     */
    private boolean downloadInBackground = false;

    /**
     * One counter shared by all tasks. onError retries while it is below 3 and then increments it,
     * and onProgress resets it to 0. Example: three consecutive retryable errors retry with counts
     * 0, 1 and 2, and a fourth does not retry unless progress arrived in between.
     */
    private int retryCount = 0;

    /**
     * When true, onStart shows no toast. Both click handlers clear it, and onNetConnected sets it
     * before resuming paused or failed tasks.
     */
    private boolean silentMode;

    Context context;

    /**
     * onlyKey of the most recent successful download; onAppGoToForeground reads it to decide
     * whether to launch that install.
     */
    private String lastCompletedKey;

    /**
     * Becomes true only after the engine is bound; until then each public entry point and each
     * save or remove calls init again.
     */
    private boolean initialized = false;

    /**
     * Maps onlyKey to info and is filled by the background load. It is null until that load runs,
     * so readers check it, and getInfoMap exposes this same map.
     */
    private Map<String, XmDownloadInfo> downloadInfoMap;

    /**
     * Maps package name to the info whose install was launched through install().
     * onPackageInstalled reports an installed record only for packages found here.
     */
    private Map<String, XmDownloadInfo> installedRecordMap = new HashMap<>();

    /**
     * Receives package-installed events that match no completed download in the map.
     */
    public OtherInstallListener installListener;

    static final class DownloadTaskManagerHolder {
        /**
         * The holder idiom creates the instance on the first getInstance(), so the constructor and
         * init run once, guarded by class initialization.
         */
        private static DownloadTaskManager INSTANCE = new DownloadTaskManager();

        private DownloadTaskManagerHolder() {
        }
    }


    public static DownloadTaskManager getInstance() {
        return DownloadTaskManagerHolder.INSTANCE;
    }


    /**
     * Returns the live map held in the field, which is null until the local load completes.
     */
    @Override
    public Map<String, XmDownloadInfo> getInfoMap() {
        return downloadInfoMap;
    }

    private DownloadTaskManager() {
        init();
    }

    // 初始化
    private void init() {
        // Without an SDK context, or outside the main process, nothing is set up and initialized
        // stays false. Every public entry point then calls init again, and infoStore, downloader
        // and the components stay null, hence the null checks below.
        if (XmAdSdk.InstanceHolder.get() != null && XmAdSdk.InstanceHolder.get().context != null) {
            context = XmAdSdk.InstanceHolder.get().context;
            AdLogger.info("-----msg ----- XmDownloadTaskManager init --- isMainProcess = " + ProcessUtil.isMainProcess(context));
            // Outside the main process the method returns here, leaving context set but every
            // other field null and initialized false.
            if (!ProcessUtil.isMainProcess(context)) {
                AdLogger.info("-----msg ----- 非主进程， 不初始化 XmDownloadTaskManager.init()");
                return;
            }
            
        // From API 26 notifications need a channel, so the channel is created before
        // DownloadNotifier can post anything.
        if (Build.VERSION.SDK_INT >= 26) {
            // 先创建通知渠道
            NotificationChannels.createDefaultChannel(context);
        }

        // 初始化数据存储
        infoStore = new DownloadInfoStore(context);

        // 加载本地存储的下载信息
        loadLocalDownloadInfo(new InfoLoadCallback() {
            @Override
            public void onLoaded() {
                // 注册网络状态监听
                TaskManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the UI thread after the map has loaded, so retries triggered
                            // by network changes see the loaded tasks. The retry manager is
                            // registered as a net-state listener and given this instance as its
                            // taskApi.
                            DownloadRetryManager retryManager = DownloadRetryManager.InstanceHolder.INSTANCE;
                            Context appContext = DownloadTaskManager.this.context;
                            DownloadRetryManager.DownloadTaskApi taskApi = DownloadTaskManager.this;
                            if (appContext == null) {
                                return;
                            }
                            try {
                                // 初始化网络监听
                                NetStateChangeReceiver.getInstance()
                                        .registerReceiver(appContext);
                                NetStateChangeReceiver.getInstance()
                                        .addListener(retryManager);
                                retryManager.taskApi = taskApi;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });

        // 初始化并绑定下载器
        downloader = DownloadEngine.getInstance();
        // The engine is bound after the asynchronous load has only been posted, so status
        // callbacks may arrive before downloadInfoMap exists; each callback ignores keys it cannot
        // find.
        downloader.init(context);
        downloader.bindStatusListener(statusListener);

        // 监听 app 前后台切换
        XmAdSdk.InstanceHolder.get().addAppStatusListener(this);

         // Set before the install receiver is registered, so a failure there does not make init
         // run again; initComponents still runs after the catch.
         initialized = true;

        try {
            // 监听app安装状态
            XmInstallApkManager.InstanceHolder.get().registerInstallCallback(context, installResultListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

            initComponents();
        }

    }


    // 初始化组件
    private void initComponents() {
        recordStore = new DefaultRecordReporter();
        popupManager = new DefaultPopupManager();
        progressNotifier = new DownloadNotifier(context);
    }


    /**
     * 接收各个下载状态变化的回调
     */
    private IDownloadStatusListener statusListener = new IDownloadStatusListener() {
        // Marks the task as started with status 1. The engine's total size is taken only when none
        // was stored, so a known size is not overwritten by a later 0.
        @Override
        public void onStart(String key, boolean result, long totalSize) {
            // Events for keys not in the map are dropped in every callback, which is why start()
            // saves the info before calling the engine.
            if (downloadInfoMap != null && downloadInfoMap.get(key) != null) {
                // 将状态保存
                downloadInfoMap.get(key).status = 1;
                // 获取文件总大小
                if (downloadInfoMap.get(key).totalSize == 0 && totalSize != 0) {
                    downloadInfoMap.get(key).totalSize = totalSize;
                }

                // 回调下载开始
                notifyStarted(downloadInfoMap.get(key), result);

                // 存储到本地
                saveDownloadInfo(downloadInfoMap.get(key));

                // 开始下载的打点
                if (recordStore != null)
                    recordStore.recordStart(downloadInfoMap.get(key), result);

                // 非静默下载时弹 Toast 提示
                if (!result && !silentMode) {
                    // The toast shows only when result is false and silentMode is off. The extra
                    // hint is appended when the configured app id equals "0" and
                    // downloadProgressBarClickType is not 1.
                    String text = "应用已开始下载";
                    if (!TextUtils.isEmpty(downloadInfoMap.get(key).name)) {
                        text = downloadInfoMap.get(key).name + "应用已开始下载";
                    }
                    if (XmAdSdk.InstanceHolder.get().config != null && "0".equals(XmAdSdk.InstanceHolder.get().config.getAppId())) {
                        if (downloadInfoMap.get(key).downloadProgressBarClickType != 1) {
                            text += ",可前往“账号-设置-下载应用管理查看下载进度”";
                        }
                    }
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }
            }
        }

        // Every progress event sets status 2 and refreshes path, file name, sizes and percentage.
        // totalSize is filled here while still 0 or negative, covering starts that reported none,
        // and retryCount is reset to 0.
        @Override
        public void onProgress(String key, long totalSize, long tempSize, int progress, String path, String name) {
            if (downloadInfoMap != null && downloadInfoMap.get(key) != null) {
                // 将状态保存
                downloadInfoMap.get(key).status = 2;

                downloadInfoMap.get(key).path = path;
                downloadInfoMap.get(key).fileName = name;

                // 获取文件总大小
                if (downloadInfoMap.get(key).totalSize <= 0) {
                    downloadInfoMap.get(key).totalSize = totalSize;
                }

                downloadInfoMap.get(key).tempSize = tempSize;
                downloadInfoMap.get(key).progress = progress;

                // 回调下载进度
                notifyProgress(downloadInfoMap.get(key));

                // 存储到本地
                saveDownloadInfo(downloadInfoMap.get(key));

                if (progressNotifier != null)
                    progressNotifier.showNotification(downloadInfoMap.get(key));

                // 正常情况，将重试次数重置
                retryCount = 0;
            }
        }

        // Order matters on success: path and file name are stored before getSavePath is read, and
        // packageName is resolved from the saved file before install() runs, because install()
        // files the info under that package name in installedRecordMap.
        @Override
        public void onSuccess(String key, String path, String name) {
            if (downloadInfoMap != null && downloadInfoMap.get(key) != null) {
                // 下载成功后保存最终的路径和文件名
                downloadInfoMap.get(key).path = path;
                downloadInfoMap.get(key).fileName = name;
                // 将状态改为 下载完成
                downloadInfoMap.get(key).status = 3;
                downloadInfoMap.get(key).progress = 100;
                downloadInfoMap.get(key).packageName = DownloadKeyUtil.resolvePackageName(XmAdSdk.InstanceHolder.get().context, downloadInfoMap.get(key).getSavePath());
                downloadInfoMap.get(key).downloadTime = System.currentTimeMillis();
                downloadInfoMap.get(key).isDownloadBackground = downloadInBackground;
                // Remembered so that returning to the foreground can relaunch the install for this
                // download.
                lastCompletedKey = key;

                AdLogger.info("XmDownloadTaskManager -- 下载完成了， 是否是在后台 --- " + downloadInBackground);

                // 回调下载成功
                notifySuccess(downloadInfoMap.get(key));

                // 下载成功的打点
                if (recordStore != null)
                    recordStore.recordSuccess(downloadInfoMap.get(key));

                // 调起安装
                install(XmAdSdk.InstanceHolder.get().context, downloadInfoMap.get(key), false);

                // 存储到本地
                saveDownloadInfo(downloadInfoMap.get(key));

                if (progressNotifier != null)
                    progressNotifier.showNotification(downloadInfoMap.get(key));

                // 保存包名对应的下载记录
                InstallStateManager installStateManager = InstallStateManager.InstanceHolder.get();
                // Hands the package name and onlyKey to InstallStateManager;
                // handleDownloadActionByAdModel later looks up an onlyKey by package name under
                // that manager's keyPrefix.
                XmDownloadInfo finishedInfo = downloadInfoMap.get(key);
                installStateManager.saveOnlyKey(finishedInfo.packageName, finishedInfo.onlyKey());
            }
        }

        // Sets status 4 and saves it. pause() already notified listeners before calling the
        // engine, so listeners hear this pause a second time here.
        @Override
        public void onPause(String key) {
            if (downloadInfoMap != null && downloadInfoMap.get(key) != null) {
                // 将状态保存
                downloadInfoMap.get(key).status = 4;

                // 回调下载暂停
                notifyPaused(downloadInfoMap.get(key));

                // 存储到本地
                saveDownloadInfo(downloadInfoMap.get(key));

                // 暂停的打点
                if (recordStore != null)
                    recordStore.recordPause(downloadInfoMap.get(key));

                if (progressNotifier != null)
                    progressNotifier.showNotification(downloadInfoMap.get(key));
            }
        }

        // Sets status 5, then asks DownloadRetryManager to retry when the engine reports needRetry
        // and retryCount is below 3; the count is passed before it is incremented.
        @Override
        public void onError(String key, boolean needRetry) {
            if (downloadInfoMap != null && downloadInfoMap.get(key) != null) {
                downloadInfoMap.get(key).status = 5;

                // 回调下载失败
                notifyError(downloadInfoMap.get(key));

                // 出错后的打点
                if (recordStore != null)
                    recordStore.recordError(downloadInfoMap.get(key));

                // 存储到本地
                saveDownloadInfo(downloadInfoMap.get(key));

                if (progressNotifier != null)
                    progressNotifier.showNotification(downloadInfoMap.get(key));

                // 最多重试 3 次
                if (needRetry && retryCount < 3) {
                    DownloadRetryManager.InstanceHolder.INSTANCE.retry(context, retryCount, downloadInfoMap.get(key));
                    retryCount++;
                }

            }
        }

        // A task removed after completing (status 3) is not recorded as a removal. Status becomes
        // 6 with sizes and progress cleared, and listeners are told before the info is dropped
        // from map and store.
        @Override
        public void onRemove(String key) {
            if (downloadInfoMap != null && downloadInfoMap.get(key) != null) {
                if (downloadInfoMap.get(key).status != 3) {
                    // 删除的打点
                    if (recordStore != null)
                        recordStore.recordRemove(downloadInfoMap.get(key));
                }

                downloadInfoMap.get(key).status = 6;
                downloadInfoMap.get(key).totalSize = 0;
                downloadInfoMap.get(key).tempSize = 0;
                downloadInfoMap.get(key).progress = 0;

                if (progressNotifier != null)
                    progressNotifier.cancelNotification((int) downloadInfoMap.get(key).timeId);

                // 回调下载删除
                notifyRemoved(downloadInfoMap.get(key));

                // 从本地删除
                removeDownloadInfo(downloadInfoMap.get(key));
            }
        }
    };


    /**
     * 接收 APP 的每次安装结果
     */
    private OnDownloadInstallResultListener installResultListener = new OnDownloadInstallResultListener() {
        // Matches the installed package against completed downloads (progress 100 or status 3).
        // The first match gets status 7 and the method returns, so one entry is updated per event.
        // With no map, an empty map or no match, the event goes to installListener.
        @Override
        public void onPackageInstalled(String packageName) {
            AdLogger.debug("-----msg", " ------ package -- " + packageName);

            if (downloadInfoMap == null || downloadInfoMap.isEmpty()) {
                if (installListener != null) {
                    installListener.onOtherInstall(packageName);
                }
                return;
            }

            for (Map.Entry<String, XmDownloadInfo> entry : downloadInfoMap.entrySet()) {
                AdLogger.debug("-----msg", " ------ entry -- " + entry.getValue().packageName);

                if (entry != null && entry.getValue() != null &&
                        TextUtils.equals(packageName, entry.getValue().packageName) && (entry.getValue().progress == 100 || entry.getValue().status == 3)) {
                    AdLogger.info("-------msg", " -------sdk 内安装 ---- mInstalledRecordMap --- " + installedRecordMap);
                    // The installed record is reported only if install() was called for this
                    // package, yet the matching entry still moves to 7 either way.
                    if (installedRecordMap != null && installedRecordMap.get(packageName) != null) {
                        AdLogger.info("-------msg", " -------sdk 内产生的安装 ---- 上报安装完成");
                        if (recordStore != null)
                            recordStore.recordInstalled(installedRecordMap.get(packageName), packageName);
                    }
                    notifyInstallSuccess(entry.getValue());

                    if (progressNotifier != null)
                        progressNotifier.showNotification(entry.getValue());

                    entry.getValue().status = 7;
                    saveDownloadInfo(entry.getValue());

                    AdLogger.debug("---------msg", " -------上报了安装完成 ");
                    return;
                }
            }
            if (installListener != null) {
                installListener.onOtherInstall(packageName);
            }
        }
    };

    // Wi-Fi 下恢复未完成的下载
    private void resumeDownloadsOnWifi() {
        AdLogger.info("------msg", " ---- 有遗留的下载数据 map = " + downloadInfoMap);
        if (NetworkType.isWifi(XmAdSdk.InstanceHolder.get().context)) {
            if (downloadInfoMap != null) {
                for (Map.Entry<String, XmDownloadInfo> entry : downloadInfoMap.entrySet()) {
                    if (entry != null && entry.getValue() != null) {
                        AdLogger.info("------msg", " ---- 是Wi-Fi --  任务状态 = " + entry.getValue().status);
                        if (entry.getValue().status != 4
                                && entry.getValue().status != 2
                                && entry.getValue().status != 5) {
                            continue;
                        }
                        AdLogger.info("------msg", " ---- 满足继续下载的条件， 下载 url ---- " + entry.getValue().url);
                        reStart(XmAdSdk.InstanceHolder.get().context, entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * Records the list view, then opens the download-list activity unless the main app's jump
     * strategy returns true from jumpToDownloadListPage; popupManager.onFinish runs in both cases.
     */
    private void showDownloadList(XmDownloadInfo info) {

        if (recordStore != null)
            recordStore.recordShowList(info);

        if (XmAdSdk.getMainAppSelfConfig() == null || !XmAdSdk.getMainAppSelfConfig().getJumpStrategy().jumpToDownloadListPage()) {
            Intent intent = AdActivityHelper.createAdActivityIntent(XmAdSdk.InstanceHolder.get().context, "XmAdDownloadListActivity");
            if (intent != null) {
                CollectionUtils.startActivitySafely(XmAdSdk.InstanceHolder.get().context, intent);
            }
        }
        if (popupManager != null) {
            popupManager.onFinish();
        }
    }

    /**
     * Builds an info keyed by a cache key of the real link, with a null key when the link is
     * empty. If the map holds an equal info under that key, the stored instance is returned so
     * status, path and sizes carry over. Its responseId is refreshed unless it is completed (3) or
     * installed (7), and it is saved again.
     */
    @Override
    public XmDownloadInfo createDownloadInfoByAdModel(AdSDKAdapterModel adSDKModel) {
        if (adSDKModel == null) {
            return null;
        }
        XmDownloadInfo.Builder builder = new XmDownloadInfo.Builder(adSDKModel.getRealLink())
                .setAdId(adSDKModel.getAdid())
                .setOnlyKey(adSDKModel == null || TextUtils.isEmpty(adSDKModel.getRealLink()) ? null :
                        CacheKeys.generateKey(adSDKModel.getRealLink()))
                .setName(adSDKModel.getDownloadAppName())
                .setDesc(adSDKModel.getDownloadAppDesc())
                .setIcon(adSDKModel.getDownloadAppLogo())
                .setPositionName(adSDKModel.getPositionName())
                .setResponseId(adSDKModel.getResponseId())
                .setPackageName(adSDKModel.getAppPackageName())
                .setDownloadProgressBarClickType(adSDKModel.getDownloadProgressBarClickType());
        XmDownloadInfo info = builder.build();

        // 重新获取本地存储数据
        if (downloadInfoMap != null && downloadInfoMap.containsKey(info.onlyKey())) {
            if (downloadInfoMap.get(info.onlyKey()).equals(info)) {
                if (downloadInfoMap.get(info.onlyKey()).status != 3
                        && downloadInfoMap.get(info.onlyKey()).status != 7) {
                    downloadInfoMap.get(info.onlyKey()).responseId = adSDKModel.getResponseId();
                }

                saveDownloadInfo(downloadInfoMap.get(info.onlyKey()));

                return downloadInfoMap.get(info.onlyKey());
            }
        }
        return info;
    }

    /**
     * 根据广告数据创建下载信息并保存
     */
    public XmDownloadInfo prepareDownloadInfo(AdSDKAdapterModel model) {
        // Unlike createDownloadInfoByAdModel, this uses the stored instance whenever the key is
        // known, even when equals reports a difference. The save then inserts a new task or
        // updates an existing one.
        XmDownloadInfo info = createDownloadInfoByAdModel(model);
        if (downloadInfoMap != null && downloadInfoMap.containsKey(info.onlyKey())) {
            info = downloadInfoMap.get(info.onlyKey());
        }
        saveDownloadInfo(info);
        return info;
    }

    /**
     * Picks the button text. An installed package always reads as open; otherwise the text follows
     * status, with 1 and 2 offering pause. Status 5 offers resume only when a non-empty partial
     * file exists, so a 0-byte file gives the start label.
     */
    private static String getActionLabel(XmDownloadInfo info) {
        if (DownloadKeyUtil.isInstalled(XmAdSdk.InstanceHolder.get().context, info.packageName)) {
            return "打开";
        }
        switch (info.status) {
            case 0: {
                return "开始下载";
            }
            case 1: {
                return "暂停下载";
            }
            case 2: {
                return "暂停下载";
            }
            case 3: {
                return "立即安装";
            }
            case 4: {
                return "继续下载";
            }
            case 5: {
                File file = DownloadKeyUtil.getDownloadFile(info.path, info.fileName);
                // 如果有文件，并且大小大于0， 那么就是可以断点续传的
                if (file.exists() && file.length() > 0) {
                    return "继续下载";
                } else {
                    return "开始下载";
                }
            }
            case 6: {
                return "重新下载";
            }
            case 7: {
                return "打开";
            }
            default:
                AdLogger.error(new IllegalStateException("Unexpected value: " + info.status));
                return "开始下载";
        }
    }

    /**
     * Returns null both for unknown keys and before the map has loaded.
     */
    @Override
    public XmDownloadInfo getDownloadInfoByOnlyKey(String key) {
        return downloadInfoMap != null ? downloadInfoMap.get(key) : null;
    }


    // 开始下载
    @Override
    public void start(Context context, XmDownloadInfo info) {
        // Setup is retried on each call. If it still fails, as outside the main process, listeners
        // are notified but the method returns before reaching the engine.
        if (!initialized) {
            init();
        }
        if (info == null) {
            return;
        }

        // 已经下载的直接使用保存的数据
        if (downloadInfoMap != null && downloadInfoMap.containsKey(info.onlyKey())) {
            info = downloadInfoMap.get(info.onlyKey());
        }
        // Saved before the engine call so the map holds the key when onStart and later callbacks
        // arrive.
        saveDownloadInfo(info);
        // 开始下载会改变按钮状态
        notifyStarted(info, false);
        if (downloader == null) {
            return;
        }
        // The engine variant depends on which of name and path are non-empty; for example, a set
        // name with an empty path uses startDownloadWithName.
        if (!TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.path)) {
            downloader.startDownloadWithNameAndPath(context, info.url, info.onlyKey(), info.name, info.path);
        } else if (!TextUtils.isEmpty(info.name)) {
            downloader.startDownloadWithName(context, info.url, info.onlyKey(), info.name);
        } else if (!TextUtils.isEmpty(info.path)) {
            downloader.startDownloadWithPath(context, info.url, info.onlyKey(), info.path);
        } else {
            downloader.startDownload(context, info.url, info.onlyKey());
        }
    }


    // 调起暂停
    @Override
    public void pause(Context context, XmDownloadInfo info) {
        if (!initialized) {
            init();
        }
        if (info == null) {
            return;
        }

        // Listeners hear the pause immediately; the change to status 4 and the save happen in the
        // onPause callback.
        notifyPaused(info);

        if (downloader != null) {
            downloader.pauseDownload(context, info.onlyKey());
        }
    }


    // 恢复下载
    @Override
    public void reStart(Context context, XmDownloadInfo info) {
        if (!initialized) {
            init();
        }
        if (info == null) {
            return;
        }


        // Listeners get a progress event with the stored values at once. continueDownload receives
        // the known sizes, path and file name so the engine can continue from them.
        notifyProgress(info);

        if (downloader != null) {
            downloader.continueDownload(context, info.url, info.totalSize, info.tempSize, info.path, info.fileName, info.onlyKey());
        }
    }


    // 删除下载
    @Override
    public void remove(Context context, XmDownloadInfo info) {
        if (!initialized) {
            init();
        }
        if (info == null) {
            return;
        }
        // The info leaves map and store here without waiting for the engine; if onRemove arrives
        // afterwards, it finds no entry and does nothing.
        if (downloader != null) {
            downloader.deleteDownload(context, info.onlyKey());
        }
        removeDownloadInfo(info);
    }


    // 调起安装
    @Override
    public boolean install(Context context, XmDownloadInfo info, boolean isManual) {
        if (!initialized) {
            init();
        }
        if (info == null) {
            return false;
        }

        // Listeners and the reporter are told before the attempt, and the info is filed by package
        // name for onPackageInstalled. The method returns installApk's result, and a false makes
        // both click handlers restart the download from status 0.
        notifyInstallBegin(info);

        // 区分是手动安装还是自动安装
        if (recordStore != null)
            recordStore.recordInstallBegin(info, isManual);

        if (installedRecordMap != null) {
            installedRecordMap.put(info.packageName, info);
        }

       return DownloadKeyUtil.installApk(context, info.getSavePath());
    }


    // 打开 app
    @Override
    public boolean openApp(Context context, XmDownloadInfo info) {
        if (!initialized) {
            init();
        }
        if (info == null) {
            return false;
        }

        // Only an installed task (status 7) is opened; any other status returns false without
        // notifying or recording.
        if (info.status == 7
                && info.status != 3) {
            boolean result = DownloadKeyUtil.openPackage(context, info.packageName);
            notifyOpenApk(info, result);
            if (recordStore != null)
                recordStore.recordOpenApk(info);

            return result;
        }

        return false;
    }


    /**
     * 注册下载系统监听
     */
    @Override
    public void addTaskListener(IDownloadTaskListener listener) {
        // Duplicates are ignored. The copy-on-write list lets notify loops run while listeners add
        // or remove themselves.
        if (!taskListeners.contains(listener)) {
            taskListeners.add(listener);
        }
    }

    /**
     * 取消注册下载系统监听
     */
    @Override
    public void removeTaskListener(IDownloadTaskListener listener) {
        if (taskListeners != null && taskListeners.contains(listener)) {
            taskListeners.remove(listener);
        }
    }

    private void setInstallListener(AppInstallTracker l) {
        this.installListener = l;
    }

    /**
     * info must be non-null, since its onlyKey is read without a check.
     */
    private void removeDownloadInfo(XmDownloadInfo info) {
        if (!initialized) {
            init();
        }
        if (downloadInfoMap != null) {
            downloadInfoMap.remove(info.onlyKey());
        }

        if (infoStore != null) {
            infoStore.delete(info);
        }
    }

    private void notifyInstallBegin(XmDownloadInfo info) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onInstallBegin(info);
        }
    }

    private void notifyInstallSuccess(XmDownloadInfo info) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onInstallSuccess(info);
        }
    }

    private void notifyOpenApk(XmDownloadInfo info, boolean result) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onOpenApk(info, result);
        }
    }

    /**
     * silent carries the engine's result flag when called from onStart, and false when called from
     * start().
     */
    private void notifyStarted(XmDownloadInfo info, boolean silent) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onStart(info, silent);
        }
    }

    private void notifySuccess(XmDownloadInfo info) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onSuccess(info);
        }
    }

    private void notifyError(XmDownloadInfo info) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onError(info);
        }
    }

    private void notifyProgress(XmDownloadInfo info) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onProgress(info);
        }
    }

    private void notifyPaused(XmDownloadInfo info) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onPause(info);
        }
    }

    private void notifyRemoved(XmDownloadInfo info) {
        for (IDownloadTaskListener taskListener : taskListeners) {
            taskListener.onRemove(info);
        }
    }


    /**
     * 在后台线程读取本地存储的下载记录
     */
    private void loadLocalDownloadInfo(InfoLoadCallback callback) {
        // 取出之前保存下来的下载单元

        TaskManager.getInstance().postBackground(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread. The map is replaced wholesale by the stored
                // records, or by an empty map if the store is missing or returns null, and only
                // then does the callback run.
                if (infoStore != null) {
                    downloadInfoMap = infoStore.loadAll();
                }

                if (downloadInfoMap == null) {
                        downloadInfoMap = new HashMap<>();
                }

                if (callback != null) {
                    callback.onLoaded();
                }

                AdLogger.info("--------msg", " load download info form local --> onlyKeyInfoMap = " + downloadInfoMap);
            }
        });
    }

    /**
     * Insert versus update is decided by whether the key is already in the map, and then the map
     * entry is replaced. Example: the first save of a new key inserts, and every later save
     * updates. info must be non-null.
     */
    private void saveDownloadInfo(XmDownloadInfo info) {
        if (!initialized) {
            init();
        }
        // Creates the map if the background load has not assigned it yet.
        if (downloadInfoMap == null) {
            downloadInfoMap = new HashMap<>();
        }
        if (!downloadInfoMap.containsKey(info.onlyKey())) {
            if (infoStore != null) {
                infoStore.insert(info);
            }
        } else {
            if (infoStore != null) {
                infoStore.update(info);
            }
        }

        downloadInfoMap.put(info.onlyKey(), info);
    }

    private static DownloadRecord createRecordBean(XmDownloadInfo info) {
        return new DownloadRecord(info);
    }


    // 点击的时候使用
    @Override
    public void handleDownloadActionByInfo(Context context, XmDownloadInfo info) {
        // Handles a click on an existing info. It clears silentMode so start toasts show and opens
        // the app first if the package is installed. Then it acts by status: 0, 1 and 6 start; 2
        // pauses; 3 installs and 7 opens, each falling back to a fresh start; 4 and 5 resume when
        // a non-empty partial file exists, else start over.
        silentMode = false;
        if (!initialized) {
            init();
        }
        if (info == null) {
            return;
        }

        if (DownloadKeyUtil.isInstalled(context, info.packageName)) {
            if (openApp(context, info)) {
                return;
            }
        }
        switch (info.status) {
            case 0:
            case 1:
            case 6: {
                start(context, info);
                break;
            }
            case 2: {
                pause(context, info);
                break;
            }
            case 3: {
                if (!install(context, info, true)) {
                    info.status = 0;
                    start(context, info);
                }
                break;
            }
            case 7: {
                if (!openApp(context, info)) {
                    info.status = 0;
                    start(context, info);
                }
                break;
            }
            case 4: {
                File file = DownloadKeyUtil.getDownloadFile(info.path, info.fileName);
                if (file.exists() && file.length() > 0) {
                    reStart(context, info);
                } else {
                    start(context, info);
                }
                break;
            }
            case 5: {
                File file = DownloadKeyUtil.getDownloadFile(info.path, info.fileName);
                if (file.exists() && file.length() > 0) {
                    reStart(context, info);
                } else {
                    start(context, info);
                }
                break;
            }
            default: {
                AdLogger.error(new IllegalStateException("Unexpected value: " + info.status));
                break;
            }
        }
    }

    // 根据广告数据处理下载点击
    @Override
    public void handleDownloadActionByAdModel(final Context context, final AdSDKAdapterModel model, boolean showPopup) {
        // Handles a click from an ad model. The info comes from createDownloadInfoByAdModel, so a
        // known download keeps its status; a download in progress (2) only shows a toast and
        // returns.
        silentMode = false;
        if (!initialized) {
            init();
        }
        final XmDownloadInfo info = createDownloadInfoByAdModel(model);
        if (info == null) {
            return;
        }

        // 正在下载中，弹 Toast 提示
        if (info.status == 2) {
            String text = "应用正在下载中";
            if (!TextUtils.isEmpty(info.name)) {
                text = info.name + "应用正在下载中";
            }
            if (XmAdSdk.InstanceHolder.get().config != null && "0".equals(XmAdSdk.InstanceHolder.get().config.getAppId())) {
                if (info.downloadProgressBarClickType != 1) {
                    text += ",可前往“账号-设置-下载应用管理查看下载进度”";
                }
            }
            Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
            return;
        }

        // 先在本地下载记录中查找是否已经有下载了
        InstallStateManager installStateManager = InstallStateManager.InstanceHolder.get();
        String existKey;
        if (info != null && !TextUtils.isEmpty(info.packageName)) {
            existKey = AdSharedPreferencesUtil.getInstance(XmAdSdk.InstanceHolder.get().context)
                    .getString(installStateManager.keyPrefix + info.packageName);
        } else {
            existKey = null;
        }
        if (!TextUtils.isEmpty(existKey)) {
            XmDownloadInfo existInfo = getDownloadInfoByOnlyKey(existKey);
            if (existInfo != null) {
                info.sceneId = 4;
                if (DownloadKeyUtil.isInstalled(context, existInfo.packageName)) {
                    if (openApp(context, existInfo)) {
                        AdLogger.warn("------msg", " -----  已经有下载记录， 打开下载");
                        return;
                    }
                }
                info.sceneId = 3;

                // 需要立即安装
                if (existInfo.status == 3) {
                    if (install(context, existInfo, true)) {
                        AdLogger.warn("------msg", " -----  已经有下载记录，  发起安装");
                        return;
                    }
                }

            }
        }


        // sceneId is reassigned along each path, and the last assignment stays on info. For
        // example, a status 3 task whose install fails ends with 2, and a plain start ends with 1.
        info.sceneId = 4;
        if (DownloadKeyUtil.isInstalled(context, info.packageName)) {
            if (openApp(context, info)) {
                return;
            }
        }
        switch (info.status) {
            case 0:
            case 1:
            case 6: {
                info.sceneId = 1;

                // 有弹窗开启， 以及 广告内容 enablePopup 开启
                if (showPopup && model != null && model.isEnableDownloadPopUp()) {
                    // The popup appears 100 ms later on the UI thread, and the download starts
                    // only through the popup's onDone; without the popup it starts at once.
                    TaskManager.getInstance().runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            showDownloadPopup(context, model, info);
                        }
                    }, 100);
                } else {
                    start(context, info);
                }
                break;
            }
            case 2: {
                info.sceneId = 2;
                break;
            }
            case 3: {
                info.sceneId = 3;
                if (!install(context, info, true)) {
                    Toast.makeText(context, "安装包异常，重新下载", Toast.LENGTH_LONG).show();

                    // 如果安装失败，说明包有问题，那么就重新下载
                    info.status = 0;
                    info.sceneId = 2;
                    start(context, info);
                }
                break;
            }
            case 7: {
                info.sceneId = 4;
                if (!openApp(context, info)) {
                    Toast.makeText(context, "APP打开异常，重新下载", Toast.LENGTH_LONG).show();

                    // 如果打开失败，那么就重新下载
                    info.status = 0;
                    info.sceneId = 2;
                    start(context, info);
                }
                break;
            }
            case 4: {
                info.sceneId = 2;
                File file = DownloadKeyUtil.getDownloadFile(info.path, info.fileName);
                if (file.exists() && file.length() > 0) {
                    reStart(context, info);
                } else {
                    start(context, info);
                }
                break;
            }
            case 5: {
                info.sceneId = 2;
                File file = DownloadKeyUtil.getDownloadFile(info.path, info.fileName);
                if (file.exists() && file.length() > 0) {
                    reStart(context, info);
                } else {
                    start(context, info);
                }
                break;
            }
            default: {
                AdLogger.error(new IllegalStateException("Unexpected value: " + info.status));
                break;
            }
        }
    }

    // 展示下载弹窗
    private void showDownloadPopup(Context context, AdSDKAdapterModel model, XmDownloadInfo info) {
        // The host is the click context if it is an Activity, else the last foreground activity if
        // still alive. It may be null when neither is available, and popupManager receives it as
        // it is.
        if (model == null) {
            return;
        }
        Activity activity = null;

        // 此处需要取到 activity
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity == null) {
            if (foregroundActivity != null && foregroundActivity.get() != null) {
                activity = foregroundActivity.get();
            }
        }
        if (popupManager!= null) {
            popupManager.startDownload(activity, model, createPopupCallback(info));
        }
    }


    // 弹窗 start 回调
    private DownloadFinishCallback createPopupCallback(final XmDownloadInfo info) {
        // On done, starts the download with the manager's own context field rather than the click
        // context.
        return new DownloadFinishCallback() {
            @Override
            public void onDone() {
                start(context, info);
            }
        };
    }


    /**
     * Does nothing until the map has loaded. Marks the app as foreground and remembers the
     * activity. If InstallLauncher says the last completed download should be installed, it
     * schedules a DelayedInstallTask on the UI thread 1000 ms later, whose callback records the
     * foreground install.
     */
    @Override
    public void onAppGoToForeground(Activity activity) {
        if (downloadInfoMap == null) {
            return;
        }
        AdLogger.info("XmDownloadTaskManager -- onAppGoToForeground  -  返回前台 ---  ");
        downloadInBackground = false;
        foregroundActivity = new WeakReference<Activity>(activity);

        // 立即检测是否需要调起安装
        XmDownloadInfo info = downloadInfoMap.get(lastCompletedKey);
        final DownloadInfoCallback downloadInfoCallback = new DownloadInfoCallback() {
            @Override
            public void onInfoReady(XmDownloadInfo info) {
                // 返回前台后调起安装的打点
                if (recordStore != null)
                    recordStore.recordForeground(info);
            }
        };

        AdLogger.info("XmInstallByGotoForegroundManager.installApk() 返回前台了，" +
                " 是否需要拉起安装 -- " + InstallLauncher.shouldLaunchInstall(info));

        if (InstallLauncher.shouldLaunchInstall(info)) {
            TaskManager.getInstance().runOnUiThreadDelay(new DelayedInstallTask(info, activity, downloadInfoCallback), 1000);
        }
    }


    @Override
    public void onAppGoToBackground(Activity activity) {
        AdLogger.info("XmDownloadTaskManager -- onAppGoToBackground  -  退到后台 --  ");
        downloadInBackground = true;
    }


    /**
     * 网络连接后，根据网络类型暂停或恢复下载任务
     */
    @Override
    public void onNetConnected(boolean isWifi) {

        // Off Wi-Fi, a task whose whole-MB size exceeds adDownloadMaxSize (default 50) is paused
        // if starting or downloading, then skipped. Otherwise paused (4) or failed (5) tasks
        // resume silently. Division truncates: 52,428,800 bytes is 50 and resumes, 53,477,376
        // bytes is 51 and is held back, and an unknown size of 0 is never held back.
        if (downloadInfoMap != null && downloadInfoMap.entrySet() != null) {
            for (Map.Entry<String, XmDownloadInfo> entry : downloadInfoMap.entrySet()) {
                if (entry != null && entry.getValue()!= null) {
                    // 非 Wi-Fi 下允许下载的最大包大小（MB）
                    int downloadSizeLimit = ConfigManager.Holder.getInstance().getInt("adDownloadMaxSize", 50);

                    AdLogger.info("------msg XmDownloadTaskManager 有任务需要继续下载   - name = " + entry.getValue().name + ", isWifi = " + isWifi + ", apk size = " + entry.getValue().totalSize/1024/1024);
                    AdLogger.info("------msg  XmDownloadTaskManager -- onNetConnected -- 有任务需要继续下载   - name = " + entry.getValue().name);
                    if(!isWifi){
                        if (entry.getValue().totalSize/1024/1024 > downloadSizeLimit) {
                            if (entry.getValue().status == 1 || entry.getValue().status == 2) {
                                pause(context, entry.getValue());
                            }
                            continue;
                        }
                    }

                    AdLogger.debug("------msg", "XmDownloadTaskManager -- onNetConnected -- 有任务需要继续下载   - status = " + entry.getValue().status);

                    if (entry.getValue().status == 4
                            || entry.getValue().status == 5) {
                        // 设置为静默下载
                        silentMode = true;
                        // 恢复下载
                        reStart(context, entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * 下载信息中的回调
     */
    public interface DownloadInfoCallback {
        /**
         * Receives an info; onAppGoToForeground uses it to record an install launched after
         * returning to the foreground.
         */
        void onInfoReady(XmDownloadInfo info);
    }

}
