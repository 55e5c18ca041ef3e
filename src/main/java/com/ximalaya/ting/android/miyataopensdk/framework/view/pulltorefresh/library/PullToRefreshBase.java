package com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container holding one refreshable view (created by the subclass) and a small pull
 * header (placed by {@link #addPullHeader(View)}). When the mode allows pulling from the start and the refreshable view is at its top,
 * a downward drag opens the header; releasing it past the threshold keeps it open and calls
 * {@link #onPullToRefresh()} until {@link #onRefreshComplete()} closes it again.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

    public enum Mode {
        /**
         * 不能下拉
         */
        DISABLED,
        /**
         * 顶部下拉刷新
         */
        PULL_FROM_START,
        /**
         * 底部上拉（由子类的加载更多处理）
         */
        PULL_FROM_END,
        /**
         * 两者都可以
         */
        BOTH;

        public boolean canPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    private static final float FRICTION = 2.0f;
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新…";

    protected V mRefreshableView;
    private TextView mHeaderView;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialX;
    private float mInitialY;
    private int mTouchSlop;
    /**
     * header height at which a release starts the refresh; also the height kept while refreshing
     */
    private int mRefreshHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHeaderView.setTextColor(Color.parseColor("#999999"));
        mHeaderView.setText(TEXT_PULL);

        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addPullHeader(mHeaderView);
    }

    /**
     * Places the pull header (height 0 until pulled); by default above the refreshable view.
     * Runs from the constructor, after {@link #createRefreshableView}.
     */
    protected void addPullHeader(View header) {
        addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建可刷新的view（不要把attrs里的id交给它）
     */
    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return true when the refreshable view shows its very first content, so a pull may start
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Called once the header was released past the threshold.
     */
    protected abstract void onPullToRefresh();

    public final V getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
        if (!mMode.canPullFromStart() && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        mHeaderView.setText(TEXT_PULL);
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mHeaderView.setLayoutParams(lp);
        }
    }

    private boolean canStartPull() {
        return isEnabled() && mMode.canPullFromStart() && !mRefreshing && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialX = ev.getX();
            mInitialY = ev.getY();
            mBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && !mBeingDragged && canStartPull()) {
            float dy = ev.getY() - mInitialY;
            float dx = ev.getX() - mInitialX;
            if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                mBeingDragged = true;
                mInitialY = ev.getY();
            }
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached only when the child did not take the touch (e.g. an empty list)
                mInitialX = event.getX();
                mInitialY = event.getY();
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    if (canStartPull() && event.getY() - mInitialY > mTouchSlop) {
                        mBeingDragged = true;
                        mInitialY = event.getY();
                    } else {
                        return false;
                    }
                }
                int height = (int) Math.max(0, (event.getY() - mInitialY) / FRICTION);
                setHeaderHeight(height);
                mHeaderView.setText(height >= mRefreshHeight ? TEXT_RELEASE : TEXT_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                if (mHeaderView.getLayoutParams().height >= mRefreshHeight
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mRefreshing = true;
                    mHeaderView.setText(TEXT_REFRESHING);
                    setHeaderHeight(mRefreshHeight);
                    onPullToRefresh();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return mBeingDragged;
        }
    }
}
