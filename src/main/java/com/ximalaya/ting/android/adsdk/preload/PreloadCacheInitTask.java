package com.ximalaya.ting.android.adsdk.preload;

import java.io.File;

/**
 * Init step: opens the preload cache in the given directory and reads what was saved.
 */
public final class PreloadCacheInitTask implements Runnable {
    private final PreloadAdManager manager;
    private final File cacheDir;

    public PreloadCacheInitTask(PreloadAdManager manager, File cacheDir) {
        this.manager = manager;
        this.cacheDir = cacheDir;
    }

    @Override
    public void run() {
        manager.initCache(cacheDir);
    }
}
