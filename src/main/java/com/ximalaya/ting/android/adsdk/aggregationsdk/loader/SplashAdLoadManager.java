/*
 * Drives one splash ad request: a server fetch runs on a background task while a cached ad list
 * loads in parallel as fallback, then one playable ad is chosen and loaded, either through
 * AdSourceLoadTask or, for ads AdValidator.isValidAd accepts, through the SdkLoader waterfall. A
 * countdown runs alongside; the fetch and the timeout both report through internalListener, whose
 * finished flag lets only the first outcome reach the caller. On timeout the code falls back to
 * the cached list, a valid partial strategy result, or the remaining adCandidates. requestAd
 * starts the work; requestAdWithListener returns a finished result or attaches the listener.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ximalaya.ting.android.adsdk.StubSplashAdapter;
import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.adapter.SplashAdAdapter;
import com.ximalaya.ting.android.adsdk.adapter.base.report.EventDispatcher;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.PreloadTask;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.StrategySelector;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.XmAdBaseException;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.ErrorCallBackUtil;
import com.ximalaya.ting.android.adsdk.click.DpAdUtils;
import com.ximalaya.ting.android.adsdk.external.ISDKCode;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.helper.AdValidator;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 广告加载管理器
 */
public final class SplashAdLoadManager implements SplashLoader {
    /**
     * Last params given to requestAd; the fetch task uses its captured argument, not this field.
     */
    private XmSplashAdParams params;

    // a started request stays usable for 30 minutes
    @Override
    public boolean isLoaded() {
        // requestAdWithListener clears requested, so this turns false once a listener has been
        // attached or a result handed out.
        return requested && System.currentTimeMillis() - startTime < 1800000L;
    }

    private void setRequested(boolean requested) {
        this.requested = requested;
    }

    /**
     * Guards loadDeferred so the fallback over remaining candidates runs at most once per manager;
     * nothing in this class resets it.
     */
    private boolean deferredLoadStarted;
    /**
     * Set by the countdown task; once true, the fetch task stops reporting its own result or error
     * and onLoadingTimeout takes over delivery.
     */
    boolean timedOut;
    /**
     * Single LoadCallback shared by the fetch task and the timeout path, so the first delivered
     * outcome wins.
     */
    final ISplashAdLoadListener<ISplashAd> internalListener = new LoadCallback(this);

    /**
     * Requests the server ad list; on a failure other than XmAdBaseException it blocks on
     * prefetchFuture and uses the cached list instead. A non-empty list is saved, filtered, queued
     * for preloading and passed to selectAndLoad; a null or empty list yields null.
     */
    final ISplashAd fetchAds(XmSplashAdParams request) throws Exception {
        List<AdModel> apiList = null;
        AdRequestTask adRequestTask = new AdRequestTask(request.isHotLoad(), request.getSlotId(), startTime);
        boolean isLocal = false;
        try {
            apiList = adRequestTask.fetchAds();
            // The API-back event fires on both success and failure, so begin and back stay paired
            // for the time listener.
            timeDispatcher.onApiBack();
        } catch (Exception e) {
            timeDispatcher.onApiBack();
            e.printStackTrace();
            EventDispatcher.DispatcherHolder.getInstance().onMessage(startTime, request.getSlotId());
            // XmAdBaseException propagates to requestAd's task, which turns it into a typed error
            // callback; any other failure tries the cache.
            if (e instanceof XmAdBaseException) {
                throw e;
            }

            if (prefetchFuture != null) {
                apiList = prefetchFuture.get();
                isLocal = true;
            }
        }

        if (!CollectionUtils.isEmpty(apiList)){
            // The cache save receives prefetchFuture only for server data; for cached data it gets
            // null.
            TaskManager.getInstance().runNormal(new AdCacheSaveTask(apiList, isLocal ? null : prefetchFuture));
            if (!CollectionUtils.isEmpty(apiList)
                    && AdValidator.isValidAd(apiList.get(0))) {
                TaskManager.getInstance().runMaxPriority(new AdFilterTask(apiList));
            }
            // PreloadTask runs in the background 10000 ms later, off the request's critical path.
            TaskManager.getInstance().postBackgroundDelay(new PreloadTask(apiList), 10000);
            // isLocal switches selection to a random preloadable cached ad instead of the first
            // playable server ad.
            return selectAndLoad(apiList, isLocal, false);
        }

        return null;
    }

