/*
 * A FrameLayout that gives its host screen a swipe-right-to-go-back gesture. init stacks a shadow
 * view just off the left edge under a content container of the chosen layout type.
 * onInterceptTouchEvent decides when a rightward horizontal drag begins, and onTouchEvent then
 * scrolls this whole view with the finger. On release it picks a target from the fling speed or a
 * half-width threshold and animates there through smoothScrollTo and computeScroll. computeScroll
 * fades the shadow and calls finish near a full screen width, or keepFragment back at zero, with
 * the flags mIsBeingDragged, isFirst, isMoveing and isFinish shared across these steps.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 本 view 继承 FrameLayout，使用时在原activity布局最顶层加入这个view即可赋予这个activity侧滑返回功能。
 * 可选的ContentView布局类型：
 * <ul>
 *     <li>{@link android.widget.FrameLayout}：{@link #TYPE_FRAMELAYOUT}，默认</li>
 *     <li>{@link RelativeLayout}：{@link #TYPE_RELATIVELAYOUT}</li>
 *     <li>{@link android.widget.LinearLayout}：{@link #TYPE_LINEARLAYOUT}</li>
 *     <li>{@link android.widget.LinearLayout}（垂直）：{@link #TYPE_LINEARLAYOUT_VERTICAL}</li>
 * </ul>
 */
public class SlideView extends FrameLayout {
    /**
     * 垂直滑动监听，包括开始、结束、改变高度
     */
    public interface VerticalSlideListener {
        void slideStart();

        void slideEnd();

        void onHeightChange(boolean increase, int heightIncrease);
    }

    /**
     * 滑动监听
     */
    public interface SlideListener {
        void slideStart();

        void slideEnd();

        //滑动复位，保留当前页面
        void keepFragment();
    }

    /**
     * 滑动事件拦截钩子
     */
    public interface SlideMotionEventListener {
        boolean interceptMotionEvent(MotionEvent motionEvent);
    }

    private Context mContext;
    private ViewGroup contentView;
    private IOnFinishListener mOnFinishListener;
    private View leftShadeView;
    private int screenWidth;
    private int edgeMargin;
    private float mLastMotionX;
    private float mLastMotionY;
    private Scroller mScroller;
    private int mTouchSlop;
    private SlideListener mSlideListener;
    /**
     * Holds a color resource id, not a color value; init resolves it through
     * getResources().getColor.
     */
    private int mContentViewBackgroundColor = R.color.framework_color_ffffff_121212;

    /**
     * 默认全部可滑动，为false时只有边缘可滑动
     */
    private boolean fullSlideAble = true;

    /**
     * 标志本次onTouch是否处理滑动事件
     */
    private boolean mIsBeingDragged = false;

    /**
     * 控制外层是否可以滑动
     */
    private boolean canSlide = true;

    /**
     * 标识当前是否处于滚动状态
     */
    private boolean isMoveing = false;

    /**
     * 标识当前页面是否已经结束
     */
    private boolean isFinish = false;

    /**
     * 标识是否需要回调 slideStart
     */
    private boolean isFirst = true;

    public static final int TYPE_FRAMELAYOUT = 0;

    public static final int TYPE_RELATIVELAYOUT = 1;

    public static final int TYPE_LINEARLAYOUT = 2;

    public static final int TYPE_LINEARLAYOUT_VERTICAL = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SlideViewContentViewLayoutType {
    }

    @SlideViewContentViewLayoutType
    private int currentContentViewType = 0;

    /**
     * Compared against a velocity measured in pixels per 100 ms, because onTouchEvent calls
     * computeCurrentVelocity(100).
     */
    private static final int VELOCITY = 50;

    private View mainView;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The type and color are assigned before init because init reads both when it builds and
     * paints contentView.
     */
    public SlideView(Context context, int contentViewType, int backgroundColor) {
        super(context);
        this.currentContentViewType = contentViewType;
        this.mContentViewBackgroundColor = backgroundColor;
        init(context);
    }

    /**
     * Only records the value; the container class is chosen from currentContentViewType inside
     * init.
     */
    public void setContentViewLayoutType(int type) {
        currentContentViewType = type;
    }

