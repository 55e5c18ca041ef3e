/*
 * Image helpers that blur a bitmap and fit it to the screen width. blur works on a quarter-size
 * copy, averages each pixel with its square neighbourhood, and returns that smaller bitmap without
 * scaling it back up. toDisplayBitmap uses AppUtil.getScreenWidth to decide whether to scale.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 位图处理：模糊（缩小后做盒式模糊）、按屏幕宽度缩小
 */
public class BitmapUtil {

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return source;
        }
        // Quarter size cuts the work roughly sixteenfold and widens the visible blur; Math.max
        // keeps at least 1 pixel, so a 3x3 source becomes 1x1.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is scaled for the quarter-size image and clamped to 1..25, e.g. radius 20
        // gives 20/4+1 = 6, a 13x13 window.
        int r = Math.max(1, Math.min(radius / 4 + 1, 25));
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        // Coordinates are clamped at the edges, so border pixels are repeated
                        // rather than treated as transparent; n therefore always equals (2r+1)^2.
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int yy = Math.min(h - 1, Math.max(0, y + dy));
                        int p = pixels[yy * w + xx];
                        a += p >>> 24;
                        red += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * 宽于屏幕的位图按屏幕宽度等比缩小
     */
    public static Bitmap toDisplayBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null || context == null) {
            return bitmap;
        }
        int screenWidth = AppUtil.getScreenWidth(context);
        if (screenWidth <= 0 || bitmap.getWidth() <= screenWidth) {
            return bitmap;
        }
        // Keeps the aspect ratio with integer math, e.g. 2160x1000 on a 1080-wide screen becomes
        // 1080x500.
        int height = Math.max(1, bitmap.getHeight() * screenWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, screenWidth, height, true);
    }
}
