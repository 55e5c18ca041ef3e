/*
 * Gives ShimmerStarter a view it can drive. onSizeChanged builds the gradient and, on the first
 * non-zero width, marks the view set up and runs any set-up callback, which starts the sweep. The
 * sweep turns shimmering on and feeds setGradientX, which redraws. onDraw puts the shifted
 * gradient on the text paint only while shimmering.
 */
package com.ximalaya.ting.android.adsdk.view.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text gets a moving highlight in the reflection colour while shimmering: the
 * text is painted with a gradient (text colour, reflection colour, text colour) one view wide,
 * shifted by gradientX.
 */
public class ShimmerTextView extends TextView implements ShimmerView {
    private final Matrix gradientMatrix = new Matrix();
    private int reflectionColor = Color.WHITE;
    private LinearGradient gradient;
    private float gradientX;
    private boolean shimmering;
    private boolean setUp;
    private ShimmerSetupCallback setupCallback;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReflectionColor(int color) {
        reflectionColor = color;
        // Before set-up the width is unknown, so the gradient waits for onSizeChanged.
        if (setUp) {
            resetGradient();
        }
        invalidate();
    }

    @Override
    public boolean isSetUp() {
        return setUp;
    }

    @Override
    public void setAnimationSetupCallback(ShimmerSetupCallback callback) {
        setupCallback = callback;
        // A callback set after set-up runs now, because onSizeChanged will not call it again.
        if (setUp && callback != null) {
            callback.onSetupAnimation(this);
        }
    }

    @Override
    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
    }

    @Override
    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    private void resetGradient() {
        // The text colour is read only when the gradient is built and stays until the next
        // rebuild.
        int textColor = getCurrentTextColor();
        // The gradient spans x from minus the width to 0, and CLAMP paints text colour beyond it.
        // Untranslated, the highlight therefore lies left of the text.
        gradient = new LinearGradient(-getWidth(), 0, 0, 0,
                new int[]{textColor, reflectionColor, textColor}, new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetGradient();
        // Set-up happens once; later size changes only rebuild the gradient.
        if (!setUp && w > 0) {
            setUp = true;
            if (setupCallback != null) {
                setupCallback.onSetupAnimation(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shimmering && gradient != null) {
            // the gradient starts one width left of the view; 2 * gradientX sweeps it across
            gradientMatrix.setTranslate(2 * gradientX, 0);
            // At width 100 and gradientX 50, the shift is 100, so the gradient covers 0 to 100 and
            // the highlight sits mid-view at x 50.
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
        } else {
            // The paint is reused by later draws, so without this the highlight would stay after
            // shimmering stops.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
