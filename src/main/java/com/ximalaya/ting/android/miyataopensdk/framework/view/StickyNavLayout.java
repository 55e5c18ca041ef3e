/*
 * Lets a header scroll out of view above a sticky indicator and a content area before the
 * content's own list scrolls. The layout's scrollY is the only scroll state, and scrollTo keeps it
 * between 0 and mTopViewHeight; onLayout sets that upper bound from the header's height.
 * onInterceptTouchEvent decides from the first clear vertical move whether this layout takes the
 * gesture. onTouchEvent then moves scrollY by finger deltas and hands the release velocity to the
 * OverScroller, which computeScroll plays out frame by frame. onMeasure gives the content the
 * height left under the indicator, so it fills the view once the header is scrolled off.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;

/**
 * Vertical layout of a header (the first child), an indicator (id framework_id_stickynavlayout_indicator)
 * and a content view (id framework_id_stickynavlayout_content) that gets the full height minus the
 * indicator. Dragging up first scrolls the header away until the indicator sticks at the top; dragging
 * down brings the header back once the inner list (id framework_id_stickynavlayout_innerscrollview,
 * looked up in the content's visible page) is at its top.
 */
public class StickyNavLayout extends LinearLayout {

    /**
     * The first child that is neither the indicator nor the content, found in onFinishInflate.
     * When there is none, mTopViewHeight stays 0 and there is nothing to scroll.
     */
    private View mTopView;
    private View mNavView;
    private View mContentView;
    /**
     * Largest allowed scrollY: the header's measured height plus its vertical margins, recomputed
     * in every onLayout and 0 before the first layout.
     */
    private int mTopViewHeight;

    /**
     * Runs flings after a release; computeScroll applies its current Y through scrollTo.
     */
    private final OverScroller mScroller;
    /**
     * Obtained on the first event onTouchEvent sees and recycled on up or cancel, so each gesture
     * starts with a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    /**
     * Y of the last event applied to the scroll; each move scrolls by its distance from this
     * value.
     */
    private float mLastY;
    /**
     * The down position, used during interception to compare the whole gesture so far with the
     * touch slop.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Shared by interception and onTouchEvent, so a drag taken over in onInterceptTouchEvent
     * scrolls from the first move that onTouchEvent gets.
     */
    private boolean mDragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNavView = findViewById(R.id.framework_id_stickynavlayout_indicator);
        mContentView = findViewById(R.id.framework_id_stickynavlayout_content);
        // Children are checked in order, so the earliest one that is not the indicator or content
        // becomes the header; if those ids are absent, the very first child does.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mNavView && child != mContentView) {
                mTopView = child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout measures all children first. The content is then measured again at an exact
        // height, e.g. 2000 px tall with no padding and a 120 px indicator gives exactly 1880 px,
        // whatever space is left below the header.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContentView == null) {
            return;
        }
        // A gone indicator takes no height, so the content gets the full inner height.
        int navHeight = mNavView != null && mNavView.getVisibility() != GONE ? mNavView.getMeasuredHeight() : 0;
        int contentHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - navHeight);
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        // The width comes from the parent's spec minus horizontal padding and the content's own
        // width parameter; the content's margins are not subtracted.
        int widthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        mContentView.measure(widthSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // LinearLayout stacks the children using the content's re-measured height, so the stack
        // runs past the bottom of the view by the header height, and scrolling reveals that part.
        super.onLayout(changed, l, t, r, b);
        int height = 0;
        if (mTopView != null && mTopView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mTopView.getLayoutParams();
            height = mTopView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        mTopViewHeight = height;
        // Pulls scrollY back when the header has become shorter, e.g. a header shrinking from 300
        // to 200 px while scrolled to 300 ends at 200.
        if (getScrollY() > mTopViewHeight) {
            scrollTo(0, mTopViewHeight);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Drags (through scrollBy), flings and layout all come through here, so scrollY stays
        // within 0..mTopViewHeight. With a 300 px header, a request for 350 becomes 300 and one
        // for -20 becomes 0.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame applies the scroller's Y and schedules the next frame;
        // the clamping in scrollTo keeps every step inside the header range.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * True once the header is fully scrolled off and the indicator sits at the top.
     */
    private boolean isTopHidden() {
        return getScrollY() >= mTopViewHeight;
    }

    /**
     * The inner list of the content page now on screen; null when there is none.
     */
    private View findInnerScrollView() {
        if (mContentView == null) {
            return null;
        }
        View page = mContentView;
        // For a ViewPager, the visible page is the first visible child whose left edge lies within
        // half a page width of the pager's scroll position. For example, with 1080 px pages and
        // scrollX 1080, the child at left 1080 gives 0 and is chosen. When no child matches, the
        // pager itself is searched.
        if (mContentView instanceof ViewPager) {
            ViewPager pager = (ViewPager) mContentView;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                int left = child.getLeft() - pager.getScrollX() - pager.getPaddingLeft();
                if (child.getVisibility() == VISIBLE && Math.abs(left) < Math.max(1, child.getWidth() / 2)) {
                    page = child;
                    break;
                }
            }
        }
        // The page may itself be the inner list; otherwise the list is looked up among the page's
        // descendants.
        View inner = page.getId() == R.id.framework_id_stickynavlayout_innerscrollview
                ? page : page.findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        // For a pull-to-refresh wrapper, the scroll check is made on the view returned by
        // getRefreshableView.
        if (inner instanceof PullToRefreshBase) {
            inner = ((PullToRefreshBase<?>) inner).getRefreshableView();
        }
        return inner;
    }

    private boolean isInnerAtTop() {
        View inner = findInnerScrollView();
        // A missing or hidden list counts as being at its top, so a downward drag can then always
        // bring the header back; otherwise it is at the top when it cannot scroll further up.
        return inner == null || inner.getVisibility() != VISIBLE || !inner.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the drag state and stops any running fling, so the finger
                // catches the content where it is.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                // Only a mostly vertical move past the slop counts. With an 8 px slop, dy -12 and
                // dx 5 qualify, but dy -12 and dx 15 do not.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // 向上拖动且头部未隐藏；或向下拖动、头部未完全显示且内部列表已到顶
                    if ((dy < 0 && !isTopHidden()) || (dy > 0 && getScrollY() > 0 && isInnerAtTop())) {
                        // Returning true sends the rest of the gesture to onTouchEvent. mLastY
                        // restarts here, so the slop distance is not scrolled in one jump.
                        mDragging = true;
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = event.getY();
                // Returning true on down keeps the later events of a touch that no child consumed
                // coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // A touch that started on this layout itself begins scrolling once past the slop;
                // one taken over during interception already has mDragging set.
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving up gives a negative dy, which raises scrollY and hides the
                    // header; scrollTo clamps the result.
                    scrollBy(0, (int) -dy);
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // The velocity is in px per second, capped at the system maximum. An upward
                    // finger gives a negative value, which is negated so the fling raises scrollY.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        // The fling is bounded to 0..mTopViewHeight, so it stops with the header
                        // fully shown or fully hidden.
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
                        postInvalidateOnAnimation();
                    }
                }
                recycleTracker();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Releases the tracker to the system pool and clears the field, so the next gesture obtains a
     * new one.
     */
    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
