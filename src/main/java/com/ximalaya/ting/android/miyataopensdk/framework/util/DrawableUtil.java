/*
 * Loads drawable resources and builds recoloured copies of bitmap resources. Every tint path ends
 * in createTintedDrawable. The hex-string and colour-resource variants first split their colour
 * into 0–255 alpha, red, green and blue values. Those values are scaled to multipliers and applied
 * through a ColorMatrix while the resource is drawn onto a new bitmap. Results come back with
 * bounds already set to their minimum size.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public class DrawableUtil {
    /**
     * 获取Drawable
     */
    public static Drawable getDrawable(Context context, int resId) {
        // A null context returns null. When ConstantsOpenSdk.isDebug is set, any loading error is
        // rethrown. Otherwise the error is printed and null is returned, including when nothing is
        // found and setBounds throws.
        if (context == null) {
            return null;
        }
        Drawable drawable = null;
        try {

            drawable = ContextCompat.getDrawable(context, resId);
            // Bounds are set here so the drawable can be drawn without the caller sizing it first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } catch (Exception e) {
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * 用颜色矩阵按各通道比例给图片着色
     *
     * @param red   Color红色比例 [0255]
     * @param green Color绿色比例 [0255]
     * @param blue  Color蓝色比例 [0255]
     * @param alpha Color透明比例 [0255]
     */
    public static Drawable createTintedDrawable(Context context, int drawableResId, float red, float green, float blue, float alpha) {
        // Each channel becomes the multiplier value/256: 255 gives about 0.996, 128 gives 0.5 and
        // 0 clears the channel.
        float r = red / 128.0F / 2.0F;
        float g = green / 128.0F / 2.0F;
        float b = blue / 128.0F / 2.0F;
        float a = alpha / 128.0F / 2.0F;

        // Returns null when the resource cannot be decoded as a bitmap.
        Bitmap originBitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
        if (originBitmap == null) {
            return null;
        }
        //创建这张图片的拷贝
        Bitmap originMutableBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
        //使用颜色过滤器给图片着色
        Canvas canvas = new Canvas(originMutableBitmap);
        Paint paint = new Paint();
        // This diagonal matrix has no offset column, so each output channel is the source channel
        // times its multiplier. With inputs up to 255 the tint can only dim or fade a channel,
        // never raise it.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                r, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, a, 0
        });
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The source is drawn once through the filter onto the blank bitmap and then recycled,
        // because only the copy is returned.
        canvas.drawBitmap(originBitmap, new Matrix(), paint);
        if (!originBitmap.isRecycled()) {
            originBitmap.recycle();
        }

        Drawable returnDrawable = new BitmapDrawable(context.getResources(), originMutableBitmap);
        returnDrawable.setBounds(0, 0, returnDrawable.getMinimumWidth(), returnDrawable.getMinimumHeight());
        return returnDrawable;
    }

    /**
     * 用颜色字符串给图片着色
     *
     * @param argbColorString #ffffff 或 #ffffffff(有alpha值时最前面的两位是alpha值)
     */
    public static Drawable createColorDrawable(Context context, int drawableResId, String argbColorString) {
        // Accepts only "#RRGGBB" or "#AARRGGBB". Any other length throws IllegalArgumentException,
        // and non-hex digits make parseInt throw NumberFormatException. For "#80FF0000", alpha is
        // 0x80 = 128 and red is 255, giving multipliers 0.5, about 0.996, 0 and 0.
        if (argbColorString.charAt(0) != '#') {
            throw new IllegalArgumentException("请按规范传入颜色值#ffffffff或者#ffffff");
        }
        String noAlphaRGB = argbColorString.substring(1);
        if (noAlphaRGB.length() != 8 && noAlphaRGB.length() != 6) {
            throw new IllegalArgumentException("请按规范传入颜色值#ffffffff或者#ffffff");
        }
        int alphaValue = 255;
        // Six digits leave alpha at 255, which keeps opacity almost unchanged.
        if (noAlphaRGB.length() == 8) {
            alphaValue = Integer.parseInt(noAlphaRGB.substring(0, 2), 16);
            noAlphaRGB = noAlphaRGB.substring(2);
        }
        int redValue = Integer.parseInt(noAlphaRGB.substring(0, 2), 16);
        int greenValue = Integer.parseInt(noAlphaRGB.substring(2, 4), 16);
        int blueValue = Integer.parseInt(noAlphaRGB.substring(4, 6), 16);

        return createTintedDrawable(context, drawableResId, redValue, greenValue, blueValue, alphaValue);
    }

    /**
     * 用颜色资源给图片着色
     *
     * @param colorResId 颜色的资源id
     */
    public static Drawable createColorResDrawable(Context context, int drawableResId, int colorResId) {
        // Color.alpha, red, green and blue unpack the ARGB int into 0–255 channels for the same
        // tinting.
        int color = context.getResources().getColor(colorResId);

        int alphaValue = Color.alpha(color);
        int redValue = Color.red(color);
        int greenValue = Color.green(color);
        int blueValue = Color.blue(color);

        return createTintedDrawable(context, drawableResId, redValue, greenValue, blueValue, alphaValue);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16 (JELLY_BEAN); older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
