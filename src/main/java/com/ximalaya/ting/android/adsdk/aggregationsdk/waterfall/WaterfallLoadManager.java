/*
 * Loads splash or native ads from an ordered list of ad models and gives the caller one result:
 * the first model in list order that yields a real ad, or a fallback adapter on timeout or when
 * all loads fail. Models are kept up to the first invalid one. A cache hit ends the list, and if
 * the first model is cached it is returned at once. Otherwise each kept model's load is started in
 * turn, results land in a map keyed by model, and a delayed UI-thread runnable enforces the
 * timeout. Shared AdStatus flags let the result callbacks and the timeout runnable agree on who
 * delivers, while real ads that are not delivered are reported and cached for reuse.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

import android.app.Activity;

import com.ximalaya.ting.android.adsdk.StubSplashAdapter;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.NativeAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.BaseAd;
import com.ximalaya.ting.android.adsdk.adapter.base.NativeAdBase;
import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSdkManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.AdCacheManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.ErrorCodeClassifier;
import com.ximalaya.ting.android.adsdk.aggregationsdk.SdkManagerFactory;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.external.IBaseAd;
import com.ximalaya.ting.android.adsdk.external.INativeAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmLoadAdParams;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.SplashViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 瀑布流加载策略：
 * 1.在指定的时间内按顺序取第一条成功的广告返回,
 * 2.超时或全部失败时回调兜底结果，
 * 3.其余加载成功且未展示的广告放入缓存，后续可复用
 */
public final class WaterfallLoadManager {

    /**
     * The mode selects both the SDK load call in loadSingleAd and the fallback adapter type in
     * createAdapter.
     */
    private static final int MODE_SPLASH = 1;
    private static final int MODE_NATIVE = 2;

    /**
     * 瀑布流加载原生广告
     */
    public static void loadNativeAds(final List<AdModel> adList, final AdCallback callback, final TimeoutOptions options) {
        // Native mode passes no Activity; loadSingleAd uses the SDK context for native loads
        // instead.
        loadWaterfall(null, adList, callback, options, MODE_NATIVE);
    }

    public static void loadSplashAds(Activity activity, List<AdModel> models, AdCallback callback, TimeoutOptions options) {
        loadWaterfall(activity, models, callback, options, MODE_SPLASH);
    }

