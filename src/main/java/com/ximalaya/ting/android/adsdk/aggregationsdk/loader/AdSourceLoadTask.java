/*
 * Loads the media for one splash ad and wraps it in a SplashAdAdapter. The ad's templateType picks
 * an ImageLoadStrategy, which is stored on the given StrategySelector, given a new AdBinder, and
 * asked to fill it. When the ad has an extraImageUrl, a download task is started at top priority.
 * A null return means no usable ad was loaded.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.adapter.SplashAdAdapter;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.BitmapStrategy;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.DrawableStrategy;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.DualStrategy;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.FileOnlyStrategy;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.FileStrategy;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.ImageLoadStrategy;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.ImageDownloadTask;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.MultiImageStrategy;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.PrefetchStrategy;
import com.ximalaya.ting.android.adsdk.aggregationsdk.loader2.StrategySelector;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;
import com.ximalaya.ting.android.adsdk.splash.ImageLoadException;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

final class AdSourceLoadTask implements Callable<SplashAdAdapter> {
    private final AdModel ad;
    private final StrategySelector loader;
    private final boolean useCache;
    private final boolean allowPreload;
    private WeakReference<Activity> activityRef;

    @Override
    public final SplashAdAdapter call() throws Exception {
        return loadSource();
    }

    public AdSourceLoadTask(AdModel ad, StrategySelector loader, boolean useCache, boolean allowPreload, WeakReference<Activity> activityRef) {
        this.ad = ad;
        this.loader = loader;
        this.useCache = useCache;
        this.allowPreload = allowPreload;
        this.activityRef = activityRef;
    }

    /**
     * A null ad yields null. Only LoadCancelledException and ImageLoadException are caught here;
     * any other exception reaches the caller of call().
     */
    public final SplashAdAdapter loadSource() throws Exception {
        AdBinder result = null;
        try {
            StrategySelector sel = this.loader;
            AdModel adModel = this.ad;
            boolean cache = this.useCache;
            boolean preload = this.allowPreload;
            if (adModel != null) {
                // Types 5 and 6 share DrawableStrategy. Any type not listed falls to
                // BitmapStrategy.
                switch (adModel.templateType) {
                    case 10:
                        sel.strategy = new DualStrategy();
                        break;
                    case 9:
                        sel.strategy = new FileOnlyStrategy();
                        break;
                    case 5:
                    case 6:
                        sel.strategy = new DrawableStrategy();
                        break;
                    case 35:
                        sel.strategy = new FileStrategy();
                        break;
                    case 29:
                        sel.strategy = new MultiImageStrategy();
                        break;
                    case 38:
                        sel.strategy = new PrefetchStrategy();
                        break;
                    default:
                        sel.strategy = new BitmapStrategy();
                        break;
                }
                ImageLoadStrategy strategy = sel.strategy;
                // The binder records the useCache flag, what strategy.isCached reports for this
                // ad, and the allowPreload flag.
                strategy.result = new AdBinder(cache, strategy.isCached(adModel), preload);
                if (!TextUtils.isEmpty(adModel.extraImageUrl)) {
                    // The download task receives the same strategy instance and ad as the
                    // fillResult call below.
                    TaskManager.getInstance().runMaxPriority(new ImageDownloadTask(strategy, adModel));
                }
                strategy.fillResult(adModel, strategy.result);
                // A cancelled strategy discards whatever fillResult produced. The catch below
                // turns this into a null return.
                if (strategy.cancelled) throw new LoadCancelledException();
                if (strategy.isResultValid(strategy.result)) {
                    result = strategy.result;
                } else {
                    result = null;
                }
            }
        } catch (LoadCancelledException e) {
            e.printStackTrace();
            AdLogger.log("SourceLoadTimeout = " + this.ad);
            result = null;
        } catch (ImageLoadException e) {
            e.printStackTrace();
            AdLogger.log("SourceLoadNoDownload = " + this.ad);
        }
        return result != null ? new SplashAdAdapter(this.ad, this.activityRef, result) : null;
    }
}
