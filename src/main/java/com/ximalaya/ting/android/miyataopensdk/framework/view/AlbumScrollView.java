/*
 * Stretches a ScrollView at its edges. When pull-down is enabled, a downward drag at the top grows
 * a zero-height spacer above the content; when pull-up is enabled, an upward drag at the bottom
 * grows a spacer below it. Either spacer grows by finger travel divided by OFFSET_RADIO, and on
 * release any open spacer animates back to 0. onFinishInflate must insert both spacers into the
 * single child before touches arrive. Listeners receive the current stretch height and whether the
 * footer passed pullThreshold; after release, a main-looper handler keeps reporting scrollY until
 * it stops changing.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;

import java.util.ArrayList;

/**
 * AlbumScrollView
 *
 * <p>说明：可上下拉伸的ScrollView</p>
 */
public class AlbumScrollView extends ScrollView {

    /**
     * 移动距离与下拉距离之间的比例
     */
    protected static final float OFFSET_RADIO = 2.5f;


    /**
     * 打开距离与下拉距离之间比例
     */
    protected static final float OPEN_RADIO = 1.8f;

    /**
     * The one child of this ScrollView, set in onFinishInflate. Both spacers live inside it, and
     * its measured height sets the bottom scroll limit.
     */
    private ViewGroup innerLayout;

    // 记录上一次的滚动距离，用于手指离开后判断滚动是否已停止
    private int lastScrollY;

    /**
     * Raw screen Y of the last handled touch point. It is replaced on every move, so each deltaY
     * covers one event, not the whole gesture.
     */
    private float downY;

    /**
     * Spacer inserted at index 0 of innerLayout with height 0; its height is the pull-down
     * stretch.
     */
    private View emputyView;
    /**
     * Spacer appended as the last child of innerLayout with height 0; its height is the pull-up
     * stretch.
     */
    private View footerView;

    private OnScrollListener onScrollListener;

    private OnOverScrolledListener mOnOverScrolledListener;

    private OnFooterOverScrolledListener mOnFooterOverScrolledListener;

    /**
     * Set during moves while the stretch exceeds pullThreshold. It is read and cleared on release,
     * so onFooterOverScrolled fires at most once per gesture.
     */
    boolean isFooterOverScrolled = false;

    /**
     * Last stretch height computed during a move, reset to 0 on down and release. Both pull
     * directions write it, and the footer threshold check reads whatever value it holds at that
     * point.
     */
    private int afterHeight;

    //是否开启上拉
    private boolean enablePullUp = false;

    //是否开启下拉
    private boolean enablePullDown = false;


    /**
     * 手指离开后持续检测滚动位置，直到滚动停止，并通知滚动监听
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Polls the scroll position. It re-posts itself after 5 ms only while scrollY still
            // differs from the last poll, so polling ends once a fling settles; the listener still
            // gets the final, unchanged value.
            int scrollY = getScrollY();
            if(lastScrollY != scrollY){
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnOverScrolledListener {
        void onOverScrolled(int afterHeight);
    }

    /**
     * onFooterOverScrolled runs on release if the footer had passed the threshold;
     * getFooterOverScrolled runs on every move while pull-up is enabled and this listener is set.
     */
    public interface OnFooterOverScrolledListener {
        void onFooterOverScrolled();

        //boolean isOverScrolled:是否滑过了上拉加载的触发的点
        void getFooterOverScrolled(boolean isOverScrolled);
    }

    public AlbumScrollView(Context context) {
        this(context, null);
    }

    public AlbumScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnablePullUp(boolean enablePullUp) {
        this.enablePullUp = enablePullUp;
    }