    /**
     * 请求广告，返回数据不是立即返回的，需要通过{@link ISplashAdLoadListener}回调结果
     * <p>
     *
     * @param activity 宿主
     * @param params   params
     */
    public synchronized void requestAd(
            Activity activity,
            XmSplashAdParams params
    ) {

        // Replaces the activity and params, fires the begin event, starts the cached-list load and
        // the server fetch on the splash executor, then arms the timeout.
        activityRef = new WeakReference<>(activity);
        this.params = params;
        // With null params, timeListener and the dispatcher keep the listener from an earlier
        // request.
        if (params != null) {
            timeListener = params.getAdLoadTimeListener();
            timeDispatcher.listener = timeListener;
        }
        timeDispatcher.onAdRequestBegin();
        startTime = System.currentTimeMillis();

        // The cached list loads in parallel so fetchAds and onLoadingTimeout can fall back to it.
        prefetchFuture = TaskManager.getInstance().submitForSplashAd(new CachedAdListLoader());
        splashFuture = TaskManager.getInstance().submitForSplashAd(new Callable<ISplashAd>() {
            public ISplashAd call() throws Exception {
                try {
                    // The task captures the params argument, not the field, so a later requestAd
                    // cannot change this fetch.
                    ISplashAd fetched = fetchAds(params);
                    // If the countdown already fired, onLoadingTimeout owns delivery and this
                    // result is only kept in splashFuture.
                    if (!timedOut) {
                        notifyLoaded(fetched);
                    }
                    return fetched;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (!timedOut) {
                        if (exception instanceof XmAdBaseException) {
                            ErrorCallBackUtil.errorCallBack(internalListener, (XmAdBaseException) exception);
                        } else {
                            ErrorCallBackUtil.errorCallBack(internalListener, ISDKCode.ERROR_CODE_REQUEST_ERROR);
                        }
                    }
                    // Rethrowing makes splashFuture complete exceptionally, which
                    // requestAdWithListener turns into an error callback.
                    throw exception;
                }
            }
        });
        // Cold loads, including null params, add the configured startCountDownDuration to the 3000
        // ms base: a config of 500 gives 3500 ms, a hot load always 3000 ms.
        int delay = params == null || !params.isHotLoad() ? ConfigManager.Holder.getInstance().getInt("startCountDownDuration", 0) : 0;
        delay += 3000;
        // Kept so loadCandidate can work out how much time is left before handing off to the SDK.
        timeoutDuration = delay;
        startCountDown(delay);
        // Taken after the timer is armed; loadCandidate measures elapsed time from here.
        countDownStart = System.currentTimeMillis();

        requested = true;
    }


    /**
     * Result of CachedAdListLoader, the fallback list for failed fetches and timeouts.
     */
    private Future<List<AdModel>> prefetchFuture;
    private long countDownStart;
    /**
     * Caller's listener; while null, LoadCallback posts nothing and the outcome is available only
     * through splashFuture.
     */
    ISplashAdLoadListener<ISplashAd> listener;
    long startTime;
    private boolean requested;
    private AdModel currentAd;
    /**
     * Rest of the last selected list minus the chosen ad, used as the fallback queue; guarded by
     * its own monitor.
     */
    private final List<AdModel> adCandidates = new ArrayList<>();
    private WeakReference<Activity> activityRef;
    private AdLoadTimeDispatcher timeDispatcher = new AdLoadTimeDispatcher();
    private XmSplashAdParams.IAdLoadTimeListener timeListener;
    private Future<ISplashAd> splashFuture;
    /**
     * Recreated on demand because cancelTimer shuts it down each time.
     */
    private ScheduledExecutorService countDownExecutor;
    private int timeoutDuration;


