/*
 * Two-level image cache behind the InstanceHolder singleton: a MemoryImageCache in front of a
 * DiskDrawableCache. A lookup tries memory first; on a miss it reads from disk and copies the
 * result into memory. A put writes to both levels. The disk level is built on a TaskManager task
 * in initDiskCache, so until that task runs diskCache is null and only memory is used.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

public final class DrawableCacheManager implements ImageLoader.ImageCache {
    private final MemoryImageCache memoryCache = new MemoryImageCache();
    public DiskDrawableCache diskCache; // 可能还在初始化中，所以我们尽量要通过getDiskCache()，而不是直接访问这个对象

    private DrawableCacheManager() {}

    public static final class InstanceHolder {
        private static final DrawableCacheManager instance = new DrawableCacheManager();

        private InstanceHolder() {}

        public static DrawableCacheManager getInstance() {
            return instance;
        }
    }

    private static DrawableCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void initDiskCache(final Context context) {
        TaskManager.getInstance().runMaxPriority(new Runnable() {
            @Override
            public void run() {
                diskCache = new DiskDrawableCache(context);
            }
        });
    }

    private DiskDrawableCache getDiskCache() {
        return diskCache;
    }

    @Override
    public boolean contains(String key) {
        boolean result = memoryCache.contains(key);
        if (!result) {
            DiskDrawableCache diskCache = getDiskCache();
            if (diskCache != null) {
                result = diskCache.contains(key);
            }
        }
        return result;
    }

    @Override
    public Drawable get(String key) {
        Drawable drawable = memoryCache.get(key);
        if (drawable == null) {
            DiskDrawableCache diskCache = getDiskCache();
            // The key is passed on as a URL; the disk level hashes it with CacheKeys.toKey. A disk
            // miss gives null, and that null is also handed to memoryCache.put.
            if (diskCache != null) {
                //从磁盘读取
                drawable = diskCache.get(key);
                //放入内存
                memoryCache.put(key, drawable);
            }
        }
        return drawable;
    }

    @Override
    public void put(String key, Drawable drawable) {
        // Memory is written first, so the image is held even when the disk level is not ready or
        // skips a drawable that is not a BitmapDrawable.
        memoryCache.put(key, drawable);
        DiskDrawableCache diskCache = getDiskCache();
        if (diskCache != null) {
            diskCache.put(key, drawable);
        }
    }
}
