package com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload;

/**
 * Callbacks of {@link RefreshLoadMoreListView}: onRefresh after a pull-down at the top of the
 * list, onMore when the list is scrolled to its last row while more data is announced.
 */
public interface IRefreshLoadMoreListener {

    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onMore();
}
