/*
 * Picks an ImageLoadStrategy from the ad's adtype and runs it. It builds the AdBinder from
 * isCached, starts an ImageDownloadTask when extraImageUrl is set, and calls fillResult. It then
 * throws LoadCancelledException if cancel flagged the strategy, or returns the binder only when
 * isResultValid accepts it. loadResult and cancel share the strategy field, so cancel acts on the
 * strategy chosen last.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.LoadCancelledException;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;
import com.ximalaya.ting.android.adsdk.splash.ImageLoadException;

public final class StrategySelector {
    public ImageLoadStrategy strategy;

    private AdBinder loadResult(AdModel ad, boolean processAd, boolean minimalLoad)
            throws LoadCancelledException, ImageLoadException {
        // A null ad returns null before any strategy is created, leaving the previous strategy in
        // place.
        if (ad == null) return null;
        int adType = ad.adtype;

        // 按广告类型选择加载策略
        switch (adType) {
            case 5:
            case 6:
                strategy = new DrawableStrategy();
                break;
            case 9:
                strategy = new FileOnlyStrategy();
                break;
            case 10:
                strategy = new DualStrategy();
                break;
            case 29:
                strategy = new MultiImageStrategy();
                break;
            case 35:
                strategy = new FileStrategy();
                break;
            case 38:
                strategy = new PrefetchStrategy();
                break;
            // Every adtype not listed falls back to the single-cover loader.
            default:
                strategy = new BitmapStrategy();
                break;
        }

        ImageLoadStrategy current = strategy;
        // The binder is assigned before the extra-image task is submitted, so that task finds it.
        current.result = new AdBinder(processAd, current.isCached(ad), minimalLoad);
        if (!TextUtils.isEmpty(ad.extraImageUrl)) {
            TaskManager.getInstance().runMaxPriority(new ImageDownloadTask(current, ad));
        }
        current.fillResult(ad, current.result);
        if (current.cancelled) {
            throw new LoadCancelledException();
        }
        if (current.isResultValid(current.result)) {
            return current.result;
        }
        return null;
    }

    private AdBinder cancel() {
        ImageLoadStrategy current = strategy;
        if (current != null) {
            current.cancelled = true;
            // cancel returns a result only if one is already valid, such as a cover set while
            // loading is still running.
            if (current.result != null && current.isResultValid(current.result)) {
                return current.result;
            }
            return null;
        }
        return null;
    }
}
