/*
 * Shrinks the text size on every draw until the whole text fits across the view's inner width,
 * measuring with a copy of the paint so the live paint changes only when the final size is set.
 */
package com.ximalaya.ting.android.miyataopensdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应字体大小的TextView
 */
public class AdaptiveTextView extends TextView {

    private Paint testPaint;
    private float cTextSize;
    protected int maxLines = 1;

    public AdaptiveTextView(Context context) {
        super(context);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 调整TextSize
     */
    private void refitText(String text, int textWidth) {
        // A zero width, as before layout, skips fitting. Example: width 200 with paddings 10 and
        // 10 and no drawable padding leaves 180; text measuring 200 at size 40 loses 1px per pass
        // until it measures at most 180 or the size reaches 1.
        if (textWidth > 0) {
            int availableWidth = textWidth - this.getPaddingLeft()
                    - this.getPaddingRight() - this.getCompoundDrawablePadding();
            testPaint = new Paint();
            testPaint.set(this.getPaint());

            Rect bounds = new Rect();
            testPaint.getTextBounds(text, 0, text.length(), bounds);
            int widthOfText = bounds.width();

            // The loop starts from the current size, so a size shrunk for long text is kept when
            // shorter text is shown later.
            cTextSize = getTextSize();

            while (widthOfText > availableWidth && cTextSize > 1) {
                cTextSize -= 1;
                testPaint.setTextSize(cTextSize);
                String value = text;
                testPaint.getTextBounds(value, 0, value.length(), bounds);
                widthOfText = bounds.width();
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getText().toString();
        int textWidth = getWidth();
        refitText(text, textWidth);
    }

    @Override
    public void setMaxLines(int maxlines) {
        //忽略此属性的设置
        this.maxLines = maxlines;
    }

}
