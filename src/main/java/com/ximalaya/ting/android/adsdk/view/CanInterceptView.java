/*
 * A plain View whose touch dispatch can be vetoed per event by an interceptor given to
 * setIntercept; with no interceptor it dispatches like a normal View.
 */
package com.ximalaya.ting.android.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截器返回true时不处理触摸事件，交还父容器继续分发。
 */

public class CanInterceptView extends View {
    private TouchInterceptor interceptor;

    public interface TouchInterceptor {
        boolean intercept(MotionEvent ev);
    }

    public CanInterceptView(Context context) {
        super(context);
    }

    public CanInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanInterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Returning false skips this view's own touch handling and listeners and reports the event as
     * unconsumed; passing null to setIntercept restores normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptor != null) {
            if (interceptor.intercept(ev)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
