/*
 * Small view helpers: detach a view from its parent, stop its animation first when recycling it,
 * and set its top margin.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * view的回收与布局小工具
 */
public class ViewRecycler {

    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove a child, so a view with no parent, or with another
        // kind of ViewParent, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 停止动画并移出父布局
     */
    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        removeFromParent(view);
    }

    public static void setTopMargin(View view, int topMargin) {
        // Views whose layout params have no margins are skipped. setLayoutParams is called again
        // so that the new margin leads to a new layout.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = topMargin;
            view.setLayoutParams(lp);
        }
    }
}
