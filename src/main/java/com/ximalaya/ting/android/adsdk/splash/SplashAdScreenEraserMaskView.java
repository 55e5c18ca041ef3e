/*
 * Covers its area with a translucent gray layer and, as the finger drags, clears round 150-pixel
 * strokes through it so the content below shows; a long enough drag counts as a click. The first
 * touch reads the "splashEraserStyleParam" config once for the drag threshold and timeout, then
 * builds a countdown timer. ACTION_DOWN hides the tip views, starts a new stroke, restarts the
 * timer and notifies the callback. ACTION_MOVE extends the stroke and fires clickListener at most
 * once per gesture. If the finger stays down past the timeout with no click, and the callback
 * reports the event as not handled, the timer fires clickListener with a null view.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏橡皮擦
 */

public class SplashAdScreenEraserMaskView extends View {
    /**
     * Size recorded in onMeasure; onDraw fills exactly this rectangle with gray.
     */
    private int viewWidth;
    private int viewHeight;
    private Paint strokePaint;
    private Paint fillPaint;
    private Path erasePath;
    private float downX = -100, downY = -100;
    private float moveX = -100, moveY = -100;
    /**
     * Drag threshold in pixels, checked on each axis separately against the down point; it is 200
     * dp converted with dp2px until config replaces it.
     */
    private int eraserDistance;
    /**
     * Set once the drag fires clickListener and cleared on every ACTION_DOWN; it limits the drag
     * click to one per gesture and stops the timeout from firing afterwards.
     */
    private boolean clickFired;
    /**
     * True once the finger lifts or the gesture is cancelled, which keeps a pending timeout from
     * firing.
     */
    private boolean touchEnded;
    public View.OnClickListener clickListener;
    public ImageView tipImage;
    public TextView tipText;
    public SplashJumpCallback eraserCallback;
    /**
     * When 1, the first ACTION_MOVE fires the click however short the drag is.
     */
    public int interceptMode = 0;

    /**
     * Timeout in milliseconds for a held finger; the timer runs 100 ms longer than this.
     */
    private int maxTime = 3000;
    private CountDownTimer countDownTimer;

    /**
     * Set after the first touch whether or not config was found, so config is read and the timer
     * is built only once per view.
     */
    private boolean paramsLoaded = false;

    public SplashAdScreenEraserMaskView(Context context) {
        super(context);
        initPaints();
    }

    public SplashAdScreenEraserMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SplashAdScreenEraserMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void bindListeners(View.OnClickListener clickListener, ImageView tipImage, TextView tipText, int interceptMode, SplashJumpCallback eraserCallback) {
        this.clickListener = clickListener;
        this.tipImage = tipImage;
        this.tipText = tipText;
        this.interceptMode = interceptMode;
        this.eraserCallback = eraserCallback;
    }

    private void loadParams() {
        JSONObject styleParam = ConfigManager.getInstance().getJSONObject("splashEraserStyleParam");
        if (styleParam == null) {
            return;
        }
        // A missing key makes getInt throw: if eraserDistance is absent neither value changes, and
        // if only eraserMaxTime is absent the new distance is kept.
        try {
            int eraserDistance = styleParam.getInt("eraserDistance");
            if (eraserDistance <= 0) {
                eraserDistance = 200;
            }
            this.eraserDistance = CollectionUtils.dp2px(getContext(), eraserDistance);
            this.maxTime = styleParam.getInt("eraserMaxTime");
            if (maxTime <= 0) {
                maxTime = 3000;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initPaints() {
        // Default threshold, kept when config is missing or fails to parse.
        eraserDistance = CollectionUtils.dp2px(getContext(), 200);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#e0e4e4e4"));
        strokePaint.setStrokeWidth(150);
        // CLEAR makes each stroke wipe pixels to transparent instead of painting, so this paint's
        // colour has no visible effect.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        strokePaint.setXfermode(mode);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#e0e4e4e4"));

        erasePath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize takes the spec size for both AT_MOST and EXACTLY, so the view fills
        // whatever space its parent offers.
        int measureWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measureHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        viewWidth = measureWidth;
        viewHeight = measureHeight;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gray and the cleared strokes go into an offscreen layer, so CLEAR removes only that
        // gray; restoring composites the result over what lies below instead of wiping it.
        int saveLayer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        // The path is never reset, so strokes from earlier gestures stay cleared.
        canvas.drawPath(erasePath, strokePaint);
        canvas.restoreToCount(saveLayer);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!paramsLoaded) {
            JSONObject styleParam = ConfigManager.getInstance().getJSONObject("splashEraserStyleParam");
            if (styleParam != null) {
                // Same parsing and fallbacks as loadParams, including the partial update when one
                // key is missing.
                try {
                    int eraserDistance = styleParam.getInt("eraserDistance");
                    if (eraserDistance <= 0) {
                        eraserDistance = 200;
                    }
                    this.eraserDistance = CollectionUtils.dp2px(getContext(), eraserDistance);
                    this.maxTime = styleParam.getInt("eraserMaxTime");
                    if (maxTime <= 0) {
                        maxTime = 3000;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            paramsLoaded = true;

            // Runs maxTime + 100 ms, e.g. 3100 ms with the default; the one-second ticks only log.
            countDownTimer = new CountDownTimer(maxTime + 100, 1000) {

                @Override
                public void onTick(long milliSecondsInFuture) {
                    AdLogger.log("devuser", "SplashAdScreenEraserMaskView onTick " + milliSecondsInFuture);
                }

                @Override
                public void onFinish() {
                    // Fires only while the finger is still down and no drag click happened in this
                    // gesture; a null or already handled callback also stops it.
                    if (!clickFired && !touchEnded) {
                        if (eraserCallback == null || eraserCallback.isHandled()) {
                            return;
                        }
                        AdLogger.log("devuser", "超时跳转");
                        if (clickListener != null) {
                            clickListener.onClick(null);
                        }
                    }
                }
            };
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // INVISIBLE hides the tips but keeps their space, so the layout does not shift.
                if (tipImage != null && tipImage.getVisibility() == View.VISIBLE) {
                    tipImage.setVisibility(View.INVISIBLE);
                }
                if (tipText != null && tipText.getVisibility() == View.VISIBLE) {
                    tipText.setVisibility(View.INVISIBLE);
                }
                clickFired = false;
                touchEnded = false;
                downX = event.getX();
                downY = event.getY();
                erasePath.moveTo(downX, downY);
                invalidate();
                // Cancelling before starting restarts the full timeout from each new touch.
                countDownTimer.cancel();
                countDownTimer.start();
                if (eraserCallback != null) {
                    eraserCallback.onEraserTouchDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // lineTo adds the segment and moveTo opens a new subpath at the same point, so
                // each move adds one separate segment.
                erasePath.lineTo(moveX, moveY);
                erasePath.moveTo(moveX, moveY);
                invalidate();
                // Example: with a threshold of 600 px, a drag from (100, 100) to (500, 750) fires
                // because dy is 650, even though dx is only 400.
                if (interceptMode == 1 || Math.abs(event.getX() - downX) > eraserDistance || Math.abs(event.getY() - downY) > eraserDistance) {//偏移值超过某个数值就需要触发一次点击
                    if (clickListener != null && !clickFired) {
                        clickListener.onClick(this);
                        clickFired = true;
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only marks the end; the timer keeps running, but its onFinish then does nothing.
                touchEnded = true;
                return true;
            default:
        }
        // Reached only for other action codes, such as extra-pointer events.
        return super.onTouchEvent(event);
    }
}
