/*
 * Keeps a flag for whether this view group is actually visible on screen. From API 24 the
 * framework's aggregated visibility sets it directly; older versions approximate it from view and
 * window visibility changes. isShownOnScreen only reads the cached flag.
 */
package com.ximalaya.ting.android.adsdk.base.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 记录View在屏幕上的可见状态，<br>
 * API 24以下通过{@link #onVisibilityChanged(View, int)}和{@link #onWindowVisibilityChanged(int)}推算。
 */
abstract class VisibilityAwareViewGroup extends ViewGroup {

    private boolean shownOnScreen = false;

    public VisibilityAwareViewGroup(Context context) {
        super(context);
    }

    VisibilityAwareViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    VisibilityAwareViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Below API 24, a view visibility change counts only while the window is visible, and the
        // flag then follows isShown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && getWindowVisibility() == VISIBLE) {
            boolean shown = isShown();
            if (shownOnScreen != shown) {
                shownOnScreen = shown;
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // A window change is taken only while the view tree itself is shown; otherwise the
            // flag is left as is.
            if (isShown()) {
                shownOnScreen = visibility == VISIBLE;
            }
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // Subclasses that override this must call super, or the flag stops updating on API 24 and
        // up.
        super.onVisibilityAggregated(isVisible);
        shownOnScreen = isVisible;
    }

    private void setShownOnScreen(boolean visible) {
        shownOnScreen = visible;
    }

    /**
     * View可见时返回true。如果view在一个不可见的窗口中，或者在一个不可见的窗口下层，<br>
     * 那么即使view{@link #getVisibility()}返回VISIBLE，{@link #isShownOnScreen()}仍然返回false。
     *
     * @return 基于view树可见性返回true，false则反之
     */
    public boolean isShownOnScreen() {
        return shownOnScreen;
    }
}
