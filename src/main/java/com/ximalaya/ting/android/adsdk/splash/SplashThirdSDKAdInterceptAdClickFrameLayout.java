/*
 * Decides at ACTION_DOWN whether to take a gesture away from its child views by testing the raw
 * screen position of the touch against configured rectangles. When allowed click areas exist,
 * touches outside all of them are intercepted; otherwise touches inside the single no-click area
 * are intercepted. Intercepted gestures, and those no child consumes, reach onTouchEvent, where
 * clickType 3 or 4 keeps the gesture and reports its ACTION_UP through AdClickListener. Rectangles
 * must be in screen coordinates because getRawX and getRawY are used.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以根据是否capture touch是否在给定区域内来拦截touch事件
 */

public class SplashThirdSDKAdInterceptAdClickFrameLayout extends FrameLayout {
    AdClickListener clickListener;
    /**
     * Allowed click rectangles; only non-empty ones are ever added.
     */
    final List<Rect> clickAreas = new ArrayList<>();
    /**
     * Area where touches are blocked; consulted only while clickAreas is empty.
     */
    private Rect noClickArea = null;
    /**
     * Stays -1 until set; only 3 and 4 produce an intercept click.
     */
    int clickType = -1;
    private static final int DEFAULT_MARGIN = 50;

    public SplashThirdSDKAdInterceptAdClickFrameLayout(Context context) {
        super(context);
    }

    public SplashThirdSDKAdInterceptAdClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashThirdSDKAdInterceptAdClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event is tested; once this returns true, the rest of the gesture goes to
        // this view's onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // With nothing configured the test is skipped and default dispatch applies.
            if ((clickAreas == null || clickAreas.size() == 0 || clickAreas.get(0) == null) && noClickArea == null) {
                //nothing to do
            } else {
                if (shouldInterceptTouch(ev)) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickType == 3 || clickType == 4) {
                if (clickListener != null) {
                    clickListener.onInterceptClick();
                }
            }
        }
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN && (clickType == 3 || clickType == 4)) {
            // Keep the gesture so that ACTION_UP reaches this view.
            return true;
        }
        // For other click types the default result decides whether later events of the gesture
        // arrive.
        return handled;
    }

    private boolean shouldInterceptTouch(MotionEvent event) {
        if ((clickAreas == null || clickAreas.size() == 0 || clickAreas.get(0) == null) && noClickArea == null) {
            //nothing to do
        } else {
            // Allowed areas take precedence: the no-click area is ignored while this list is
            // non-empty.
            if (!CollectionUtils.isEmpty(clickAreas)) {
                boolean inClickArea = false;
                for (Rect rect : clickAreas) {
                    int bottom = rect.bottom;
                    int top = rect.top;
                    int left = rect.left;
                    int right = rect.right;
                    // Strict comparisons put edge pixels outside. Example: with an area of (0,
                    // 1500, 1080, 1800), a touch at (540, 1600) is inside and goes to the
                    // children, while one at (540, 1000) or exactly at y = 1500 is intercepted.
                    if ((event.getRawX() > left && event.getRawX() < right) && (event.getRawY() > top && event.getRawY() < bottom)) {
                        inClickArea = true;
                        break;
                    }
                }
                return !inClickArea;
            }
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (noClickArea != null) {
                // Rect.contains includes the left and top edges but excludes the right and bottom.
                if (noClickArea.contains(x, y)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Replaces the click type and listener even when the rectangle is rejected as empty.
     */
    private void addInterceptArea(int clickType, Rect rect, AdClickListener clickListener) {
        this.clickType = clickType;
        this.clickListener = clickListener;
        if (isEmptyRect(rect)) {
            return;
        }
        clickAreas.add(rect);
    }

    private void addArea(Rect rect) {
        if (isEmptyRect(rect)) {
            return;
        }
        clickAreas.add(rect);
    }

    /**
     * Empty means null, or zero or negative width or height; e.g. (10, 10, 10, 50) has zero width.
     */
    static boolean isEmptyRect(Rect rect) {
        if (rect == null) {
            return true;
        }
        int bottom = rect.bottom;
        int top = rect.top;
        int left = rect.left;
        int right = rect.right;

        return bottom - top <= 0 || right - left <= 0;
    }

    /**
     * Replaces any earlier area and keeps a reference to the caller's Rect; invalid input leaves
     * the previous area in place.
     */
    public void setCanNotClickAdArea(Rect rect) {
        if (rect == null) {
            return;
        }
        int bottom = rect.bottom;
        int top = rect.top;
        int left = rect.left;
        int right = rect.right;
        if (bottom - top <= 0 || right - left <= 0) {
            return;
        }
        noClickArea = rect;
    }

    public interface AdClickListener {
        void onInterceptClick();
    }
}
