/*
 * Static image helpers: recognising a GIF address by its path suffix, and drawing any Drawable
 * into a Bitmap.
 */
package com.ximalaya.ting.android.adsdk.base.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * gif判断与drawable转位图
 */
public class GifChecker {

    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        // Lower-cased and cut at the query, so "a/B.GIF?x=1" becomes "a/b.gif" and counts as a
        // GIF; a "#" fragment is not cut, so "a.gif#x" does not.
        String path = url.toLowerCase(Locale.US);
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.endsWith(".gif");
    }

    /**
     * 下载得到的图片原样给出（gif帧动画drawable与静态图都可直接展示）
     */
    public static Drawable checkGif(Drawable drawable) {
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable hands back its own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, as a colour drawable does, and is then
        // drawn onto a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
