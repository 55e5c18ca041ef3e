/*
 * Renders a download button as a horizontal progress bar with a state label on top. setState picks
 * one of five consecutive codes from 101 to 105 and invalidates; onDraw lets ProgressBar draw the
 * bar, then drawState sets colours and sometimes the progress, picks the label and draws it. While
 * downloading or paused the label is drawn twice, once in the progress colour and again in the
 * text colour masked to the filled width, so the text changes colour where the fill passes under
 * it. initAttributes must run after the context field is set, since it reads that field and builds
 * the paint every draw uses.
 */
package com.ximalaya.ting.android.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.NetworkType;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;

public class XmAdTextProgressBar extends ProgressBar {

    /**
     * Any value outside these five codes is drawn as STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 101;
    public static final int STATE_DOWNLOADING = STATE_NORMAL + 1;
    public static final int STATE_CONTINUE = STATE_DOWNLOADING + 1;
    public static final int STATE_INSTALL = STATE_CONTINUE + 1;
    public static final int STATE_OPEN = STATE_INSTALL + 1;

    private static final float DEFAULT_TEXT_SIZE = 15;
    private static final float DEFAULT_PADDING = 5;

    private Context context;
    private Paint textPaint;
    private PorterDuffXfermode xfermode;

    private int state = STATE_NORMAL;

    /**
     * Copy of the last value given to setProgress, used for the label percentage and the masked
     * width.
     */
    private int progress;
    private int textColor;
    private int progressColor;
    private float textSize = DEFAULT_TEXT_SIZE;
    private int progressDrawableRes;