    /**
     * 滑动包裹view构造，调用者传入 ContentView layout 类型（{@link #currentContentViewType}）
     */
    public SlideView(Context context, @SlideViewContentViewLayoutType int layoutType) {
        this(context, layoutType, R.color.framework_color_ffffff_121212);
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    private void init(Context context) {
        mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(mContext);
        setBackgroundResource(0);
        if (mContext instanceof Activity) {
            // Outside an Activity context screenWidth falls back to the display metrics width.
            screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        } else {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        leftShadeView = new View(context);
        leftShadeView.setBackgroundResource(R.drawable.framework_bg_shadow_left);
        int screenShortSide = DisplayUtil.getScreenShortSide(context);//获得屏幕较短边
        if (screenShortSide <= 0) {//获取不到时默认给600dp
            screenShortSide = DisplayUtil.dp2px(context, 600f);
        }
        // The shadow is as wide as the screen's short side, and the equal negative left margin
        // places it wholly left of the content, so it shows only once this view scrolls to a
        // negative scrollX.
        FrameLayout.LayoutParams flpRight = new LayoutParams(screenShortSide, LayoutParams.MATCH_PARENT);
        //阴影放在内容左侧，随滑动改变透明度
        flpRight.setMargins(-screenShortSide, 0, 0, 0);
        addView(leftShadeView, flpRight);
        if (currentContentViewType == TYPE_RELATIVELAYOUT) {
            contentView = new RelativeLayout(context);
        } else if (currentContentViewType == TYPE_LINEARLAYOUT) {
            contentView = new LinearLayout(context);
        } else if (currentContentViewType == TYPE_LINEARLAYOUT_VERTICAL) {
            contentView = new LinearLayout(context);
            ((LinearLayout) contentView).setOrientation(LinearLayout.VERTICAL);
        } else {
            contentView = new FrameLayout(context);
        }
        // Being clickable, the container consumes touch streams its children leave unhandled, so
        // later MOVE events keep passing through onInterceptTouchEvent, where a drag can be
        // claimed.
        contentView.setClickable(true);
        contentView.setBackgroundColor(getResources().getColor(mContentViewBackgroundColor));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, layoutParams);
        // Scrolling is applied to this view itself, so the shadow and the content move together.
        mainView = this;
        // The 20 dp strip that still accepts a drag when fullSlideAble is false.
        edgeMargin = DisplayUtil.dp2px(mContext, 20);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is turned off, interception is left entirely to FrameLayout.
        if (canSlide) {
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mIsBeingDragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // mLastMotionX is not updated on MOVE here, so it still holds the DOWN
                    // position, and dx below is measured from the touch-down point.
                    if (!fullSlideAble && mLastMotionX > edgeMargin) {//只允许边缘滑动，而按下位置大于边距
                        return super.onInterceptTouchEvent(ev);
                    }
                    float dx = x - mLastMotionX;
                    float xDiff = Math.abs(dx);
                    float yDiff = Math.abs(y - mLastMotionY);
                    // Example with a touch slop of 8: down at x=100, move to x=80 gives dx=-20, so
                    // a leftward swipe is never claimed.
                    if (dx < 0 && xDiff > mTouchSlop) {//向左滑动直接返回
                        return false;
                    } else if (xDiff > mTouchSlop && xDiff > yDiff) {
                        mIsBeingDragged = true;
                        isFirst = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Once true, the remaining events of the gesture go to onTouchEvent instead of the
            // children.
            return mIsBeingDragged || super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 用于计算滑动速度
     */
    private VelocityTracker mVelocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily per gesture and recycled on UP or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // isFirst also starts out true, so the first event this method ever handles reports
        // slideStart even without an intercepted drag.
        if (isFirst) {
            isFirst = false;
            if (mSlideListener != null) {
                mSlideListener.slideStart();
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isMoveing = true;
                // A touch during the settle animation stops it, so the finger takes over from the
                // current position.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                isMoveing = true;
                //跟随手指滚动
                if (mainView == null) {
                    break;
                }
                // Previous minus current, so moving the finger right gives a negative dx and
                // lowers scrollX, which shifts the content right.
                float dx = mLastMotionX - x;//相对滑动距离
                mLastMotionX = x;
                float scrollByX = mainView.getScrollX();
                float finalScrollX = scrollByX + dx;
                // Keeps the content from moving left past its resting position.
                if (finalScrollX > 0) {
                    finalScrollX = 0;
                }
                float scrollX = 0;
                // Example with screenWidth 1080: scrollX -1000 and dx -200 give -1200, which is
                // clamped to -1080.
                if (dx < 0 && scrollByX < 0) {
                    float leftBound = -screenWidth;
                    if (finalScrollX > 0) {
                        scrollX = 0;
                    } else if (finalScrollX < leftBound) {
                        scrollX = leftBound;
                    } else {
                        scrollX = finalScrollX;
                    }
                } else {
                    scrollX = finalScrollX;
                }
                mainView.scrollTo((int) scrollX, mainView.getScrollY());
                changeAlpha();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isMoveing = false;
                if (mainView == null) {
                    break;
                }
                if (mSlideListener != null) {
                    mSlideListener.slideEnd();
                }
                // The velocity is in pixels per 100 ms. The tracker is recycled and nulled so the
                // next gesture obtains a fresh one.
                VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(100);
                float xVelocity = velocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                //屏幕滚动过的距离
                int scrollXDistance = mainView.getScrollX();
                int finalDx = 0;
                // Example with screenWidth 1080 and scrollX -400: at velocity 80, finalDx is -680
                // and the view settles at -1080, which finishes. At velocity 30, -400 is not below
                // -540, so finalDx is 400 and the view returns to 0.
                if (scrollXDistance <= 0) {
                    if (xVelocity > VELOCITY) {//向右滑动Fling，返回上一页
                        finalDx = -screenWidth - scrollXDistance;
                    } else if (xVelocity < -VELOCITY) {//向左滑动Fling，保持当前页面
                        finalDx = -scrollXDistance;
                    } else {
                        if (scrollXDistance < -screenWidth / 2) {//滚动大于一半，返回上一页
                            finalDx = -screenWidth - scrollXDistance;
                        } else if (scrollXDistance >= -screenWidth / 2) {//滚动小于一半，保持当前页面
                            finalDx = -scrollXDistance;
                        }
                    }
                }
                // A positive offset is always animated back to zero, whatever the velocity.
                if (scrollXDistance > 0) {//向左滚动过，复位
                    finalDx = -scrollXDistance;
                }
                smoothScrollTo(finalDx);
                break;
        }
        return true;
    }

    /**
     * 平滑滚动指定的水平距离
     *
     * @param dx 水平滚动距离
     */
    private void smoothScrollTo(int dx) {
        if (mainView == null) {
            return;
        }
        int scrollX = mainView.getScrollX();
        int scrollY = mainView.getScrollY();
        int duration = 500;
        mScroller.startScroll(scrollX, scrollY, dx, mainView.getScrollY(), duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called on each frame while the Scroller runs. postInvalidate below schedules the next
        // frame until the animation ends.
        if (mainView == null) {
            return;
        }
        if (!mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                int lastScrollX = mainView.getScrollX();
                int lastScrollY = mainView.getScrollY();
                int currentScrollX = mScroller.getCurrX();
                int currentScrollY = mScroller.getCurrY();
                if (lastScrollX != currentScrollX || lastScrollY != currentScrollY) {
                    mainView.scrollTo(currentScrollX, currentScrollY);
                    changeAlpha();
                    // Coming within 10 px of a full screen width counts as dismissed. finish
                    // ignores repeat calls through isFinish, so later frames do nothing more.
                    if (mainView.getScrollX() < -screenWidth + 10) {
                        finish();
                    }
                    // Reported only on a frame where the position changed and landed on 0, meaning
                    // the page was restored.
                    if (mainView.getScrollX() == 0 && mSlideListener != null) {
                        mSlideListener.keepFragment();
                    }
                }
                postInvalidate();
            }
        } else if (!isMoveing) {
            // Once the animation has ended and no finger is down, this view's own background
            // drawable is cleared.
            setBackgroundDrawable(null);
        }
    }

    /**
     * 复位狀態
     */
    public void resetScrollXState() {
        // Clearing isFinish lets a later swipe finish again after a listener blocked the earlier
        // one.
        if (mainView == null) {
            return;
        }
        isFinish = false;
        mainView.scrollTo(0, mainView.getScrollY());
        postInvalidate();
    }

    public void show() {
        if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 返回上一页面，如果设置了finish监听则综合判断，默认结束宿主activity
     */
    private void finish() {
        // isFinish is set before the listener runs, so if the listener returns true, finishing
        // stays blocked until resetScrollXState.
        if (isFinish) {
            return;
        }
        isFinish = true;
        Context context = mContext;
        if (context == null) {
            return;
        }
        if (mOnFinishListener != null) {
            boolean hasHandle = mOnFinishListener.onFinish();
            if (hasHandle) {
                return;
            }
        }
        if (mainView != null) {
            // Hiding the view first keeps the slid-away content off screen while the Activity
            // closes.
            mainView.setVisibility(GONE);//隐藏自身，然后finish宿主activity
        }
        // The isFinishing check avoids asking an Activity that is already closing to finish again.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }

    }

    public void setOnSlideListener(SlideListener slideListener) {
        mSlideListener = slideListener;
    }

    /**
     * 设置是否可以滑动
     */
    public void setSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    /**
     * The inverse of setSlide: passing true disables sliding.
     */
    @Deprecated
    public void setForbidSlide(boolean forbidSlide) {
        canSlide = !forbidSlide;
    }

    public void setOnFinishListener(IOnFinishListener finishListener) {
        mOnFinishListener = finishListener;
    }

    public interface IOnFinishListener {
        /**
         * 如果返回true，finish流程会被阻断；返回false，继续结束宿主activity
         *
         * @return true 表示已处理，不再结束宿主activity
         */
        boolean onFinish();
    }

    /**
     * The shadow's alpha falls linearly with the distance slid.
     */
    private void changeAlpha() {
        if (leftShadeView == null) {
            return;
        }
        float scrollX = mainView.getScrollX();
        // Example with screenWidth 1080: scrollX 0 gives alpha 1, -270 gives 0.75, and -1080 gives
        // 0.
        float alpha = (screenWidth * 1.0f + scrollX) / screenWidth;
        leftShadeView.setAlpha(alpha);
    }

    /**
     * Replaces the color that init set from mContentViewBackgroundColor.
     */
    public void setContentViewBackgroundResource(int resource) {
        if (contentView != null) {
            contentView.setBackgroundResource(resource);
        }
    }

    /**
     * False limits drags to touches that begin within edgeMargin of the left edge.
     */
    public void setFullSlideAble(boolean fullSlideAble) {
        this.fullSlideAble = fullSlideAble;
    }
}
