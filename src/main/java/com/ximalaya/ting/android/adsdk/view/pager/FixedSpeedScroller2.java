/*
 * A Scroller whose two startScroll overloads both ignore any requested duration and use the
 * package-visible duration field. That field is 800 milliseconds unless
 * AutoScrollViewPager.setFiexSpeedTime changes it, so every page change takes the same time.
 */
package com.ximalaya.ting.android.adsdk.view.pager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 修改ViewPager切换速度
 */
public final class FixedSpeedScroller2 extends Scroller {

    int duration = 800;

    private FixedSpeedScroller2(final Context context) {
        super(context);
    }

    public FixedSpeedScroller2(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    private int getScrollDuration() {
        return duration;
    }

    private void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public final void startScroll(final int startX, final int startY, final int dx, final int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
        // The duration argument is replaced by the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}
