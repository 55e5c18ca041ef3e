/*
 * Draws a circular progress indicator: a full background ring, an optional centered percentage
 * label, and an arc or filled wedge that starts at the top and sweeps in proportion to progress
 * over max. Colors, text size, ring width, max, label visibility, style, stroke cap and the
 * special-layout flag are read once from XML attributes in the constructor. After that, onDraw
 * reuses one Paint and one RectF on every frame. setProgress clamps the value and schedules a
 * redraw from any thread, while most other setters only store the value and need a separate
 * invalidate before the change shows.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.miyataopensdk.R;

@SuppressWarnings("all")
public class RoundProgressBar extends View {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_LISTEN_TASK = 1;
    private Paint paint = new Paint();
    private int roundColor;     // 圆环的颜色
    private int roundProgressColor;      // 圆环进度的颜色
    private int textColor;     // 中间进度百分比的字符串的颜色
    private float textSize;      // 中间进度百分比的字符串的字体
    private float roundWidth;        //圆环的宽度
    private int max;      //最大进度
    private int progress;        //当前进度
    private boolean textIsDisplayable;      //是否显示中间的进度
    private int style;      //进度的风格，实心或者空心
    /**
     * Index into Paint.Cap.values() for the arc's stroke cap in STROKE style, following the enum
     * order BUTT, ROUND, SQUARE; a value outside 0..2 throws when drawing.
     */
    private int cap;
    /**
     * When 1, the ring is drawn at full roundWidth with the plain radius; any other value shrinks
     * the radius by 2 px and the background stroke by 2, and grows the arc bounds by 1 px on every
     * side.
     */
    private int styleSpecial;
    /**
     * Values of style: STROKE draws an open arc plus the percentage label, and FILL draws a pie
     * wedge with no label.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;


    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read into a TypedArray that must be recycled once all reads below are
        // done.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_text_color, Color.GREEN);
        // The defaults 15 and 5 are used as raw pixels, because getDimension returns the fallback
        // value without converting it.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_text_size, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        cap = mTypedArray.getInt(R.styleable.RoundProgressBar_cap, 0);
        styleSpecial = mTypedArray.getInt(R.styleable.RoundProgressBar_style_special, 0);

        mTypedArray.recycle();
        // The bounds rectangle is allocated once here and only reset inside onDraw, so drawing
        // does not allocate.
        oval = new RectF(0, 0, 0, 0);
    }
    RectF oval;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both center coordinates come from the width, so the circle sits at (w/2, w/2) and is
        // vertically centered only when the height equals the width.
        int center = getWidth() / 2;
        int radius; //圆环的半径
        if (styleSpecial == 1) {
            // The radius keeps half the stroke inside the edge so the ring fits. For example,
            // width 100 and roundWidth 10 give center 50 and radius 45, or 43 in the non-special
            // branch.
            radius = (int) (center - roundWidth / 2);
        } else {
            radius = (int) (center - roundWidth / 2) - 2;
        }
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        if (styleSpecial == 1) {
            paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        } else {
            paint.setStrokeWidth(roundWidth - 2); //设置圆环的宽度
        }
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center, center, radius, paint); //画出圆环

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // The percentage is truncated; for example, progress 33 of max 200 gives 16.5, which
        // becomes 16.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        if (textIsDisplayable && style == STROKE) {
            // Shifting the baseline down by half the text size roughly centers the label
            // vertically on the ring.
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); //画出进度百分比
        }
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);  //设置进度的颜色
        if (styleSpecial == 1) {
            oval.set(center - radius, center - radius, center + radius, center + radius);
        } else {
            // In the non-special layout, the arc bounds are 1 px larger than the ring radius, so
            // the progress arc sits slightly outside the background ring.
            oval.set(center - radius - 1, center - radius - 1, center + radius + 1, center + radius + 1);
        }
        //设置进度是实心还是空心
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.values()[cap]);
                // The sweep is in integer degrees: progress 25 of max 100 gives 90, drawn
                // clockwise from 270 (the top). The max == 0 check avoids dividing by zero.
                canvas.drawArc(oval, 270, max == 0 ? 0 : 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With zero progress nothing is drawn; useCenter true turns the arc into a pie
                // wedge.
                if (progress != 0) {
                    canvas.drawArc(oval, 270, max == 0 ? 0 : 360 * progress / max, true, paint);  //根据进度画圆弧
                }
                break;
            }
            default:
                break;
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Negative values throw an exception. The current progress is not reclamped and no redraw is
     * requested.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw an exception and values above max are cut to max. postInvalidate lets
     * this be called from a thread other than the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0, progress: " + progress);
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * No invalidate is called here, so the new color appears only on the next redraw.
     */
    public void setCricleColor(int roundColor) {
        this.roundColor = roundColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;

    }
    /**
     * Sets the same field as setCricleColor but redraws at once; invalidate must be called on the
     * UI thread.
     */
    public void setRoundColor(int color) {
        roundColor=color;

        invalidate();

    }
}
