package com.ximalaya.ting.android.miyataopensdk.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager placed inside a vertically scrolling parent (a list row): once a drag turns out to be
 * horizontal, the parents (and the view set with {@link #setDisallowInterceptTouchEventView}) are
 * told not to intercept, so the swipe stays with the pager; a vertical drag is left to them.
 */
public class ViewPagerInScroll extends ViewPager {

    private ViewGroup mDisallowInterceptView;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public ViewPagerInScroll(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ViewPagerInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * An extra view (besides the direct parents) that must not take horizontal swipes; null for none.
     */
    public void setDisallowInterceptTouchEventView(ViewGroup view) {
        mDisallowInterceptView = view;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
        if (mDisallowInterceptView != null && mDisallowInterceptView != parent) {
            mDisallowInterceptView.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dx > mTouchSlop && dx > dy) {
                    disallowParentIntercept(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