    /**
     * Reuses a request already in flight: a finished future is delivered at once on the calling
     * thread, an unfinished one gets this listener for LoadCallback to use. With no earlier
     * request, a new one is started and the listener attached; either way requested is then
     * cleared.
     */
    public synchronized void requestAdWithListener(
            Activity activity,
            XmSplashAdParams params,
            ISplashAdLoadListener<ISplashAd> splashAdLoadListener) {
        activityRef = new WeakReference<>(activity);
        if (splashFuture != null) {
            if (splashFuture.isDone()) {
                try {
                    // isDone is true, so get does not block; a failed fetch surfaces as an
                    // exception caught below.
                    ISplashAd ad = splashFuture.get();
                    if(ad == null){
                        PreloadAdManager.fetchPreloadConfig();
                    }
                    splashAdLoadListener.onSplashAdLoad(ad);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ErrorCallBackUtil.errorCallBack(splashAdLoadListener, ISDKCode.ERROR_CODE_REQUEST_ERROR, exception.getMessage());
                }
            } else {
                listener = splashAdLoadListener;
            }
        } else {
            requestAd(activity, params);
            listener = splashAdLoadListener;
        }
        requested = false;
    }

    /**
     * Runs inline when already on the main looper, otherwise posts to a new main-thread Handler,
     * so delivery always happens on the main thread.
     */
    static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    private ISplashAd loadFromList(List<AdModel> adList, boolean isLocal) throws Exception {
        TaskManager.getInstance().runNormal(new AdCacheSaveTask(adList, isLocal ? null : prefetchFuture));
        if (!CollectionUtils.isEmpty(adList)
                && AdValidator.isValidAd(adList.get(0))) {
            TaskManager.getInstance().runMaxPriority(new AdFilterTask(adList));
        }
        TaskManager.getInstance().postBackgroundDelay(new PreloadTask(adList), 10000);
        return selectAndLoad(adList, isLocal, false);
    }

    /**
     * Picks the best ad (random preloadable for cached lists, first playable otherwise), refills
     * adCandidates with the rest of the list, then loads the chosen ad outside the lock; when
     * nothing qualifies it returns null and leaves adCandidates unchanged.
     */
    private ISplashAd selectAndLoad(List<AdModel> adList, boolean fromCache, boolean load) throws Exception {
        final AdModel bestAd;
        synchronized (adCandidates) {
            bestAd = fromCache ? pickRandomPlayable(adList) : pickFirstValid(adList);
            if (bestAd == null) return null;

            adCandidates.clear();
            if (adList != null) {
                adCandidates.addAll(adList);
            }
            // List.remove drops only the first equal entry, so duplicates of the chosen ad stay as
            // candidates.
            adCandidates.remove(bestAd);
        }
        return loadCandidate(bestAd, fromCache, load);
    }

    /**
     * Returns the first non-null ad that is in its time window or accepted by DpAdUtils; a null
     * list or no match gives null.
     */
    private static AdModel pickFirstValid(List<AdModel> ads) {
        if (ads != null) {
            for (AdModel candidate : ads) {
                if (candidate != null && isPlayable(candidate)) return candidate;
            }
        }
        return null;
    }

    /**
     * Picks uniformly among ads that AdValidator.isValidAd rejects and that are preloadable and
     * playable; with three such ads, each has a one-in-three chance.
     */
    private static AdModel pickRandomPlayable(List<AdModel> ads) {
        if (ads == null || ads.isEmpty()) return null;
        List<AdModel> playables = new ArrayList<>();
        for (AdModel candidate : ads) {
            if (!AdValidator.isValidAd(candidate) && candidate.preloadable && isPlayable(candidate)) {
                playables.add(candidate);
            }
        }
        if (playables.isEmpty()) return null;
        return playables.get(new Random().nextInt(playables.size()));
    }

