package com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh ListView with a load-more footer. A pull at the top calls
 * {@link IRefreshLoadMoreListener#onRefresh()}; scrolling the last row into view while more data is
 * announced calls {@link IRefreshLoadMoreListener#onMore()} once, until the caller reports the
 * result with {@link #onRefreshComplete(boolean)} (or {@link #setHasMoreNoFooterView(boolean)}).
 * Loading more does not depend on the pull mode.
 */
public class RefreshLoadMoreListView extends PullToRefreshBase<ListView> {

    private static final String TEXT_LOADING = "加载中…";
    private static final String TEXT_NO_MORE = "没有更多了";

    private IRefreshLoadMoreListener mRefreshLoadMoreListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private final List<AbsListView.OnScrollListener> mScrollListeners = new ArrayList<>();

    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;

    private boolean mHasMore = true;
    private boolean mLoadingMore;

    public RefreshLoadMoreListView(Context context) {
        this(context, null);
    }

    public RefreshLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                for (AbsListView.OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                for (AbsListView.OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setCacheColorHint(Color.TRANSPARENT);
        return listView;
    }

    /**
     * The pull header is the list's first header row, so list positions of the adapter's items
     * start at 1 (callers subtract one / getHeaderViewsCount()).
     */
    @Override
    protected void addPullHeader(View header) {
        // A list measures a row of height 0 by its content, so the header sits in a wrapping row
        // that its 0 height collapses.
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        row.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        getRefreshableView().addHeaderView(row, null, false);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // The closed pull header's row has no height, so a list at its start may be laid out from the row after it.
        return listView.getFirstVisiblePosition() <= 1
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected void onPullToRefresh() {
        if (mRefreshLoadMoreListener != null) {
            mRefreshLoadMoreListener.onRefresh();
        }
    }

    private void initFooter(Context context) {
        int padding = DisplayUtil.dp2px(context, 12);
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        int progressSize = DisplayUtil.dp2px(context, 16);
        mFooterProgress = new ProgressBar(context);
        LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressLp.rightMargin = DisplayUtil.dp2px(context, 6);
        progressLp.topMargin = padding;
        progressLp.bottomMargin = padding;
        mFooterView.addView(mFooterProgress, progressLp);

        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooterText.setTextColor(Color.parseColor("#999999"));
        mFooterText.setPadding(0, padding, 0, padding);
        mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 只切换内容的可见性，footer本身的可见性留给调用方
        showFooter(false, null);
        getRefreshableView().addFooterView(mFooterView, null, false);
    }

    /**
     * A footer the caller hid keeps its content gone too, so it takes no room in the list.
     */
    private void showFooter(boolean loading, String text) {
        boolean footerShown = mFooterView.getVisibility() == View.VISIBLE;
        mFooterProgress.setVisibility(footerShown && loading ? View.VISIBLE : View.GONE);
        mFooterText.setText(text);
        mFooterText.setVisibility(footerShown && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
    }

    /**
     * Only rows of the caller's adapter count; header and footer rows do not.
     */
    private int getDataCount() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    private void startLoadMore() {
        if (!mHasMore || mLoadingMore || isRefreshing() || mRefreshLoadMoreListener == null
                || getDataCount() <= 0) {
            return;
        }
        mLoadingMore = true;
        showFooter(true, TEXT_LOADING);
        // onScroll also runs inside layout; the caller's work is done after it
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingMore && mRefreshLoadMoreListener != null) {
                    mRefreshLoadMoreListener.onMore();
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener listener) {
        mRefreshLoadMoreListener = listener;
    }

    /**
     * Adds a listener beside the one set by {@link #setOnScrollListener}.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        if (listener != null && !mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Ends a pull refresh and a load-more run; whether more data exists stays as it was.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        mLoadingMore = false;
        showFooter(false, mHasMore ? null : TEXT_NO_MORE);
    }

    /**
     * Ends a pull refresh and a load-more run; without more data the footer says so.
     */
    public void onRefreshComplete(boolean hasMore) {
        mHasMore = hasMore;
        onRefreshComplete();
    }

    /**
     * Sets whether more data exists and hides the footer content.
     */
    public void setHasMoreNoFooterView(boolean hasMore) {
        mHasMore = hasMore;
        mLoadingMore = false;
        showFooter(false, null);
    }

    /**
     * Shows the text in the footer (an empty text hides the footer content).
     */
    public void setFootViewText(String text) {
        showFooter(false, text);
    }

    public void setFooterTextViewColor(int color) {
        mFooterText.setTextColor(color);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * With true the content starts below the status bar (for pages drawn under it).
     */
    public void setPaddingForStatusBar(boolean paddingForStatusBar) {
        int top = paddingForStatusBar ? DisplayUtil.getStatusBarHeight(getContext()) : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }
}
