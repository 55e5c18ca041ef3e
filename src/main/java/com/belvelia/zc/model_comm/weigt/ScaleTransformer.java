package com.belvelia.zc.model_comm.weigt;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * description：界面缩放动画
 */

public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8F;
    private static final float MAX_SCALE = 1;

    /*
     * Parameter "position" is the page's position relative to the current page:
     * 0 is the current page, -1 the previous one, 1 the next one.
     */
    @Override
    public void transformPage(View view, float position) {
        // Pages at distance 1 or beyond stay at MIN_SCALE.
        if (position > -1 && position < 1) {
            float scale = Math.abs(position);
            scale = 1 - scale;
            // Scale shrinks linearly with distance: position 0.5 gives 0.8 + 0.5 * 0.2 = 0.9, and
            // position 0 gives full size.
            view.setScaleX(MIN_SCALE + scale * (MAX_SCALE - MIN_SCALE));
            view.setScaleY(MIN_SCALE + scale * (MAX_SCALE - MIN_SCALE));
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
