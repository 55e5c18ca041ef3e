/*
 * Draws the dot row itself. setViewPager registers it as the pager's page listener and syncs the
 * current dot, and setPagerRealCount sets how many dots there are. onMeasure and onDraw size and
 * place the dots from radius and gap. Until a count above zero is set, it draws nothing and is
 * only padding wide.
 */
package com.ximalaya.ting.android.adsdk.view.circlepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.adsdk.view.pager.AutoScrollViewPager;

/**
 * Row of dots under a looping pager: one dot per real page, the current one filled white. The
 * pager repeats its pages, so the current dot is the pager position modulo the real count.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int realCount;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are in dp: at density 2 the radius is 6 px and the gap 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setViewPager(AutoScrollViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(this);
        // Marks the pager's current page at once instead of waiting for the next page change.
        onPageSelected(viewPager.getCurrentItem());
    }

    /** Number of distinct pages the dots stand for. */
    public void setPagerRealCount(int count) {
        realCount = Math.max(count, 0);
        // Keeps the current dot inside the new range: current 4 with a new count of 3 becomes dot
        // 1.
        current = realCount > 0 ? current % realCount : 0;
        // The measured width depends on the count, so this needs a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 real pages, pager position 7 marks dot 1 (7 % 3).
        current = realCount > 0 ? position % realCount : 0;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with 3 dots: 3 × 12 + 2 × 12 = 60 px, plus padding.
        int width = (int) (realCount * 2 * radius + Math.max(realCount - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (realCount <= 0) {
            return;
        }
        float total = realCount * 2 * radius + (realCount - 1) * gap;
        // Centres the row in the actual width. x starts one radius right of the row's left edge
        // and moves one diameter plus a gap per dot.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < realCount; i++) {
            // The current dot is opaque white; the others are white at alpha 0x80, about half
            // transparent.
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
