/*
 * Ad container that reports when it becomes visible on an interactive screen, and when it is
 * hidden again, to an IViewStatusListener, with extra lifecycle and touch events for an
 * IViewFullStatusListener. Attach and aggregated-visibility changes request a check, posted as
 * message 1 to a main-looper NoStrongHandler that refers to this view weakly; handleMessage then
 * asks ViewStateCheckUtil whether at least 1% of the view shows. After the first check a scroll
 * listener keeps re-checking, at most once per 100 ms, until detach removes it, cancels queued
 * checks and clears the reported flag. visibleReported prevents two onViewShow calls in a row, and
 * onViewHide is sent only once a show has been reported.
 */
package com.ximalaya.ting.android.adsdk.bridge.viewcheck;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class AdCheckView extends NativeAdContainer implements NoStrongHandler.IHandlerMessage {
    /**
     * Int view states; values() returns a copy so callers cannot change VALUES.
     */
    static final class ViewState {
        public static final int IDLE = 1;
        public static final int ATTACHED = 2;
        public static final int DETACHED = 3;

        private static final int[] VALUES = new int[]{IDLE, ATTACHED, DETACHED};

        private ViewState() {
        }

        public static int[] values() {
            return VALUES.clone();
        }
    }


    /**
     * Set after the first onViewShow and never cleared in this class, so it gates every later
     * onViewHide.
     */
    private boolean viewShown;
    /**
     * True while a check message is queued on checkHandler.
     */
    private boolean checkPending;
    private boolean scrollListenerAdded;
    private boolean aggregatedVisible = false;

    public AdCheckView(Context context) {
        super(context);
    }

    public AdCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private IViewStatusListener statusListener;

    private void resetState() {
        viewState = ViewState.IDLE;
    }

    /**
     * Replays the current attach state to a newly set full listener, so a listener set after
     * attach still gets onAttachToWindow, or onDetachFromWindow after detach; nothing is replayed
     * in IDLE.
     */
    public void setViewStatusListener(IViewStatusListener listener) {
        statusListener = listener;
        if (statusListener instanceof IViewFullStatusListener) {
            switch (viewState) {
                case ViewState.ATTACHED:
                    ((IViewFullStatusListener) statusListener).onAttachToWindow();
                    break;
                case ViewState.DETACHED:
                    ((IViewFullStatusListener) statusListener).onDetachFromWindow();
                    break;
                default:
            }
        }
    }

    private void requestCheck() {
        scheduleCheck(true);
    }

    private void scheduleCheck(boolean forced) {
        // A forced request is dropped while a check is queued; an unforced one, from scrolling,
        // removes the queued message and posts a fresh one, so at most one message 1 is pending.
        if (checkPending && forced) {
            return;
        }
        checkPending = true;
        checkHandler.removeMessages(1);
        checkHandler.sendEmptyMessage(1);
    }

    private void cancelCheck() {
        if (!checkPending) {
            return;
        }
        checkPending = false;
        // Clears every message and callback on this handler, not only message 1.
        checkHandler.removeCallbacksAndMessages(null);
    }

    public void handleMessage(Message msg) {
        if (msg != null && msg.what == 1) {
            checkPending = false;
            // 1 is the minimum visible area percent, so any visible sliver on an interactive
            // screen counts as shown.
            if (ViewStateCheckUtil.checkIsVisibility(this, 1)) {
                if (visibleReported) {
                    return;
                }

                if (statusListener != null) {
                    statusListener.onViewShow(this);
                }
                viewShown = true;
                visibleReported = true;
                cancelCheck();
            } else if (visibleReported) {
                notifyViewHide();
                visibleReported = false;
            }
            // The scroll listener is added after the first check whatever its result, so later
            // scrolling keeps re-checking a view that is not yet visible or has scrolled away.
            if (!scrollListenerAdded) {
                ViewTreeObserver observer = getViewTreeObserver();
                if (observer != null) {
                    observer.removeOnScrollChangedListener(scrollListener);
                    observer.addOnScrollChangedListener(scrollListener);
                    scrollListenerAdded = true;
                }
            }
        }
    }

    private void notifyViewHide() {
        if (viewShown) {
            if (statusListener != null) {
                statusListener.onViewHide(this);
            }
        }
    }

    /**
     * Uses the main looper, so checks and listener callbacks run on the UI thread.
     */
    private final NoStrongHandler checkHandler = new NoStrongHandler(Looper.getMainLooper(), this);

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        private long lastScrollTime;

        @Override
        public void onScrollChanged() {
            long curTime = System.currentTimeMillis();
            // Scroll callbacks within 100 ms of the last accepted one are ignored; for example,
            // events at 0, 60 and 120 ms schedule checks at 0 and 120 only.
            if (curTime - lastScrollTime < 100) {
                return;
            }
            lastScrollTime = curTime;
            scheduleCheck(false);
        }
    };


    private void addScrollListener() {
        if (scrollListenerAdded) {
            return;
        }
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnScrollChangedListener(scrollListener);
            observer.addOnScrollChangedListener(scrollListener);
            scrollListenerAdded = true;
        }
    }

    private void removeScrollListener() {
        // The flag is cleared even when no observer is available, so the next check or
        // addScrollListener registers the listener again.
        scrollListenerAdded = false;
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * attached and detached make handleAttach and handleDetach act once per transition, since real
     * and temporary attach and detach both lead to them.
     */
    private boolean attached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handleAttach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        handleAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handleDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        handleDetach();
    }


    private boolean detached;

    private void handleAttach() {
        detached = false;
        if (!attached) {
            attached = true;
            requestCheck();
            viewState = ViewState.ATTACHED;
            if (statusListener instanceof IViewFullStatusListener) {
                ((IViewFullStatusListener) statusListener).onAttachToWindow();
            }
        }
    }

    private void handleDetach() {
        attached = false;
        // Cleared on every detach so that, after reattaching, the next check that finds the view
        // visible reports onViewShow again.
        visibleReported = false;
        removeScrollListener();
        if (!detached) {
            detached = true;
            cancelCheck();
            viewState = ViewState.DETACHED;
            if (statusListener instanceof IViewFullStatusListener) {
                ((IViewFullStatusListener) statusListener).onDetachFromWindow();
            }
        }
    }

    private int viewState = ViewState.IDLE;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (statusListener instanceof IViewFullStatusListener) {
            ((IViewFullStatusListener) statusListener).onWindowFocusChanged(hasWindowFocus);
        }
    }

    private boolean visibleReported = false;

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The framework calls onVisibilityAggregated only from API 24 (N), so older versions
        // derive it from isShown while the window is visible, acting only when the result differs
        // from the last recorded value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && getWindowVisibility() == View.VISIBLE) {
            boolean isAggregatedVisible = isShown();
            if (aggregatedVisible != isAggregatedVisible) {
                onVisibilityAggregatedCompat(isAggregatedVisible);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // On older versions a window visibility change is forwarded only while the view itself is
        // shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && isShown()) {
            onVisibilityAggregatedCompat(visibility == View.VISIBLE);
        }
    }


    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        onVisibilityAggregatedCompat(isVisible);
    }

    @Override
    public boolean isAggregatedVisible() {
        return aggregatedVisible;
    }

    /**
     * Hiding cancels queued checks and calls onViewHide only if a show was reported; becoming
     * visible requests a new check instead of reporting a show at once.
     */
    public void onVisibilityAggregatedCompat(final boolean isVisible) {
        aggregatedVisible = isVisible;
        if (!isVisible) {
            if (visibleReported) {
                visibleReported = false;
                cancelCheck();
                notifyViewHide();
            }
        } else {
            requestCheck();
        }
        if (statusListener instanceof IViewFullStatusListener) {
            ((IViewFullStatusListener) statusListener).onVisibilityChanged(isVisible);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The full listener sees each touch event before normal dispatch and cannot consume it.
        if (statusListener instanceof IViewFullStatusListener) {
            ((IViewFullStatusListener) statusListener).onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
