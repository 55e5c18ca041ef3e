/*
 * Keeps decoded drawables in an LRU cache whose sizes are measured in kilobytes, so the max size
 * given to the constructor is a KB budget. Each entry is charged through sizeOf: a bitmap drawable
 * by its bitmap's bytes, an AdFrameSequenceDrawable by its first frame, and any other drawable by
 * an estimate built from its intrinsic width.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.ximalaya.ting.android.adsdk.bridge.view.AdFrameSequenceDrawable;

/**
 * The owner is stored here but is not read in this class.
 */
final class DrawableLruCache extends LruCache {
    final com.ximalaya.ting.android.adsdk.base.cache.MemoryImageCache owner;

    DrawableLruCache(com.ximalaya.ting.android.adsdk.base.cache.MemoryImageCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    /**
     * Charges rowBytes times height, divided by 1024 with integer division. For example, a 100x100
     * ARGB_8888 bitmap has 400 row bytes, so it costs 40000 / 1024 = 39 KB. A bitmap under 1 KB
     * costs 0.
     */
    protected final int sizeOf(Object key, Object value) {
        Drawable drawable = (Drawable) value;
        int result;

        int rowBytes;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            rowBytes = bitmap.getRowBytes();
            int height = bitmap.getHeight();
            result = rowBytes * height;
            result /= 1024;
            return result;
        } else if (drawable instanceof AdFrameSequenceDrawable) {
            Bitmap firstBitmap = ((AdFrameSequenceDrawable) drawable).getFirstFrame();
            if (firstBitmap != null) {
                rowBytes = firstBitmap.getRowBytes();
                int height = firstBitmap.getHeight();
                result = rowBytes * height;
                result /= 1024;
                return result;
            }
        }

        // This fallback multiplies the intrinsic width by itself and divides by 1024. A drawable
        // with no intrinsic size (-1) yields 1 / 1024 = 0.
        rowBytes = drawable.getIntrinsicWidth();
        result = drawable.getIntrinsicWidth();
        return rowBytes * result / 1024;
    }

    /**
     * Applies the same charging rules as sizeOf, as a static helper that takes only the drawable.
     */
    private static int sizeOfDrawable(Drawable drawable) {
        int first;
        int second;
        int size;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            first = bitmap.getRowBytes();
            second = bitmap.getHeight();
            size = first * second;
            size /= 1024;
            return size;
        } else if (drawable instanceof AdFrameSequenceDrawable) {
            Bitmap firstFrame = ((AdFrameSequenceDrawable) drawable).getFirstFrame();
            if (firstFrame != null) {
                first = firstFrame.getRowBytes();
                second = firstFrame.getHeight();
                size = first * second;
                size /= 1024;
                return size;
            }
        }

        second = drawable.getIntrinsicWidth();
        first = drawable.getIntrinsicWidth();
        return second * first / 1024;
    }
}
