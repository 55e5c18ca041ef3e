/*
 * A thin custom ring view. The constructor sets up two stroked paints of equal width: a
 * translucent track and an opaque round-capped bar in the same orange. setProgress clamps the
 * value and triggers a redraw, and onDraw paints the full track, then the bar's arc over it.
 */
package com.belvelia.zc.model_comm.weigt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvelia.zc.model_comm.util.CommUtil;

/** A progress ring, 0 to 100, drawn clockwise from the top over a faint full ring. */
public class CircleProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = CommUtil.dip2px(2.5f);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        // The same orange as the bar, with alpha 0x33, about 20% opacity.
        track.setColor(Color.parseColor("#33FF8C1A"));
        bar.setStyle(Paint.Style.STROKE);
        bar.setStrokeWidth(stroke);
        bar.setStrokeCap(Paint.Cap.ROUND);
        bar.setColor(Color.parseColor("#FF8C1A"));
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 130 draws a full ring and -5 draws none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the ring's outer edge touches the view's bounds instead of
        // being clipped.
        float half = bar.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, track);
        // -90 degrees is the top and 3.6 degrees per percent fills 360 at 100; for example, 25
        // sweeps 90 degrees to the right-hand side.
        canvas.drawArc(oval, -90, progress * 3.6f, false, bar);
    }
}
