/*
 * Downloads url into the cache, then rebuilds its unpacked copy in case it is a zip.
 * manager.deliverResult always gets a set, which holds url only when both steps succeeded.
 */
package com.ximalaya.ting.android.adsdk.preload;

import java.util.HashSet;
import java.util.Set;

/**
 * Downloads one material URL into the preload cache and reports the result to the callback.
 */
public final class UrlPreloadTask implements Runnable {
    private final PreloadAdManager manager;
    private final String url;
    private final FileCallback2 callback;

    public UrlPreloadTask(PreloadAdManager manager, String url, FileCallback2 callback) {
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        Set<String> done = new HashSet<>();
        try {
            manager.downloadToCache(url);
            CachePathUtil.deleteCachedPath(manager, url);
            // Reached only when neither step threw; otherwise the callback gets an empty set.
            done.add(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.deliverResult(callback, done);
    }
}