    private static void loadWaterfall(final Activity activity, List<AdModel> adList, AdCallback rawCb, TimeoutOptions options, final int mode) {

        // With no callback there is nowhere to deliver, so nothing is loaded or reported.
        if (rawCb == null) {
            return;
        }
        final long startLoadTime = System.currentTimeMillis();

        // Splash results are posted through TaskManager at max priority; native results are
        // delivered inline on the calling thread.
        final AdCallback callback = new ThreadedCallback(rawCb, mode == MODE_SPLASH);

        if (CollectionUtils.isEmpty(adList)) {
            // An empty list delivers null straight away, not a fallback adapter.
            callback.onAdReady(null);
            return;
        }
        final List<AdModel> models = new ArrayList<>();
        ///找出第一个报错的 model
        AdModel errorModel = null;
        // failModel is the first invalid model anywhere in the list and is the source of the
        // fallback adapter, so the fallback is null when every model is valid.
        for (AdModel item : adList) {
            if (item != null && AdValidator.isInvalidAd(item)) {
                errorModel = item;
                break;
            }
        }
        final AdModel failModel = errorModel;
        boolean hasCache = false;
        // Example: for [A, B cached, C, D invalid, E], models becomes [A, B]; B and C are reported
        // with 6001, and the scan stops at D, so E is never looked at.
        for (AdModel ad : adList) {
            if (ad == null) {
                continue;
            }
            // 遇到报错的 model ， 终止填充
            if (AdValidator.isInvalidAd(ad)) {
                break;
            }
            final BaseAd baseAd = AdCacheManager.InstanceHolder.getInstance().fetchAd(ad);
            // Adding before the cache check keeps the first cached model as the last entry of
            // models, so loading stops right after it.
            if (!hasCache) {
                models.add(ad);
            }
            if (baseAd != null) {
                hasCache = true;
            }
            if (hasCache) {
                // 命中缓存之后的 model 都不再加载，直接上报
                EventDispatcher.DispatcherHolder.getInstance().onAdStatus(ad, 6001);
            }
        }

        // Empty when the first non-null model is invalid; failModel is then that same model, so
        // the fallback is built from it.
        if (models.size() == 0) {///这里有可能是 error 开头的
            callback.onAdReady(createAdapter(failModel, mode));
            return;
        }

        // If the first model is already cached it wins immediately and is taken out of the cache;
        // a cache hit further down is picked up later by loadSingleAd.
        BaseAd cache = AdCacheManager.InstanceHolder.getInstance().fetchAd(models.get(0));
        if (cache != null) {
            callback.onAdReady(cache);
            AdCacheManager.InstanceHolder.getInstance().removeAd(cache);
            return;
        }

        // Shared by the timeout runnable and every per-model callback; its flags decide which of
        // them delivers and what is only reported.
        final AdStatus adStatus = new AdStatus();
        adStatus.requestTime = System.currentTimeMillis();
        AdLogger.log("WaterfallLoadManager : adStatus begin = " + adStatus.hashCode());

        // Holds each started model's result: null while pending, a MediationAd on failure,
        // otherwise the loaded ad. Delivery order always comes from walking models, not from this
        // unordered map.
        final Map<AdModel, BaseAd> adResult = new HashMap<>();

        final Runnable timeOverRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs when the delay expires or directly from a late result callback. It marks
                // the timeout, reports still-pending models, then delivers the first real ad in
                // list order, skipping pending ones, or else the fallback.
                if (!adStatus.overTime || !adStatus.callbackFinished) {
                    adStatus.overTime = true;
                    AdLogger.log("WaterfallLoadManager : timeOverRunnable   " + adStatus.callbackFinished);
                    reportTimeoutAds(adStatus, adResult);
                    // Passing this lets deliverFirstAvailable cancel the still-scheduled copy of
                    // this runnable when it delivers.
                    boolean hasLoaded = deliverFirstAvailable(models, adResult, adStatus, callback, this);
                    if (hasLoaded) {
                        return;
                    }
                    // No real ad is ready: marking the round finished makes later results only get
                    // reported and cached.
                    adStatus.callbackFinished = true;
                    reportLoadResults(adResult);
                    callback.onAdReady(createAdapter(failModel, mode));
                }
            }
        };

        // A positive per-request timeout wins; otherwise config key thirdSDKTimeoutMs applies,
        // defaulting to 4000 ms in debug builds and 2000 ms otherwise.
        int delayMs = -1;

        ////设置了单次请求的时间
        if (options != null && options.timeoutMs > 0) {
            delayMs = options.timeoutMs;
        } else {
            ////请求广告接口后，三方SDK超时时间
            final boolean isDebug = XmAdSdk.InstanceHolder.get().isDebug();
            final int defaultTimeOut = isDebug ? 4 * 1000 : 2 * 1000;
            delayMs = ConfigManager.Holder.getInstance().getInt("thirdSDKTimeoutMs", defaultTimeOut);
        }

        if (AdLogger.enabled) {
            AdLogger.log("WaterfallLoadManager : 延时校验时间=" + delayMs);
        }
        ///添加超时可能的回调
        TaskManager.getInstance().runOnUiThreadDelay(timeOverRunnable, delayMs);
        // delayMs is reassigned above, so this final copy is what the anonymous callbacks can
        // read.
        final int timeoutCopy = delayMs;

        // The null placeholder marks the model as pending, which reportTimeoutAds relies on to
        // report it with 3001 if the timeout comes first.
        for (final AdModel model : models) {
            adResult.put(model, null);////添加预置占位

            loadSingleAd(activity, model, new AdResultCallback() {

                @Override
                public void onResult(final BaseAd ad) {

                    // A result arriving after the window counts as a timeout even if the timer has
                    // not fired; the scheduled runnable is cancelled because the branch below runs
                    // it directly.
                    if (System.currentTimeMillis() - adStatus.requestTime > timeoutCopy) {
                        adStatus.overTime = true;
                        TaskManager.getInstance().removeUiThread(timeOverRunnable);
                    }

                    if (ad != null) {
                        DebugAssert.checkNotNull(ad.adModel, "返回的ad必须设置adModel");
                    }

                    AdLogger.log("WaterfallLoadManager : 加载三方广告结束 " + model + "   " + adStatus + "      " + ad + "   " + adResult.get(model));

                    // Inside the window the result is stored and delivery retried; false means
                    // every model returned without a real ad, so the fallback goes out and the
                    // timer is cancelled.
                    if (!adStatus.overTime && !adStatus.callbackFinished) {
                        adResult.put(model, ad);
                        boolean hasLoaded = deliverFirstAvailable(models, adResult, adStatus, callback, timeOverRunnable);
                        if (!hasLoaded) {
                            adStatus.callbackFinished = true;
                            TaskManager.getInstance().removeUiThread(timeOverRunnable);
                            reportLoadResults(adResult);
                            callback.onAdReady(createAdapter(failModel, mode));
                            AdLogger.log("WaterfallLoadManager : 广告全部失败了");
                        }
                    } else {
                        // Late results are never stored in adResult: after a finished timeout only
                        // pending models are reported, an unfinished timeout is completed here,
                        // and after a normal delivery this result is reported as 4001 or 1002.
                        if (adStatus.overTime) {
                            if (adStatus.callbackFinished) {
                                reportTimeoutAds(adStatus, adResult);
                            } else {
                                timeOverRunnable.run();
                            }
                        } else {
                            if (ad instanceof MediationAd) {
                                EventDispatcher.DispatcherHolder.getInstance().onAdStatus(model, 4001);
                            } else if (ad != null) {
                                EventDispatcher.DispatcherHolder.getInstance().onAdStatus(model, 1002);
                            }
                        }
                        // A real ad that lost the race and has not been shown is cached for a
                        // later request.
                        if (ad != null && !(ad instanceof MediationAd) && !ad.shown) {
                            AdCacheManager.InstanceHolder.getInstance().cacheAd(ad);
                        }
                    }
                }
            }, mode);
        }
    }

    ///加载全部失败的
    private static void reportLoadResults(Map<AdModel, BaseAd> adResult) {

        // Reports each returned result, 4001 for MediationAd entries and 1002 for other ads;
        // pending null entries are skipped.
        if (CollectionUtils.isEmpty(adResult)) {
            return;
        }

        for (Map.Entry<AdModel, BaseAd> entry : adResult.entrySet()) {
            final BaseAd val = entry.getValue();
            if (val instanceof MediationAd) {
                EventDispatcher.DispatcherHolder.getInstance().onAdStatus(entry.getKey(), 4001);
            } else if (val != null) {
                EventDispatcher.DispatcherHolder.getInstance().onAdStatus(entry.getKey(), 1002);
            }
        }
    }

    ///上报超时的广告
    private static void reportTimeoutAds(AdStatus adStatus, Map<AdModel, BaseAd> adResult) {
        // Both the timeout runnable and late callbacks call this, so recordTimeout limits the
        // report to once per round.
        if (adStatus.recordTimeout) {
            return;
        }

        if (CollectionUtils.isEmpty(adResult)) {
            return;
        }

        ///找出没有回来的
        for (Map.Entry<AdModel, BaseAd> entry : adResult.entrySet()) {
            final BaseAd val = entry.getValue();
            if (val == null) { ///填充过占位值，代表还没有回来
                EventDispatcher.DispatcherHolder.getInstance().onAdStatus(entry.getKey(), 3001);
            }
        }

        ///标记该轮记录完成了
        adStatus.recordTimeout = true;
    }

    /**
     * Walks models in list order and returns true when the caller should stop: the round is
     * already finished, an earlier model is still pending before the timeout, or a real ad was
     * just delivered. False means no real ad is available. Example: with results [MediationAd,
     * null, adC] before the timeout it returns true without delivering, waiting on the second;
     * after the timeout the second is skipped and adC is delivered.
     */
    private static boolean deliverFirstAvailable(List<AdModel> adSources, Map<AdModel, BaseAd> adResult, AdStatus adStatus,
                                                 AdCallback callback, Runnable runnable) {

        if (adStatus.callbackFinished) {
            return true;
        }

        for (AdModel source : adSources) {
            BaseAd baseAd = adResult.get(source);
            if (baseAd == null) {
                if (adStatus.overTime) {///超时了
                    continue;
                }

                ///排在前面的还没有返回，不能执行上报，继续等待
                return true;
            }

            // 加载失败的占位广告，由下一个来替补
            if (!(baseAd instanceof MediationAd)) {
                AdLogger.log("WaterfallLoadManager : 三方广告返回了要开始展示了(是否展示成功要看下界面和上报) " + source + "   adStatus.hashCode=" + adStatus.hashCode());

                // The flag is set and the timer cancelled before calling back, so neither a later
                // callback nor the timer delivers a second ad.
                adStatus.callbackFinished = true;
                TaskManager.getInstance().removeUiThread(runnable);

                callback.onAdReady(baseAd);
                AdCacheManager.InstanceHolder.getInstance().removeAd(baseAd);
                // Removing the delivered model leaves only the other results for the
                // report-and-cache loop below.
                adResult.remove(source);

                for (Map.Entry<AdModel, BaseAd> entry : adResult.entrySet()) {
                    final BaseAd otherAd = entry.getValue();
                    if (otherAd != null) {
                        if (otherAd instanceof MediationAd) {
                            EventDispatcher.DispatcherHolder.getInstance().onAdStatus(entry.getKey(), 4001);
                        } else {
                            EventDispatcher.DispatcherHolder.getInstance().onAdStatus(entry.getKey(), 1002);
                        }
                    }
                    // Pending entries are still null here, so they are neither reported nor
                    // cached.
                    if (otherAd != null && !(otherAd instanceof MediationAd) && !otherAd.shown) {
                        AdCacheManager.InstanceHolder.getInstance().cacheAd(otherAd);
                    }
                }
                return true;
            }
        }
        // Every model either failed or was skipped after the timeout; the caller delivers the
        // fallback.
        return false;
    }

    private static BaseAd newAdapter(AdModel model, int mode) {
        return createAdapter(model, mode);
    }

    private static void loadSingleAd(final Activity activity, final AdModel model, final AdResultCallback callback, final int mode) {
        // A null model gets a failure result at once, so the callback still answers for it.
        if (model == null) {
            callback.onResult(new MediationAd(AdHolder.INSTANCE, model));
            return;
        }
        // A cached ad is returned synchronously with no SDK request, and its adModel is set to the
        // model being loaded.
        BaseAd singleAd = AdCacheManager.InstanceHolder.getInstance().fetchAd(model);
        if (singleAd != null) {
            singleAd.adModel = model;
            callback.onResult(singleAd);
            return;
        }
        // The model's classified code picks the SDK manager; with no manager, debug builds throw
        // and release builds report a failure.
        final int code = ErrorCodeClassifier.classifyError(model);
        final BaseSdkManager sdkManager = SdkManagerFactory.getManager(code);

        if (sdkManager != null) {
            switch (mode) {
                case MODE_SPLASH:
                    // Splash params come from the model's DSP position, app id and extra params;
                    // full style is set for special splash models.
                    XmSplashAdParams params = new XmSplashAdParams(model.dspPositionId, model.dspAppId, model.dspExtraParam);
                    params.setFullStyle(SplashViewUtils.isSpecialSplashAd(model));
                    sdkManager.loadSplashAd(activity, params, new ISplashAdLoadListener() {
                        @Override
                        public void onSplashAdLoad(ISplashAd splashAd) {
                            // The SDK result is cast to AbstractSplashAdapter so the model can be
                            // attached; a null result is treated as a failure.
                            handleSplashAd((AbstractSplashAdapter) splashAd);
                        }

                        @Override
                        public void onLoadError(int code, String message) {
                            if (callback != null) {
                                callback.onResult(new MediationAd(AdHolder.INSTANCE, model));
                            }
                        }

                        private void handleSplashAd(AbstractSplashAdapter splashAd) {
                            if (splashAd != null) {
                                splashAd.adModel = model;
                                callback.onResult(splashAd);
                            } else {
                                callback.onResult(new MediationAd(AdHolder.INSTANCE, model));
                            }
                        }
                    });

                    break;
                case MODE_NATIVE:
                    sdkManager.loadNativeAd(XmAdSdk.InstanceHolder.get().context,
                            new XmLoadAdParams(model.dspPositionId, model.dspAppId, model.dspExtraParam),
                            new INativeAdLoadListener<NativeAdBase>() {
                                @Override
                                public void onNativeAdLoad(List<NativeAdBase> nativeAdList) {
                                    // Only the first native ad is used; an empty list counts as a
                                    // failure.
                                    if (!CollectionUtils.isEmpty(nativeAdList)) {
                                        final BaseAd ad = nativeAdList.get(0);
                                        ad.adModel = model;
                                        callback.onResult(ad);
                                    } else {
                                        callback.onResult(new MediationAd(AdHolder.INSTANCE, model));
                                    }
                                }

                                @Override
                                public void onLoadError(int code, String message) {
                                    if (callback != null) {
                                        callback.onResult(new MediationAd(AdHolder.INSTANCE, model));
                                    }
                                }
                            });
                    break;
            }
        } else if (XmAdSdk.InstanceHolder.get().isDebug()) {
            throw new RuntimeException("不支持的SDK类型");
        } else {
            callback.onResult(new MediationAd(AdHolder.INSTANCE, model));
        }
    }

    /**
     * Builds the fallback ad for a model: a stub splash adapter or a native adapter by mode; null
     * for a null model or an unknown mode.
     */
    static BaseAd createAdapter(AdModel source, int mode) {
        if (source == null) return null;

        switch (mode) {
            case MODE_SPLASH:
                return new StubSplashAdapter(source);
            case MODE_NATIVE:
                return new NativeAdAdapter(source);
            default:
                break;
        }
        return null;
    }

    static final class AdStatus {

        boolean callbackFinished = false; ////已经回调过了
        boolean overTime = false;    ///超时了
        /**
         * Start of the load window; each result callback compares the current time against it to
         * detect lateness.
         */
        long requestTime;
        /**
         * Set after pending models have been reported with 3001, so that report happens once.
         */
        boolean recordTimeout;

        @Override
        public String toString() {
            return "NativeAdCallBackStatus{" +
                    "isCallBackFinish=" + callbackFinished +
                    ", isOverTime=" + overTime +
                    ", requestTime=" + requestTime +
                    ", isRecordTimeout=" + recordTimeout +
                    '}';
        }
    }

    /**
     * 记录加载结果，并同时转发给构造时传入的回调和之后设置的回调
     */
    public static final class CallbackChain implements AdResultCallback {
        private BaseAd ad;
        private AdResultCallback callback;
        private AdResultCallback nextCallback;
        private CompletionListener completeCallback;

        private CallbackChain(AdResultCallback callback) {
            this.callback = callback;
        }

        private void setCallbacks(AdResultCallback result, CompletionListener complete) {
            nextCallback = result;
            completeCallback = complete;
        }

        @Override
        public void onResult(BaseAd ad) {
            // The result is stored, then forwarded to the constructor's callback first and to the
            // one from setCallbacks second; either may be null.
            this.ad = ad;
            if (callback != null) {
                callback.onResult(ad);
            }
            if (nextCallback != null) {
                nextCallback.onResult(ad);
            }
        }

        private BaseAd getAd() {
            return ad;
        }

        private CompletionListener getCompleteCallback() {
            return completeCallback;
        }
    }

    public interface CompletionListener {
        void onComplete();
    }

    public interface AdResultCallback {
        void onResult(BaseAd ad);
    }

    /**
     * 包装 AdCallback：拦截需要直接上报的广告，并可选择通过 TaskManager 投递回调
     */
    public final static class ThreadedCallback implements AdCallback {
        AdCallback delegate;
        /**
         * True for splash mode: delivery is posted through TaskManager at max priority instead of
         * running inline.
         */
        private boolean onMainThread;

        public ThreadedCallback(AdCallback delegate, boolean onMainThread) {
            this.delegate = delegate;
            this.onMainThread = onMainThread;
        }

        @Override
        public void onAdReady(final IBaseAd ad) {
            IBaseAd adToDeliver = ad;
            if (adToDeliver instanceof BaseAd) {
                BaseAd baseAd = (BaseAd) adToDeliver;
                final AdModel adModel = baseAd.adModel;
                // An ad whose model passes DpAdUtils.isValidAd is reported once here and the
                // delegate receives null instead; flags are copied from the model only when its
                // source type is "0".
                if (DpAdUtils.isValidAd(adModel)) {
                    DpAdUtils.ReportFlags flags = null;
                    if (adModel != null && "0".equals(adModel.getAdSourceType())) {
                        flags = new DpAdUtils.ReportFlags();
                        flags.clickFlag = adModel.clickFlag;
                        flags.showFlag = adModel.showFlag;
                    }
                    DpAdUtils.reportAdOnce(adModel, flags);
                    adToDeliver = null;
                }
            }

            // Reporting above happens even when there is no delegate.
            if (delegate == null) return;
            if (onMainThread) {
                // adToDeliver is reassigned above, so the anonymous Runnable needs this final
                // copy.
                final IBaseAd adToDeliver2 = adToDeliver;
                TaskManager.getInstance().runMaxPriority(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onAdReady(adToDeliver2);
                    }
                });
            } else {
                delegate.onAdReady(adToDeliver);
            }
        }
    }
}
