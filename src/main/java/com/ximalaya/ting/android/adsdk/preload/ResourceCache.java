package com.ximalaya.ting.android.adsdk.preload;

/**
 * Owner of a DiskLruCache: asked to free space when the cache grows over its limit.
 */
public interface ResourceCache {
    boolean trimToSize(long cacheSize, long maxSize);
}
