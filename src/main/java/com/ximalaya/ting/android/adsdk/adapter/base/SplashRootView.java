/*
 * Reports on-screen and off-screen changes of this layout to one ShownListener, and tells it when
 * the view leaves its window. Below API 24 it works out the state from view and window visibility
 * callbacks; from API 24 on, the framework's onVisibilityAggregated supplies it. Each notification
 * updates the cached visible flag before the listener runs.
 */
package com.ximalaya.ting.android.adsdk.adapter.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 用于监听显示变化的View
 */
class SplashRootView extends RelativeLayout {

    public interface ShownListener {
        void onShownChanged(boolean visible);

        void onDetached();
    }

    private boolean visible = false;

    ShownListener listener;

    public SplashRootView(Context context) {
        super(context);
    }

    public SplashRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Acts only while the window is visible and the shown state differs from the cached one,
        // so repeated callbacks with no real change are dropped.
        if (Build.VERSION.SDK_INT < 24) {
            if (getWindowVisibility() == View.VISIBLE) {
                boolean isShown = isShown();
                if(visible != isShown){
                    notifyVisibilityChanged(isShown);
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (Build.VERSION.SDK_INT < 24) {
            // Notifies only when the view chain is shown; the window's visibility then decides the
            // value.
            if (isShown()) {
                notifyVisibilityChanged(visibility == View.VISIBLE);
            }
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Notifies on every call, even when the value has not changed.
        notifyVisibilityChanged(isVisible);
    }

    private void notifyVisibilityChanged(boolean visible) {
        this.visible = visible;
        // The field is copied to a local, so it is read only once during the call.
        ShownListener listener = this.listener;
        if(listener != null){
            listener.onShownChanged(visible);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShownListener listener = this.listener;
        if(listener != null){
            listener.onDetached();
        }
    }

    private void setListener(ShownListener listener) {
        this.listener = listener;
    }

    private boolean isVisible() {
        return visible;
    }
}
