/*
 * Draws an ImageView's drawable clipped to a rounded rectangle by turning it into a bitmap shader
 * and painting a round rect over the whole view. The shader is built lazily in onDraw and cached
 * per drawable instance, and onSizeChanged drops that cache so the next draw rebuilds it for the
 * new size. With no drawable, a zero radius or no bitmap to be had, drawing falls back to the
 * plain ImageView path.
 */
package com.ximalaya.ting.android.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;

public class XmAdRoundRectImageView extends ImageView {
    private Paint paint;
    private Matrix matrix;
    private float roundRadius;
    private Drawable cachedDrawable;
    private BitmapShader shader;
    private final RectF rect = new RectF();

    public XmAdRoundRectImageView(Context context) {
        this(context, null);
    }

    public XmAdRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XmAdRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If the attribute lookup throws, roundRadius stays 0 and the view draws as a normal
        // ImageView.
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "XmAdRoundRectImageView"), defStyleAttr, 0);
            roundRadius = ta.getDimension(ResourceUtil.getStyleableIndex(context, "XmAdRoundRectImageView_round"), 0);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paint and matrix are created once and reused by every draw; only their shader and scale
        // are replaced.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        matrix = new Matrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 尺寸变化时丢弃已缓存的着色器，下次绘制时按新尺寸重新生成
        cachedDrawable = null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || roundRadius == 0) {
            super.onDraw(canvas);
            return;
        }

        // 图片变化时重新生成着色器，否则复用已缓存的着色器
        if (cachedDrawable != drawable) {
            float scaleX = 1.0F;
            float scaleY = 1.0F;
            // The shader is keyed on drawable identity; a view resize clears the cache so the
            // shader is rebuilt at the new size.
            shader = null;
            cachedDrawable = drawable;
            Bitmap bitmap = toBitmap(cachedDrawable);

            if (bitmap != null) {
                shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // Each axis is stretched separately to the view size, ignoring the scale type: a
                // 200 x 100 bitmap in a 400 x 400 view gets scaleX 2 and scaleY 4.
                if (bitmap.getWidth() != getWidth()) {
                    scaleX = getWidth() * 1.0F / bitmap.getWidth();
                }
                if (bitmap.getHeight() != getHeight()) {
                    scaleY = getHeight() * 1.0F / bitmap.getHeight();
                }
            }
            if (shader != null) {
                matrix.setScale(scaleX, scaleY);
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
            }
        }

        // When no shader could be built, cachedDrawable still matches, so later draws skip the
        // rebuild and keep falling back to super.onDraw until the drawable or size changes.
        if (shader != null) {
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
            return;
        }

        super.onDraw(canvas);
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered once into a new
     * ARGB_8888 bitmap at its intrinsic size, using the view's width or height for a side it
     * reports as zero or negative, as a ColorDrawable does.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicWidth <= 0) {
                intrinsicWidth = getWidth();
            }
            if (intrinsicHeight <= 0) {
                intrinsicHeight = getHeight();
            }
            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);

            return bitmap;
        }
    }
}
