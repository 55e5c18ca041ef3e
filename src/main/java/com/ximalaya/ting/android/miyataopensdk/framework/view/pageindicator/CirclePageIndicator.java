/*
 * Follows a ViewPager as its page-change listener. setViewPager moves the listener from the old
 * pager to the new one, and each page selection or change of the real count recomputes the current
 * dot and redraws. Dots have a 3 dp radius with 6 dp gaps and are drawn as one block centred in
 * the padded area. The count starts at 0, so nothing is drawn until setPagerRealCount gives a
 * positive count.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a pager, centred horizontally; the dot of the current page is filled white,
 * the others are half transparent. For a looping pager the page count is set with
 * {@link #setPagerRealCount(int)} and the current dot is the pager position modulo that count.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Number of dots; 0 draws none and pins the current dot at 0.
     */
    private int mRealCount;
    private int mCurrentPage;
    private final float mRadius;
    private final float mGap;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mPaintPage.setColor(0x80FFFFFF);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing the same pager again does nothing, so this listener is never added twice to one
        // pager.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            // Syncs the dot with the pager's current page at once, because the listener only
            // reports later selections.
            setCurrentItem(mViewPager.getCurrentItem());
        }
        invalidate();
    }

    /**
     * Number of real pages (dots), whatever number of pages the looping pager holds.
     */
    public void setPagerRealCount(int count) {
        // Negative counts are treated as 0.
        mRealCount = Math.max(0, count);
        if (mViewPager != null) {
            setCurrentItem(mViewPager.getCurrentItem());
        }
        invalidate();
    }

    private void setCurrentItem(int position) {
        // The modulo maps a looping pager's position onto a dot, e.g. a real count of 5 and
        // position 503 give dot 3.
        mCurrentPage = mRealCount > 0 ? position % mRealCount : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRealCount <= 0) {
            return;
        }
        float step = mRadius * 2 + mGap;
        // Width of the whole block. For example, 4 dots with a 6 px radius and 12 px gaps give
        // 4*12 + 3*12 = 84 px. In a 300 px wide view without padding, left is then 108 and the
        // centres fall at 114, 138, 162 and 186.
        float total = mRealCount * mRadius * 2 + (mRealCount - 1) * mGap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mRealCount; i++) {
            float cx = left + mRadius + i * step;
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    /**
     * The dots change only when a page is selected; partial scroll offsets are not drawn.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
