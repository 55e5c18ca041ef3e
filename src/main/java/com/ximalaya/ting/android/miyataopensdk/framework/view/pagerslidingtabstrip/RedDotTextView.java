package com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tab text with an optional red dot at the top right of the text; with a count the dot grows into
 * a badge showing the number ("99+" above 99).
 */
public class RedDotTextView extends TextView {

    /**
     * true: the dot position follows the text on every draw; false: it is computed once
     */
    public boolean redDotForceUpdateRect = true;

    private boolean showRedDot;
    private int hintCount;
    private int redDotSize;
    private int strokeSize;
    private int leftMargin;
    private int topMargin;
    private int hintPadding;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dotRect = new RectF();
    private boolean rectReady;

    public RedDotTextView(Context context) {
        this(context, null);
    }

    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        redDotSize = (int) (8 * density);
        hintPadding = (int) (3 * density);
        dotPaint.setColor(0xFFF86642);
        strokePaint.setStyle(Paint.Style.STROKE);
        hintPaint.setColor(0xFFFFFFFF);
        hintPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param size        dot diameter in px
     * @param color       dot colour
     * @param strokeSize  ring width in px, 0 for none
     * @param strokeColor ring colour
     */
    public void setRedDot(int size, int color, int strokeSize, int strokeColor) {
        this.redDotSize = size;
        this.strokeSize = strokeSize;
        dotPaint.setColor(color);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeSize);
        updated();
    }

    /**
     * @param textSize  size of the count in px
     * @param textColor colour of the count
     */
    public void setRedDotHintPaint(int textSize, int textColor) {
        hintPaint.setTextSize(textSize);
        hintPaint.setColor(textColor);
        updated();
    }

    public void setRedDotHintPadding(int padding) {
        this.hintPadding = padding;
        updated();
    }

    /**
     * Horizontal gap between the end of the text and the dot, in px.
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        updated();
    }

    /**
     * Distance of the dot above the top of the text, in px.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        updated();
    }

    public void showRedDot() {
        showRedDot(0);
    }

    /**
     * @param count number shown in the dot, 0 or less for a plain dot
     */
    public void showRedDot(int count) {
        showRedDot = true;
        hintCount = Math.max(0, count);
        updated();
    }

    public void hideRedDot() {
        showRedDot = false;
        hintCount = 0;
        invalidate();
    }

    private void updated() {
        rectReady = false;
        invalidate();
    }

    private String hintText() {
        return hintCount > 99 ? "99+" : String.valueOf(hintCount);
    }

    private void computeDotRect() {
        Layout layout = getLayout();
        float textRight;
        float textTop;
        if (layout != null && layout.getLineCount() > 0) {
            // total paddings include the offset of the text from the view's gravity
            textRight = getTotalPaddingLeft() + layout.getLineRight(0);
            textTop = getTotalPaddingTop() + layout.getLineTop(0);
        } else {
            textRight = getWidth() - getPaddingRight();
            textTop = getPaddingTop();
        }
        float width = redDotSize;
        float height = redDotSize;
        if (hintCount > 0) {
            Paint.FontMetrics fm = hintPaint.getFontMetrics();
            height = Math.max(redDotSize, (fm.descent - fm.ascent) + hintPadding);
            width = Math.max(height, hintPaint.measureText(hintText()) + hintPadding * 2);
        }
        float left = textRight + leftMargin;
        float top = textTop - topMargin;
        left = Math.min(left, getScrollX() + getWidth() - width);
        top = Math.max(0, top);
        dotRect.set(left, top, left + width, top + height);
        rectReady = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectReady = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showRedDot) {
            return;
        }
        if (redDotForceUpdateRect || !rectReady) {
            computeDotRect();
        }
        float radius = dotRect.height() / 2f;
        canvas.drawRoundRect(dotRect, radius, radius, dotPaint);
        if (strokeSize > 0) {
            canvas.drawRoundRect(dotRect, radius, radius, strokePaint);
        }
        if (hintCount > 0) {
            Paint.FontMetrics fm = hintPaint.getFontMetrics();
            float baseline = dotRect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(hintText(), dotRect.centerX(), baseline, hintPaint);
        }
    }
}
