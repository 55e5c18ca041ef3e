/*
 * Shows the user's collected albums as a paged pull-to-refresh list, fetched twenty at a time from
 * the subscribed-albums API. initUi sets up the list, the footer and the click handlers, and
 * registers three listeners for collect changes, player status and scroll-to-top; onDestroy
 * removes the same three. onRefresh resets pageNo to 1 and onMore raises it, and both then call
 * loadData. Its callback reads pageNo to choose between replacing and appending rows, and between
 * an empty state, an error state or just ending paging. Totals go to the first tab title of a
 * parent MineFragment, and player events only redraw the rows.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.AlbumListAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCollectManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.HashMap;
import java.util.Map;

public class SubscribeFragment extends BaseFragment2 implements View.OnClickListener, IRefreshLoadMoreListener, IXmPlayerStatusListener {

    private RefreshLoadMoreListView listView;

    private AlbumListAdapter albumAdapter;

    /**
     * One-based page number sent as page_no. onRefresh resets it, onMore raises it, and onError
     * rolls a failed later page back by one.
     */
    private int pageNo = 1;

    /**
     * Inflated in initUi and added once as the list footer; it holds the policy links and the
     * end-of-list layout.
     */
    private View footerView;

    /**
     * Hidden while more pages remain and shown once the last page, or an empty later page, has
     * loaded.
     */
    private View footerEndLayout;

    /**
     * Stays null until the first empty or error result inflates noContentStub, so each use outside
     * showEmptyView checks for null.
     */
    private View noContentView;

    private ViewStub noContentStub;

    /**
     * Makes the LOADING page state show only on the first loadData call; refreshes and later pages
     * load without it.
     */
    private boolean loadingStarted;

    @Override
    protected String getPageLogicName(){
        return "SubscribeFragment";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Any collect or uncollect reported by the manager triggers onRefresh through
        // collectChangeListener until onDestroy removes it.
        AlbumCollectManager.addListener(collectChangeListener);
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        if (getActivityCallback() != null) {
            getActivityCallback().setViewCallback(scrollTopListener);
        }
        listView = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);

        // Inflated without a parent because addFooterView attaches it; the end layout starts
        // hidden.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);
        footerEndLayout = footerView.findViewById(R.id.wrap_content_layout);
        footerEndLayout.setVisibility(View.GONE);
        listView.getRefreshableView().addFooterView(footerView);
        noContentStub = (ViewStub) findViewById(R.id.mine_nocontent_view_stub);
        footerView.findViewById(R.id.mine_layout_policy).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
        footerView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);

        // Starts with no data; loadData fills it page by page.
        albumAdapter = new AlbumListAdapter(mActivity, null);
        listView.setAdapter(albumAdapter);
        // Only pull-down refresh is set as the mode, while the listener set next also receives
        // onMore for loading further pages.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshLoadMoreListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Tells the activity callback whether the first visible row is at index 20 or
                // later: firstVisibleItem 25 gives true, 19 gives false.
                if (getActivityCallback() != null)
                    getActivityCallback().setLoading(firstVisibleItem >= 20);
            }
        });
        // Click positions are one past adapter indices, so position 0 is skipped and position 3
        // maps to the album at index 2. The upper bound also drops clicks past the last album,
        // such as on the footer.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (albumAdapter.getListData() != null && albumAdapter.getListData().size() > 0
                    && position > 0 && position <= albumAdapter.getListData().size()) {
                Album album = (Album) albumAdapter.getListData().get(position - 1);
                // Starts playback only when this album is not the current one, so playback that is
                // already running is not restarted; the album page opens either way.
                if (!PlayerControl2.isCurrentAlbum(mContext, album.getId())) {
                    PlayerControl2.playAlbumDefault(mContext, album, false);
                }
                AlbumPurchaseHelper.openAlbumPage(album.getId());
                //点击事件
                new TraceBuilder().click(37491).addParam("tabName", "收藏").addParam("albumId", "" + album.getId()).
                        addParam("albumTitle", album.getAlbumTitle()).addParam("currPage", "mySpace").send();
            }
        });

    }



    @Override
    protected void loadData() {
        if (!loadingStarted){
            onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
            loadingStarted = true;
        }
        Map<String, String> maps = new HashMap<>();
        // Each request asks for 20 albums on page pageNo, and totalPage in the response decides
        // whether more remain.
        maps.put("page_size", "20");
        maps.put("page_no", pageNo + "");
        XimalayaApi.getSubscribedAlbums(maps, new IDataCallBack<ResponseData<AlbumList>>() {

            @Override
            public void onSuccess(ResponseData<AlbumList> data) {
                // An empty or missing album list on page 1 counts as no content and clears the
                // list. On a later page it only ends paging.
                if (data != null && data.getData() != null && data.getData().getAlbums() != null && data.getData().getAlbums().size() != 0) {
                    if (noContentView != null)
                        noContentView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
                    // Uses the server's total count, not the number of rows loaded so far.
                    updateMineCount(data.getData().getTotalCount());
                    // Page 1 replaces the rows, as after a refresh or a collect change, while
                    // later pages append.
                    if (pageNo == 1)
                        albumAdapter.clear();
                    albumAdapter.addListData(data.getData().getAlbums());
                    // For example, pageNo 2 with totalPage 3 keeps load-more on, and pageNo 3 with
                    // totalPage 3 ends it.
                    boolean hasMore = pageNo < data.getData().getTotalPage();
                    if (hasMore) {
                        if (footerEndLayout != null)
                            footerEndLayout.setVisibility(View.GONE);
                        listView.onRefreshComplete(true);
                    } else {
                        listView.onRefreshComplete(false);
                        // On the last page load-more is switched off and its footer text is
                        // blanked, so only the end layout shows.
                        listView.setHasMoreNoFooterView(false);
                        listView.setFootViewText("");
                        if (footerEndLayout != null)
                            footerEndLayout.setVisibility(View.VISIBLE);
                    }
                } else if (pageNo > 1) {
                    // An empty later page stops paging and shows the end layout, and the rows
                    // already loaded stay.
                    listView.onRefreshComplete(false);
                    if (footerEndLayout != null)
                        footerEndLayout.setVisibility(View.VISIBLE);
                } else {
                    albumAdapter.clear();
                    onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                    // true shows the top text line in the empty view, which marks this case as no
                    // content rather than an error.
                    showEmptyView(true);
                    updateMineCount(0);
                }
            }

            @Override
            public void onError(int i, String s) {
                // On a network error for a later page the loaded albums stay and the page can be
                // requested again. On page 1 the list is emptied and the tab count drops to 0
                // before the error page shows.
                if (pageNo > 1) {
                    // Undoes the increment from onMore: if page 3 failed, pageNo goes back to 2,
                    // so the next onMore asks for page 3 again.
                    pageNo--;
                    // true keeps load-more available for the retry.
                    listView.onRefreshComplete(true);
                    return;
                }
                albumAdapter.clear();
                updateMineCount(0);
                showEmptyView(false);
                onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
            }

        });

    }

    // Shows the empty/error view with the policy links in place of the list
    private void showEmptyView(boolean isShowLayout) {
        // A ViewStub can be inflated only once, so later calls reuse noContentView and its links
        // and padding are set only the first time.
        if (noContentStub != null && noContentView == null) {
            noContentView = noContentStub.inflate();
            noContentView.findViewById(R.id.mine_layout_policy).setVisibility(View.VISIBLE);
            noContentView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
            noContentView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);
            noContentView.setPadding(0, DisplayUtil.dp2px(mContext, 18.0F), 0, DisplayUtil.dp2px(mContext, 10.0F));
        }
        // true, used for no content, shows the top text. false, used for network errors, hides it
        // with INVISIBLE, so the layout keeps its space.
        if (isShowLayout){
            noContentView.findViewById(R.id.main_power_layout_top).setVisibility(View.VISIBLE);
            ((TextView) noContentView.findViewById(R.id.main_power_tv_top)).setText("没有更多内容了");
        }else{
            noContentView.findViewById(R.id.main_power_layout_top).setVisibility(View.INVISIBLE);
        }
        noContentView.setVisibility(View.VISIBLE);
        // A later successful load sets the list back to VISIBLE and hides this view.
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        if (listView != null) {
            // Jumps to the top before page 1 is reloaded, so the replaced rows show from the
            // start.
            listView.getRefreshableView().setSelection(0);
        }
        pageNo = 1;
        loadData();
    }

    @Override
    public void onMore() {
        pageNo++;
        loadData();
    }

    /**
     * Given to the activity callback in initUi and removed in onDestroy; a view click there
     * scrolls the list back to the top.
     */
    private final ViewController.ViewCallback scrollTopListener = new ViewController.ViewCallback() {
        @Override
        public void onViewClick(View view) {
            if (listView != null && listView.getRefreshableView() != null) {
                listView.getRefreshableView().setSelection(0);
            }
        }
    };

    private final AlbumCollectManager.CollectListener collectChangeListener = new AlbumCollectManager.CollectListener() {

        @Override
        public void onCollectChanged(boolean collect, long albumId) {
            // Skips the refresh when the UI cannot update or the adapter has not yet been created.
            if (canUpdateUi() && albumAdapter != null) {
                onRefresh();
            }
        }
    };

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_subscribe;
    }

    @Override
    public void onPlayStart() {
        // Play, pause and stop redraw the rows so the adapter can show the current playback state;
        // the other player callbacks do nothing.
        if (albumAdapter != null)
            albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayPause() {
        if (albumAdapter != null)
            albumAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean showActionButton() {
        // Sets the text and style of the base class's no-content action button, which
        // onActionClick handles.
        setNoContentTitle("暂时还没有收藏任何内容哦~");
        setButtonText("收听精彩内容");
        setButtonTextColor(getResourcesSafe().getColor(R.color.framework_color_fc603c));
        setButtonBackgroundRes(R.drawable.framework_bg_rect_stroke_fc603c_radius_4);
        return true;
    }

    @Override
    protected void onActionClick(View v) {
        // The button leaves this page through goBack and then logs the click.
        goBack();
        // 点击事件
        new TraceBuilder().click(37492).addParam("currPage", "mySpace").send();
    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onPlayStop() {
        if (albumAdapter != null)
            albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onPlayProgress(int i, int i1) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        // Player errors are not handled here; false is returned.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Returns early when checkRepeatClick reports false, which drops repeated taps on the same
        // view.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        // The footer links and the empty-view links share this handler, and each opens its policy
        // page in a hybrid fragment.
        if (R.id.main_tv_privacy_policy == v.getId()) {
            startFragment(NativeHybridFragment.newInstance("https://passport.example/page/privacy_policy"));
        } else if (R.id.main_tv_user_service_agreement == v.getId()) {
            startFragment(NativeHybridFragment.newInstance("https://passport.example/page/register_rule"));
        }
    }

    private void updateMineCount(int count) {
        // Acts only when the parent is a MineFragment, where tab 0 gets the count; under any other
        // parent the count is dropped.
        if (getParentFragment() instanceof MineFragment) {
            ((MineFragment) getParentFragment()).updateTabTitle(0, count);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the three listeners registered in initUi, so the collect manager, the activity
        // callback and the player no longer call into this fragment.
        AlbumCollectManager.removeListener(collectChangeListener);
        if (getActivityCallback() != null) {
            getActivityCallback().removeViewCallback(scrollTopListener);
        }
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
    }

}