    /**
     * Only this constructor passes progressBarStyleHorizontal; the two-argument one uses the
     * superclass default style.
     */
    public XmAdTextProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.context = context;
        initAttributes(null);
    }

    public XmAdTextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * attrContext is used for attributes and default sizes, while the superclass receives context.
     */
    public XmAdTextProgressBar(Context context, AttributeSet attrs, int defStyle, Context attrContext) {
        super(context, attrs, defStyle);
        this.context = attrContext;
        initAttributes(attrs);
    }

    public synchronized void setState(int state) {
        this.state = state;
        invalidate();
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Also called from applyStateColors during drawing, which sets 100 for the normal, install and
     * open states.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (state) {
            case STATE_NORMAL:
                drawState(canvas, STATE_NORMAL, false);
                break;
            case STATE_DOWNLOADING:
                drawState(canvas, STATE_DOWNLOADING, false);
                break;
            case STATE_CONTINUE:
                drawState(canvas, STATE_CONTINUE, false);
                break;
            case STATE_INSTALL:
                drawState(canvas, STATE_INSTALL, true);
                break;
            case STATE_OPEN:
                drawState(canvas, STATE_OPEN, true);
                break;
            default:
                drawState(canvas, STATE_NORMAL, false);
                break;

        }
    }

    /**
     * Falls back to a density-scaled text size, white text and #FD5041 for progress when no attrs
     * are given; setMax(100) fixes the 0 to 100 range that the masked-width formula in drawState
     * assumes.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // The styleable array and indices are resolved against getContext(), while the
            // TypedArray comes from the context field; they differ only when the four-argument
            // constructor supplies attrContext.
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(getContext(), "TextProgressBar"));
            textSize = ta.getDimensionPixelSize(ResourceUtil.getStyleableIndex(getContext(), "TextProgressBar_progressBarTextSize"), getDefaultTextSize(context));
            progressDrawableRes = ta.getResourceId(ResourceUtil.getStyleableIndex(getContext(), "TextProgressBar_progressBarDrawable"), ResourceUtil.getDrawableId(getContext(), "xm_ad_progressbar_shape_web_bg"));
            textColor = ta.getColor(ResourceUtil.getStyleableIndex(getContext(), "TextProgressBar_textDefaultColor"), Color.WHITE);
            progressColor = ta.getColor(ResourceUtil.getStyleableIndex(getContext(), "TextProgressBar_textProgressColor"), Color.parseColor("#FD5041"));
            ta.recycle();
        } else {
            textSize = getDefaultTextSize(context);
            progressDrawableRes = ResourceUtil.getDrawableId(getContext(), "xm_ad_progressbar_shape_web_bg");
            textColor = Color.WHITE;
            progressColor = Color.parseColor("#FD5041");
        }

        setIndeterminate(false);
        setIndeterminateDrawable(CollectionUtils.getDrawable(context, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(CollectionUtils.getDrawable(context, progressDrawableRes));
        setMax(100);

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        //设置全局的字体大小
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        // SRC_IN keeps the source only where the destination already has pixels, which confines
        // the fill rectangle in drawState to the text glyphs.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    }

    /**
     * setProgress(100) fills the bar fully for the static states; downloading and continue keep
     * the real progress and switch the label to progressColor.
     */
    private void applyStateColors(int state) {
        switch (state) {
            case STATE_NORMAL:
                setProgress(100);
                textPaint.setColor(textColor);
                break;
            case STATE_DOWNLOADING:
                textPaint.setColor(progressColor);
                break;
            case STATE_CONTINUE:
                textPaint.setColor(progressColor);
                break;
            case STATE_INSTALL:
                setProgress(100);
                textPaint.setColor(textColor);
                break;
            case STATE_OPEN:
                setProgress(100);
                textPaint.setColor(textColor);
                break;
            default:
                setProgress(100);
                textPaint.setColor(textColor);
                break;
        }

    }

    private void drawState(Canvas canvas, int state, boolean isStatic) {
        applyStateColors(state);

        String text = getStateText(state);

        //文字的宽高
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        //静态text居中（如安装、打开）
        if (isStatic) {
            //居中位置 - 文字中心的x坐标
            int baseX = getWidth() / 2 - bounds.centerX();
            //居中位置 - 文字中心的y坐标
            int baseY = getHeight() / 2 - bounds.centerY();
            canvas.drawText(text, baseX, baseY, textPaint);
            return;
        }

        // getTextCenterOffset works out to centerX + padding / 2 - 5: at density 2 the padding is
        // 10 and the offset equals centerX; at density 3 it is 15 and the text moves 2.5 px
        // further left.
        float baseX = getWidth() / 2 - getTextCenterOffset(bounds.centerX());
        float baseY = getHeight() / 2 - bounds.centerY();
        //在控件的水平方向居中
        canvas.drawText(text, baseX, baseY, textPaint);

        if (state == STATE_NORMAL) {
            //普通状态下画完文字后直接返回
            return;
        }

        //离屏缓冲
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        //在bitmap上面画一次文字，用于和后面的进度矩形取交集
        bitmapCanvas.drawText(text, baseX, baseY, textPaint);
        //设置Xfermode
        textPaint.setXfermode(xfermode);
        textPaint.setColor(textColor);
        //计算进度位置
        float r = getWidth() * progress / 100;
        //在bitmap上面画进度
        bitmapCanvas.drawRect(new RectF(0, 0, r, getHeight()), textPaint);
        //把bitmap画到画布上
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Clears the mode so the next draw's plain text is not composited with SRC_IN.
        textPaint.setXfermode(null);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private String getStateText(int state) {
        String text;
        switch (state) {
            case STATE_NORMAL:
                // The network type is checked on each draw, so the label follows a switch between
                // Wi-Fi and mobile data at the next redraw.
                text = NetworkType.isWifi(getContext()) ? "使用WIFI下载" : "立即下载";
                break;
            case STATE_DOWNLOADING:
                text = "已下载" + progress + "%";
                break;
            case STATE_CONTINUE:
                text = "继续下载";
                break;
            case STATE_INSTALL:
                text = "立即安装";
                break;
            case STATE_OPEN:
                text = "立即打开";
                break;
            default:
                text = NetworkType.isWifi(getContext()) ? "使用WiFi下载" : "立即下载";
                break;
        }
        return text;
    }

    private static int getDefaultTextSize(Context context) {
        // Rounds scaledDensity times 15 to the nearest pixel, e.g. 45 at scaledDensity 3; 22 is
        // used when there is no context.
        return context == null ? 22 : (int) (context.getResources().getDisplayMetrics().scaledDensity * DEFAULT_TEXT_SIZE + 0.5F);
    }

    private static int getDefaultPadding(Context context) {
        return context == null ? 7 : (int) (context.getResources().getDisplayMetrics().density * DEFAULT_PADDING + 0.5f);
    }

    /**
     * 调整偏移，使baseX能整体在控件中间
     */
    private float getTextCenterOffset(float centerXOfOrigin) {
        return (getDefaultPadding(context) + centerXOfOrigin * 2) / 2.0f - 5;
    }
}
