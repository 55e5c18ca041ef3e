/*
 * A ViewPager meant to sit inside another scrolling container. When a parent ViewGroup is
 * registered, onInterceptTouchEvent asks it not to intercept, either for the whole gesture or,
 * with direction checking, only until a move step proves more vertical than horizontal.
 * Page-change events go through one internal dispatcher listener to a set of IViewPager listeners
 * managed by the delegate methods. A static helper replaces ViewPager's private scroller by
 * reflection, and most other overrides delegate directly to ViewPager.
 */
package com.ximalaya.ting.android.adsdk.bridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IViewPager;
import com.ximalaya.ting.httpclient.ObjectSet;

import java.lang.reflect.Field;
import java.util.Set;

public class ViewPagerInScroll extends ViewPager implements IViewPager {
    /**
     * False by default; only the two-argument setter can enable it, and the one-argument setter
     * turns it off again.
     */
    private boolean needDirectionCheck = false;
    /**
     * Touch position from the previous event in direction-check mode, used to get the direction of
     * the next move step.
     */
    private int lastX, lastY;

    private Context context;

    public ViewPagerInScroll(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPagerInScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (disallowInterceptView != null) {
                // The parent is blocked on touch-down and released once a single move step is more
                // vertical than horizontal. Example: a move from (100,200) to (105,230) gives
                // offsets 5 and 30, so the parent may intercept again and take the vertical
                // scroll.
                if (needDirectionCheck) {
                    int currentX = (int) ev.getX();
                    int currentY = (int) ev.getY();
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            disallowInterceptView.requestDisallowInterceptTouchEvent(true);

                            break;

                        case MotionEvent.ACTION_MOVE:
                            int offsetX = currentX - lastX;
                            int offsetY = currentY - lastY;
                            if (Math.abs(offsetX) < Math.abs(offsetY)) {
                                disallowInterceptView.requestDisallowInterceptTouchEvent(false);
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    // Updated on every action, DOWN included, so the first MOVE is measured from
                    // the touch-down point.
                    lastX = currentX;
                    lastY = currentY;
                } else {
                    // Without direction checking the parent stays blocked for the whole gesture
                    // and is released only on up or cancel.
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            disallowInterceptView.requestDisallowInterceptTouchEvent(true);

                            break;

                        case MotionEvent.ACTION_MOVE:
                            disallowInterceptView.requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            disallowInterceptView.requestDisallowInterceptTouchEvent(false);

                            break;

                        default:
                            break;
                    }
                }
            }
            // ViewPager's own interception still runs after the parent request; any exception from
            // it or the code above is printed and reported as not intercepting.
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Null means no parent coordination, and onInterceptTouchEvent only defers to ViewPager.
     */
    private ViewGroup disallowInterceptView;


    public void setDisallowInterceptTouchEventView(ViewGroup v) {
        disallowInterceptView = v;
        needDirectionCheck = false;
    }

    public void setDisallowInterceptTouchEventView(ViewGroup v, boolean needDirectionCheck) {
        disallowInterceptView = v;
        this.needDirectionCheck = needDirectionCheck;
    }


    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Set as the pager's single page-change listener; on each event it reads the delegate set and
     * forwards the call to every delegate in the set's iteration order.
     */
    private final ViewPager.OnPageChangeListener pageChangeDispatcher = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Set<IViewPager.OnPageChangeListener> onPageChangeListeners = pageChangeListeners;
            if (onPageChangeListeners!=null) {
                for (IViewPager.OnPageChangeListener listener : onPageChangeListeners) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            Set<IViewPager.OnPageChangeListener> onPageChangeListeners = pageChangeListeners;
            if (onPageChangeListeners!=null) {
                for (IViewPager.OnPageChangeListener listener : onPageChangeListeners) {
                    listener.onPageSelected(position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Set<IViewPager.OnPageChangeListener> onPageChangeListeners = pageChangeListeners;
            if (onPageChangeListeners!=null) {
                for (IViewPager.OnPageChangeListener listener : onPageChangeListeners) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        }
    };

    private final Set<IViewPager.OnPageChangeListener> pageChangeListeners = new ObjectSet<>();

    @Override
    public void addOnPageChangeListenerDelegate(IViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            pageChangeListeners.add(listener);
        }
        // The dispatcher is attached whenever at least one delegate exists;
        // setOnPageChangeListener replaces any single listener set earlier through that same
        // method.
        if (!pageChangeListeners.isEmpty()) {
            setOnPageChangeListener(pageChangeDispatcher);
        }
    }

    @Override
    public void removeOnPageChangeListenerDelegate(IViewPager.OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
        // Detaching the dispatcher when the last delegate is removed stops page events from being
        // routed through an empty set.
        if (pageChangeListeners.isEmpty()) {
            setOnPageChangeListener(null);
        }
    }

    public ViewParent getParentCompat() {
        return super.getParent();
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Sets ViewPager's private mScroller field on the given pager by reflection; if the field
     * cannot be found or written, the exception is printed and the pager keeps its current
     * scroller.
     */
    public static void setViewPagerScroller(ViewPager viewPager, Scroller scroller) {
        try {
            Field mScroller = null;
            Class<ViewPager> viewpager = ViewPager.class;
            mScroller = viewpager.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContextCompat() {
        return super.getContext();
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public boolean beginFakeDrag() {
        return super.beginFakeDrag();
    }

    @Override
    public boolean isFakeDragging() {
        return super.isFakeDragging();
    }

    @Override
    public void fakeDragBy(float xOffset) {
        super.fakeDragBy(xOffset);
    }

    @Override
    public PagerAdapter getAdapter() {
        return super.getAdapter();
    }

    @Override
    public void endFakeDrag() {
        super.endFakeDrag();
    }
}
