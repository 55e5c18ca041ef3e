/*
 * Serves as the in-memory ImageCache, with a budget of one sixteenth of the maximum heap in KB and
 * a floor of 32768 KB. This matches the kilobyte sizing in DrawableLruCache.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

final class MemoryImageCache implements ImageLoader.ImageCache {
    private LruCache<String, Drawable> lruCache;

    public MemoryImageCache() {
        // For example, a 256 MB heap gives 262144 / 16 = 16384 KB, so the 32768 KB floor applies.
        int maxSize = Math.max((int) ((Runtime.getRuntime().maxMemory() / 1024) / 16), 32 * 1024);
        this.lruCache = new DrawableLruCache(this, maxSize);
    }

    private void resizeCache() {
        int maxSize = Math.max((int) ((Runtime.getRuntime().maxMemory() / 1024) / 16), 32 * 1024);
        this.lruCache = new DrawableLruCache(this, maxSize);
    }

    public final boolean contains(String key) {
        // This lookup also marks the entry as recently used.
        return this.lruCache.get(key) != null;
    }

    public final Drawable get(String key) {
        return lruCache.get(key);
    }

    public final void put(String key, Drawable drawable) {
        // Null drawables are skipped instead of being stored.
        if (drawable == null) {
            return;
        }
        this.lruCache.put(key, drawable);
    }
}
