/*
 * Keeps a flag telling whether this view is effectively visible, meaning it and its ancestors are
 * shown and its window is visible. On API 24 and later, the platform's onVisibilityAggregated
 * callback sets it. On older versions the two visibility callbacks derive it from isShown and the
 * window visibility instead.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支持 API 24(N) 以下系统, 尝试通过
 * {@link View#getWindowVisibility()}, {@link #onWindowVisibilityChanged(int)} 和 {@link #onVisibilityChanged(View, int)} 模拟
 * {@link #onVisibilityAggregated(boolean)}
 */

public class VisibilityAggregatedCompatView extends View {

    private boolean aggregatedVisible = false;

    public VisibilityAggregatedCompatView(Context context) {
        super(context);
    }

    VisibilityAggregatedCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    VisibilityAggregatedCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // On older versions, view changes count only while the window is visible; window changes
        // are handled in onWindowVisibilityChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || getWindowVisibility() != View.VISIBLE) {
            return;
        }
        boolean currentlyVisible = isShown();
        if (aggregatedVisible != currentlyVisible) {
            setAggregatedVisible(currentlyVisible);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }
        // While the view itself is hidden, window changes leave the flag unchanged.
        if (!isShown()) {
            return;
        }
        setAggregatedVisible(visibility == VISIBLE);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        setAggregatedVisible(isVisible);
    }

    void setAggregatedVisible(boolean aggregatedVisible) {
        this.aggregatedVisible = aggregatedVisible;
    }

    private boolean getAggregatedVisible() {
        return aggregatedVisible;
    }


}