    public void setEnablePullDown(boolean enablePullDown) {
        this.enablePullDown = enablePullDown;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnOverScrolledListener(OnOverScrolledListener listener) {
        this.mOnOverScrolledListener = listener;
    }

    public void setOnFooterOverScrolledListener(OnFooterOverScrolledListener mOnFooterOverScrolledListener) {
        this.mOnFooterOverScrolledListener = mOnFooterOverScrolledListener;
    }


    /**
     * 上拉超过该值（px）时视为滑过了上拉触发点
     */
    private int pullThreshold;

    public int getPullThreshold() {
        return pullThreshold;
    }

    /**
     * The argument is in dp and is stored in px, so getPullThreshold returns pixels, not the value
     * passed in.
     */
    public void setPullThreshold(int pulThreshold) {
        this.pullThreshold = DisplayUtil.dp2px(getContext(), pulThreshold);
    }

    {
        // Default threshold of 50 dp. It runs after the ScrollView constructor, so getContext() is
        // already available.
        this.pullThreshold = DisplayUtil.dp2px(getContext(), 50.0f);
    }

    /**
     * 在此获取ScrollView唯一的一个子布局
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child is required, because the spacers are added into it and its height is
        // used as the scroll extent.
        if (getChildCount() != 1) {
            throw new RuntimeException("ScrollView只能有一个子布局");
        }
        // The cast means the single child must be a ViewGroup.
        innerLayout = (ViewGroup) getChildAt(0);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);

        emputyView = new LinearLayout(getContext());
        emputyView.setLayoutParams(params);
        // Index 0 puts the top spacer above all existing content.
        innerLayout.addView(emputyView, 0);

        footerView = new LinearLayout(getContext());
        footerView.setLayoutParams(params);
        // Appending at the current child count puts the footer spacer after all content.
        innerLayout.addView(footerView, innerLayout.getChildCount());

    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        // 不向无障碍服务提供子View
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Every touch event first reports the current scroll and records it as the baseline that
        // the handler compares against.
        if (onScrollListener != null){
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //按下时记录下拉起始位置
                downY = ev.getRawY();
                // A new gesture starts with no stretch.
                afterHeight = 0;
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Polling starts 20 ms after release so a fling that continues after the finger
                // lifts is still reported.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                if (enablePullDown) {
                    if (emputyView.getHeight() > 0) {
                        closeView(emputyView, emputyView.getHeight(), 0);
                    }
                }
                if (enablePullUp) {
                    if (footerView.getHeight() > 0) {
                        closeView(footerView, footerView.getHeight(), 0);
                        // The footer collapses either way, but the footer listener is told only if
                        // the threshold was passed; the flag is cleared first.
                        if (isFooterOverScrolled) {
                            isFooterOverScrolled = false;
                            if (mOnFooterOverScrolledListener != null) {
                                mOnFooterOverScrolledListener.onFooterOverScrolled();
                            }
                        }
                    }
                }
                afterHeight = 0;
            }
            break;
            case MotionEvent.ACTION_MOVE: {

                float moveY = ev.getRawY();
                float deltaY = moveY - downY;
                downY = moveY;
                float scrollY = getScrollY();
                // Largest reachable scroll. For example, content 2000 px tall in an 800 px view
                // gives 1200; pull-up only starts when scrollY equals it exactly.
                float maxScrollY = innerLayout.getMeasuredHeight() - this.getHeight();

                if (enablePullDown) {
                    //下拉
                    if (scrollY == 0 && deltaY > 0) {
                        // Grows only while the view is at the top and the finger moves down. For
                        // example, a 25 px move adds 10 px. This path never shrinks the spacer;
                        // release does that.
                        int newHeight = upDateViewHeight(emputyView,(int) (deltaY / OFFSET_RADIO));
                        afterHeight = newHeight;
                        setViewHeight(emputyView, newHeight);
                    }
                }

                if (enablePullUp) {
                    //上拉
                    if ((int) (deltaY / OFFSET_RADIO) < 0 && (scrollY == maxScrollY)) {
                        // Upward moves have a negative deltaY, so the sign is flipped: −25 px adds
                        // 10 px. The truncated value is tested, so moves under 2.5 px (e.g. −2 →
                        // −0.8 → 0) do nothing.
                        int distance = upDateViewHeight(footerView,-(int) (deltaY / OFFSET_RADIO));
                        afterHeight = distance;
                        setViewHeight(footerView,distance);
                    } else if (footerView.getHeight() > 0) {
                        // Once open, the footer follows every step, even away from the bottom. It
                        // grows on upward moves and shrinks on downward ones, never below 0.
                        int distance = Math.max(0, upDateViewHeight(footerView,-(int) (deltaY / OFFSET_RADIO)));
                        afterHeight = distance;
                        setViewHeight(footerView,distance);

                    }
                    if(mOnFooterOverScrolledListener != null) {
                        // Both values are in px. With the default threshold, the footer must be
                        // stretched past 50 dp.
                        if(Math.abs(afterHeight) > pullThreshold){
                            isFooterOverScrolled = true;
                        }else {
                            isFooterOverScrolled = false;
                        }
                        mOnFooterOverScrolledListener.getFooterOverScrolled(isFooterOverScrolled);
                    }
                }
                if(mOnOverScrolledListener != null) {
                    // Reports on every move. The value carries over from earlier moves when this
                    // move changed neither spacer.
                    mOnOverScrolledListener.onOverScrolled(afterHeight);
                }
            }
            break;
        }

        // The event always reaches ScrollView as well, so normal scrolling and flinging continue
        // alongside the stretch.
        return super.onTouchEvent(ev);
    }


    /**
     * 以动画方式收起view的高度
     */
    public void closeView(final View view, int fromHeight, int toHeight) {
        // Each animation frame writes the animated value into the view's layout params and
        // re-applies them, which triggers a relayout at the new height.
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatorValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = animatorValue;
                view.setLayoutParams(view.getLayoutParams());
            }
        });
        animator.start();
        animator.setDuration(300);
    }

    /**
     * 以动画方式展开view的高度
     */
    public void openView(final View view, int fromHeight, int toHeight) {
        // Same frame-by-frame height update as closeView, running from fromHeight to toHeight.
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatorValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = animatorValue;
                view.setLayoutParams(view.getLayoutParams());
            }
        });
        animator.start();
        animator.setDuration(300);
    }

    public int upDateViewHeight(View view,int distance){
        // Reads the height from the layout params, not the measured size, and returns it plus
        // distance without applying it. For example, 40 + (−10) gives 30. setViewHeight applies
        // the result.
        int measuredHeight = view.getLayoutParams().height;
        return measuredHeight + distance;
    }

    public void setViewHeight(View view,int height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        // Re-setting the params is what makes the view lay out again at the new height.
        view.setLayoutParams(view.getLayoutParams());
    }

}
