/*
 * A HorizontalScrollView that, during a gesture, tells one chosen ViewGroup not to intercept
 * touches, and passes every scroll change to a listener. The ViewGroup is set with
 * setDisallowInterceptTouchEventView. Without one, interception works as in HorizontalScrollView.
 * Blocking is requested on down and on every move, and lifted on up or cancel. The listener is a
 * ViewTreeObserver.OnScrollChangedListener, which receives no arguments, so it must read the
 * scroll position from this view itself.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * 触摸时请求指定的父布局不拦截触摸事件的HorizontalScrollView
 */
public class HorizontalScrollViewInSlideView extends HorizontalScrollView {
    private ViewGroup mDisallowInterceptTouchEventView;
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;

    public HorizontalScrollViewInSlideView(Context context) {
        super(context);
    }

    public HorizontalScrollViewInSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewInSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDisallowInterceptTouchEventView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Requested again on every move as well as on down, so the ancestor keeps the
                    // request through the whole drag.
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Lifted at the end of the gesture so the ancestor can intercept the next one.
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // This view's own decision on intercepting is left unchanged; only the ancestor is
        // affected.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置触摸时需要禁止拦截触摸事件的父布局
     *
     * @param requestDisallowInterceptTouchEventView
     */
    public void setDisallowInterceptTouchEventView(ViewGroup requestDisallowInterceptTouchEventView) {
        mDisallowInterceptTouchEventView = requestDisallowInterceptTouchEventView;
    }

    public void setOnScrollListener(ViewTreeObserver.OnScrollChangedListener scrollChangedListener) {
        this.onScrollChangedListener = scrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs after the superclass has updated its scroll state, so the listener sees the new
        // position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged();
        }
    }
}
