/*
 * A platform WebView that keeps a list of scroll listeners, removes itself from its parent before
 * being destroyed, and lets parents intercept touches again once a finger lifts.
 */
package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class ScrollWebView extends WebView {
    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A private constructor that passes the private browsing flag to the superclass.
     */
    private ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (scrollListeners != null) {
            for (ScrollListener l : scrollListeners) {
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListeners != null) {
            for (ScrollListener scrollListener : scrollListeners) {
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
                                                 boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }


    public List<ScrollListener> scrollListeners;
    private ScrollListener scrollListener;

    @Deprecated
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * The list is created on first add; null and already listed listeners are ignored.
     */
    private void addScrollListener(ScrollListener l) {
        if (l == null) {
            return;
        }
        if (scrollListeners != null && scrollListeners.contains(l)) {
            return;
        }
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        scrollListeners.add(l);
    }

    private void removeScrollListener(ScrollListener l) {
        if (scrollListeners != null) {
            scrollListeners.remove(l);
        }
    }

    @Override
    public void destroy() {
        ViewParent parent = this.getParent();
        // The view leaves its parent before the superclass destroys it; the cast assumes the
        // parent is a ViewGroup.
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        super.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After an ACTION_UP, parents may intercept touch events again even if an earlier request
        // disallowed it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手指抬起后允许父布局重新拦截触摸事件
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }
}