    /**
     * DpAdUtils-accepted ads are reported once and yield null; ads AdValidator.isValidAd rejects
     * are loaded through loadAdapter; accepted ones go, ahead of the other playable candidates, to
     * SdkLoader within the time left. Failed direct or SDK loads fall back to loadDeferred.
     */
    private ISplashAd loadCandidate(AdModel bestAdValue, boolean fromCache, boolean load) throws Exception {
        if (DpAdUtils.isValidAd(bestAdValue)) {
            DpAdUtils.reportAdOnce(bestAdValue, null);
            return null;
        }

        if (!AdValidator.isValidAd(bestAdValue)) {
            // A fresh selector per attempt; onLoadingTimeout reads it with currentAd to salvage a
            // partial result.
            strategySelector = new StrategySelector();
            currentAd = bestAdValue;
            AdLogger.log("SplashAdLoadManager : loadSource begin");
            synchronized (adCandidates) {
                // Queues a top-priority filter of the remaining candidates to run 16 ms later.
                TaskManager.getInstance().runMaxPriorityDelay(new AdFilterTask(adCandidates), 16);
            }
            SplashAdAdapter splashAdapter = loadAdapter(fromCache, load, bestAdValue);
            AdLogger.log("SplashAdLoadManager : loadSource end == " + splashAdapter);
            if (splashAdapter == null) {
                // Status 1001 is reported for the failed ad before the remaining candidates are
                // tried.
                EventDispatcher.DispatcherHolder.getInstance().onAdStatus(bestAdValue, 1001);
                return loadDeferred(load);
            }
            return splashAdapter;

        } else {
            List<AdModel> allAdList = new ArrayList<>();
            synchronized (adCandidates) {
                for (AdModel adModel : adCandidates) {
                    if (adModel != null && isPlayable(adModel)) {
                        allAdList.add(adModel);
                    }
                }
            }
            // The chosen ad goes first so the waterfall tries it before the other candidates.
            allAdList.add(0, bestAdValue);
            final Activity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            // With timeoutDuration 3000 and 1200 ms elapsed, remainingTime is 1800; past 3000 ms
            // the SDK path is skipped and null returned.
            final long diff = System.currentTimeMillis() - countDownStart;
            AdLogger.log("SplashAdLoadManager : timeCount=" + diff);
            if (diff > timeoutDuration) return null;
            final int remainingTime = (int) (timeoutDuration - diff);
            AdLogger.log("SplashAdLoadManager : remainingTime=" + remainingTime);
            // the SDK load gets its own wait; the countdown resumes with the remaining time afterwards
            cancelTimer();
            timeDispatcher.onSDKLoadBegin();
            ISplashAd sdkAd = null;
            try {
                // Blocks for up to 2500 ms; an exception is logged and treated as no ad.
                sdkAd = new SdkLoader(activity, allAdList).loadSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeDispatcher.onSDKLoadBack();
            // With 1800 ms left and a full 2500 ms SDK wait, the timeout fires about 4300 ms after
            // the hand-off.
            startCountDown(remainingTime);

            // A StubSplashAdapter carries an AdModel, which becomes currentAd and is loaded
            // through loadAdapter with a fresh selector, as on the direct path.
            if (sdkAd instanceof StubSplashAdapter) {
                strategySelector = new StrategySelector();
                currentAd = ((StubSplashAdapter) sdkAd).adModel;
                return loadAdapter(fromCache, load, currentAd);
            }
            return sdkAd == null ? loadDeferred(load) : sdkAd;
        }
    }

    /**
     * Wraps AdSourceLoadTask in resource begin and back timing events; any exception yields a null
     * adapter so the caller falls back.
     */
    private SplashAdAdapter loadAdapter(boolean fromCache, boolean load, AdModel adModel) throws Exception {
        SplashAdAdapter splashAdapter;
        timeDispatcher.onResourceLoadBegin();
        try {
            AdSourceLoadTask adSourceLoadTask = new AdSourceLoadTask(
                    adModel,
                    strategySelector, fromCache, load, activityRef);
            splashAdapter = adSourceLoadTask.loadSource();
        } catch (Exception e) {
            e.printStackTrace();
            splashAdapter = null;
        }
        timeDispatcher.onResourceLoadBack();
        return splashAdapter;
    }

    private StrategySelector strategySelector;

    /**
     * When the timer fires, timedOut is set on the timer thread and handling moves to a
     * top-priority task; the previous flag is passed so a repeated firing skips the cached-list
     * branch.
     */
    private void startCountDown(int delay) {
        scheduleTimeout(delay, new Runnable() {
            @Override
            public void run() {
                boolean timedOutPrev = timedOut;
                timedOut = true;
                TaskManager.getInstance().runMaxPriority(new Runnable() {
                    @Override
                    public void run() {
                        onLoadingTimeout(timedOutPrev);
                    }
                });
            }
        });
    }

    /**
     * On a first timeout with no candidates, answers from the cached list if it already loaded,
     * else null. Otherwise it cancels the running strategy and delivers its result if valid, or
     * tries the remaining candidates through loadDeferred.
     */
    private void onLoadingTimeout(boolean timedOutPrev) {

        AdLogger.log("SplashAdLoadManager : onLoadingTimeout");

        if (CollectionUtils.isEmpty(adCandidates) && !timedOutPrev) {
            // Only a cache load that has already finished is used; the timeout never waits for it.
            if (prefetchFuture != null && prefetchFuture.isDone()) {
                try {
                    List<AdModel> preCacheAdList = prefetchFuture.get();
                    ISplashAd cacheRet = selectAndLoad(preCacheAdList, true, false);
                    notifyLoaded(cacheRet);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoaded(null);
                }
            } else {
                notifyLoaded(null);
            }
            return;
        }

        AdBinder loadedBinder = null;

        if (strategySelector != null && currentAd != null) {
            if (strategySelector.strategy != null) {
                strategySelector.strategy.cancelled = true;
                // A partial result is delivered only if the strategy accepts it as valid.
                if (strategySelector.strategy.result != null && strategySelector.strategy.isResultValid(strategySelector.strategy.result)) {
                    loadedBinder = strategySelector.strategy.result;
                }
            }

            if (loadedBinder != null) {
                notifyLoaded(new SplashAdAdapter(currentAd, activityRef, loadedBinder));
                return;
            }

        }
        try {
            EventDispatcher.DispatcherHolder.getInstance().onAdStatus(currentAd, 1001);
            // Here loadDeferred runs with load true, unlike the fetch path; its result is
            // delivered even when null.
            notifyLoaded(loadDeferred(true));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when loadDeferred throws.
        notifyLoaded(null);
    }

    /**
     * Runs once per manager: removes the leading run of candidates AdValidator.isValidAd accepts,
     * stopping at the first rejected one, then selects from the rest. For [A accepted, B accepted,
     * C rejected, D accepted], A and B are dropped and selection starts at C; any later call
     * returns null.
     */
    private ISplashAd loadDeferred(boolean load) throws Exception {
        synchronized (adCandidates) {
            if (deferredLoadStarted) return null;
            deferredLoadStarted = true;
            final List<AdModel> deferredAds = new ArrayList<>();
            for (AdModel adModel : adCandidates) {
                if (AdValidator.isValidAd(adModel)) {
                    deferredAds.add(adModel);
                } else break;
            }
            adCandidates.removeAll(deferredAds);

            if (XmAdSdk.InstanceHolder.get().isDebug()) {
                AdLogger.log("SplashAd : deferAd " + adCandidates + "  " + Log.getStackTraceString(new Throwable()));
            }
        }
        return selectAndLoad(adCandidates, false, load);
    }

    /**
     * Every outcome goes through internalListener, so the timer is cancelled and delivery moves to
     * the main thread.
     */
    final void notifyLoaded(ISplashAd ad) {
        internalListener.onSplashAdLoad(ad);
    }

    /**
     * Cancels any pending countdown first, so at most one timeout is armed.
     */
    private void scheduleTimeout(int time, Runnable action) {
        cancelTimer();
        ensureTimerExecutor();
        countDownExecutor.schedule(action, time, TimeUnit.MILLISECONDS);
    }

    /**
     * A one-thread executor with a named thread, created again after each shutdown.
     */
    private void ensureTimerExecutor() {
        if (countDownExecutor == null || countDownExecutor.isShutdown()) {
            countDownExecutor =
                    new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "SplashAdCountDownTimer");
                        }
                    });
        }
    }

    /**
     * Under the default policy, shutdown alone would still run delayed tasks; shutdownNow removes
     * them, and awaitTermination with 0 ms returns at once.
     */
    void cancelTimer() {
        if (countDownExecutor != null && !countDownExecutor.isShutdown()) {
            countDownExecutor.shutdown();
            try {
                countDownExecutor.awaitTermination(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
            countDownExecutor.shutdownNow();
        }
    }

    /**
     * Playable means now lies in [startAt, endAt) or DpAdUtils accepts the ad; with startAt 100
     * and endAt 200, time 150 qualifies and time 200 does not.
     */
    protected static boolean isPlayable(AdModel candidate) {
        return (candidate.endAt > System.currentTimeMillis()
                && candidate.startAt <= System.currentTimeMillis())
                || DpAdUtils.isValidAd(candidate);
    }


}
