package com.ximalaya.ting.android.miyataopensdk.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


/**
 * Play-page seek bar whose thumb is a pill showing the text of {@link #getSeekBarTime()} (e.g.
 * "01:20/05:00"). After changing that text call {@link #resizeTimeThumbImmediately()} so the thumb
 * takes the new size. Dragging is allowed only after {@link #setCanSeek(boolean)} with true.
 */
public class RichSeekBar extends ForbidableSeekBar {

    private TextView timeView;
    private TimeThumbDrawable timeThumb;

    public RichSeekBar(Context context) {
        super(context);
        init(context);
    }

    public RichSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        timeView = new TextView(context);
        // never attached; the params let it lay itself out again when its text changes
        timeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        timeView.setTextColor(Color.parseColor("#666666"));
        timeView.setGravity(Gravity.CENTER);
        timeView.setSingleLine();
        int padH = dp(6);
        int padV = dp(2);
        timeView.setPadding(padH, padV, padH, padV);
        resizeTimeThumbImmediately();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The (off-screen) text view the thumb draws; set its text, then call
     * {@link #resizeTimeThumbImmediately()}.
     */
    public TextView getSeekBarTime() {
        return timeView;
    }

    /**
     * Measures the time text now and gives the thumb its size.
     */
    public void resizeTimeThumbImmediately() {
        timeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.max(timeView.getMeasuredHeight(), dp(14));
        int width = Math.max(timeView.getMeasuredWidth(), height);
        timeView.layout(0, 0, width, height);
        if (timeThumb == null || timeThumb.width != width || timeThumb.height != height) {
            // a new drawable makes the seek bar take the new thumb size
            timeThumb = new TimeThumbDrawable(timeView, width, height);
            setThumb(timeThumb);
        }
        invalidate();
    }

    /** Key points are never added in this SDK, so there are none to clear; the bar is redrawn. */
    public void clearKeyPoints() {
        invalidate();
    }

    /**
     * Draws a white pill with the time text in it.
     */
    private static class TimeThumbDrawable extends Drawable {
        private final TextView textView;
        private final int width;
        private final int height;
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        TimeThumbDrawable(TextView textView, int width, int height) {
            this.textView = textView;
            this.width = width;
            this.height = height;
            fillPaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
            strokePaint.setColor(Color.parseColor("#DDDDDD"));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            rect.set(bounds.left + 0.5f, bounds.top + 0.5f, bounds.right - 0.5f, bounds.bottom - 0.5f);
            float radius = rect.height() / 2f;
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
            int save = canvas.save();
            canvas.translate(bounds.left + (bounds.width() - textView.getWidth()) / 2f,
                    bounds.top + (bounds.height() - textView.getHeight()) / 2f);
            textView.draw(canvas);
            canvas.restoreToCount(save);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            fillPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
