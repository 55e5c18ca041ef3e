/*
 * Runnable that builds a DiskDrawableCache for the given context and stores it in the manager's
 * diskCache field when run.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.content.Context;

/**
 * 初始化时在后台建立图片的磁盘缓存
 */
public class DiskCacheInitTask implements Runnable {

    private final DrawableCacheManager manager;
    private final Context context;

    public DiskCacheInitTask(DrawableCacheManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.diskCache = new DiskDrawableCache(context);
    }
}
