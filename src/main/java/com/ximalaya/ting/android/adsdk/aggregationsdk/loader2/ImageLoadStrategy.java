/*
 * Base class for ad asset loaders. Subclasses decide when assets count as cached, how fillResult
 * populates an AdBinder, and what makes a result usable. The public result and cancelled fields
 * are state that StrategySelector and ImageDownloadTask read and write, so result is assigned
 * before any extra-image task starts, giving that task a binder to fill.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.loader2;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.aggregationsdk.loader.LoadCancelledException;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.response.AdModel;
import com.ximalaya.ting.android.adsdk.splash.AdBinder;
import com.ximalaya.ting.android.adsdk.splash.ImageLoadException;

public abstract class ImageLoadStrategy {
    public AdBinder result;
    public boolean cancelled;

    /**
     * The package-private constructor keeps subclasses within this package.
     */
    ImageLoadStrategy() {}

    private AdBinder loadResult(AdModel ad, boolean processAd, boolean minimalLoad)
            throws LoadCancelledException, ImageLoadException {
        result = new AdBinder(processAd, isCached(ad), minimalLoad);
        if (!TextUtils.isEmpty(ad.extraImageUrl)) {
            TaskManager.getInstance().runMaxPriority(new ImageDownloadTask(this, ad));
        }
        fillResult(ad, result);
        // 加载过程中被取消
        if (cancelled) {
            // Cancellation is checked only after fillResult returns, so a cancelled load still
            // finishes its work before throwing.
            throw new LoadCancelledException();
        }
        if (isResultValid(result)) {
            return result;
        }
        return null;
    }

    private AdBinder cancel() {
        cancelled = true;
        AdBinder current = this.result;
        if (current != null && isResultValid(current)) {
            return this.result;
        }
        return null;
    }

    private void startExtraImageDownload(AdModel ad) {
        if (!TextUtils.isEmpty(ad.extraImageUrl)) {
            TaskManager.getInstance().runMaxPriority(new ImageDownloadTask(this, ad));
        }
    }

    public abstract boolean isCached(AdModel model);

    public abstract void fillResult(AdModel model, AdBinder adBinder);

    public abstract boolean isResultValid(AdBinder adBinder);
}
