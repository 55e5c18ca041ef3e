/*
 * Overriding draw rather than onDraw makes the clip cover the background as well as the image. The
 * clip path is rebuilt on every draw from the current width and height, so size changes need no
 * separate handling. A zero radius or an empty view falls back to plain drawing.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView whose content (image and background) is clipped to a rounded rectangle.
 */
public class RoundImageView extends ImageView {

    private static final float DEFAULT_CORNER_RADIUS_DP = 4;

    /**
     * Radius in pixels. The default is 4 dp converted by screen density, e.g. 8 px at density 2.
     */
    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_RADIUS_DP,
                getResources().getDisplayMetrics());
    }

    /**
     * @param radius corner radius in pixels, 0 for square corners
     */
    public void setCornerRadius(float radius) {
        if (cornerRadius != radius) {
            cornerRadius = radius;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing is not clipped for square corners or for a view that has no area yet.
        if (cornerRadius <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving and restoring around the clip confines it to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
