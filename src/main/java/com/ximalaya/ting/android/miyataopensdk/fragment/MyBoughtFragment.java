/*
 * Lists the user's purchased albums inside the profile page's pager, loading them all in one
 * request and showing an empty or error view when none come back. initUi wires up the
 * pull-to-refresh list, a footer with policy links, item clicks and a scroll-to-top callback.
 * loadData fetches the albums, fills the adapter and reports the count to a MineFragment parent
 * through updateTabTitle. The fragment also listens to the player and redraws its rows on play,
 * pause and stop. Both refresh and load-more call loadData again, which replaces the whole list.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.AlbumListAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;

public class MyBoughtFragment extends BaseFragment2 implements View.OnClickListener, IRefreshLoadMoreListener, IXmPlayerStatusListener {
    private RefreshLoadMoreListView listView;

    private View footerView;
    private View footerContentView;
    private AlbumListAdapter adapter;
    private ViewStub emptyViewStub;
    private View emptyView;

    /**
     * Set by the first load once it shows the loading state; later calls to loadData do not switch
     * the page back to LOADING.
     */
    private boolean loading;

    /**
     * Given to the activity callback in initUi and removed in onDestroy. A click routed through it
     * moves the list to its first row.
     */
    private ViewController.ViewCallback scrollTopListener = new ViewController.ViewCallback() {
        @Override
        public void onViewClick(View view) {
            if (listView != null && listView.getRefreshableView() != null) {
                listView.getRefreshableView().setSelection(0);
            }
        }
    };

    @Override
    protected String getPageLogicName() {
        return "MyBoughtFragment";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Paired with removePlayerStatusListener in onDestroy, so the player manager stops calling
        // this fragment once it is destroyed.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        if (getActivityCallback() != null) {
            getActivityCallback().setViewCallback(scrollTopListener);
        }
        listView = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);

        // The footer is added once. Its content part stays hidden until a non-empty result
        // arrives, while the policy links inside it are shown and send their clicks to onClick.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);

        footerContentView = footerView.findViewById(R.id.wrap_content_layout);
        footerContentView.setVisibility(View.GONE);
        listView.getRefreshableView().addFooterView(footerView);
        emptyViewStub = (ViewStub) findViewById(R.id.mine_nocontent_view_stub);
        footerView.findViewById(R.id.mine_layout_policy).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
        footerView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);

        adapter = new AlbumListAdapter(mActivity, null);
        adapter.setRestricted(true);
        listView.setAdapter(adapter);
        // Only pull-down refresh is enabled; onMore still reloads everything if the list calls it.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshLoadMoreListener(this);
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getActivityCallback() != null) {
                    // Tells the activity callback whether 20 or more rows have been scrolled past:
                    // a first visible item of 19 gives false and 20 gives true.
                    getActivityCallback().setLoading(firstVisibleItem >= 20);
                }
            }
        });

        listView.setOnItemClickListener((parent, view, position, checkedId) -> {
            // The list position is one ahead of the adapter data, so position 0 and anything past
            // the data size are ignored. Position 3 maps to the album at index 2.
            if (adapter.getListData() == null || adapter.getListData().size() <= 0 || position <= 0 || position > adapter.getListData().size()) {
                return;
            }

            Album album = (Album) adapter.getListData().get(position - 1);

            // Albums flagged offline-visible cannot be opened; a toast is shown, nothing plays and
            // no page opens.
            if (album.isOfflineVisible()) {
                ToastUtil.showWarn("该专辑当前已无法收听，可登录声波App联系客服沟通权益退款");
                return;
            }

            // Playback starts only when the album is not already the current one, so reopening a
            // playing album does not restart it. The album page opens either way.
            if (!PlayerControl2.isCurrentAlbum(mContext, album.getId())) {
                PlayerControl2.playAlbumDefault(mContext, album, false);
            }

            AlbumPurchaseHelper.openAlbumPage(album.getId());

            new TraceBuilder().click(37491)
                    .addParam("tabName", "已购")
                    .addParam("albumId", album.getId() + "")
                    .addParam("albumTitle", album.getAlbumTitle())
                    .addParam("currPage", "mySpace")
                    .send();
        });
    }

    @Override
    protected void loadData() {
        if (!loading) {
            onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
            loading = true;
        }

        XimalayaApi.getPurchasedAlbums(new HashMap<>(), new IDataCallBack<ResponseData<List<Album>>>() {
            @Override
            public void onSuccess(ResponseData<List<Album>> object) {
                handleAlbums(object);
            }

            public void handleAlbums(ResponseData<List<Album>> responseData) {
                // The adapter is cleared first on both success and error, so each load replaces
                // the list instead of appending to it.
                adapter.clear();

                // Null, missing or empty data all count as no content. The empty view shows its
                // no-more text and the tab count becomes 0.
                if (responseData == null || responseData.getData() == null || responseData.getData().size() == 0) {
                    onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                    showEmptyView(true);
                    updateMineCount(0);
                } else {
                    if(emptyView != null){
                        emptyView.setVisibility(View.GONE);
                    }

                    listView.setVisibility(View.VISIBLE);
                    onPageLoadingCompleted(BaseFragment.PageLoadState.OK);

                    adapter.addListData(responseData.getData());
                    // Ends the refresh and drops the load-more footer, since each response
                    // replaces the full list.
                    listView.onRefreshComplete(false);
                    listView.setHasMoreNoFooterView(false);
                    listView.setFootViewText("");

                    if (footerContentView != null) {
                        footerContentView.setVisibility(View.VISIBLE);
                    }

                    // The count sent to the parent is the adapter's item count after adding: 7
                    // albums give the title 已购(7) in MineFragment.
                    updateMineCount(adapter.getCount());
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error clears the list and shows the empty view without the no-more text, then
                // puts the page in the network-error state.
                adapter.clear();
                updateMineCount(0);
                showEmptyView(false);
                onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
            }
        });
    }

    private void updateMineCount(int count){
        // Only a MineFragment parent is updated, always with tabId 1; MineFragment accepts that
        // only when its pager holds two tabs.
        if(getParentFragment() instanceof MineFragment) {
            ((MineFragment) getParentFragment()).updateTabTitle(1, count);
        }
    }

    private void showEmptyView(boolean hasNoMore) {
        // The stub is inflated on first use and the resulting view is reused afterwards. Its
        // policy links get the same click handling and padding as the footer's.
        if (emptyViewStub != null && emptyView == null) {
            emptyView = emptyViewStub.inflate();
            emptyView.findViewById(R.id.mine_layout_policy).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
            emptyView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);
            emptyView.setPadding(0, DisplayUtil.dp2px(mContext, 18.0F), 0, DisplayUtil.dp2px(mContext, 10.0F));
        }

        // true shows the no-more text; false hides that row but keeps its space.
        if (hasNoMore) {
            emptyView.findViewById(R.id.main_power_layout_top).setVisibility(View.VISIBLE);
            ((TextView) emptyView.findViewById(R.id.main_power_tv_top)).setText("没有更多内容了");
        } else {
            emptyView.findViewById(R.id.main_power_layout_top).setVisibility(View.INVISIBLE);
        }

        emptyView.setVisibility(View.VISIBLE);
        // The list is made invisible so the empty view takes its place; a later non-empty load
        // makes it visible again.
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
    public void onDestroy() {
        super.onDestroy();

        if (getActivityCallback() != null) {
            getActivityCallback().removeViewCallback(scrollTopListener);
        }

        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
    }

    @Override
    public void onRefresh() {
        // Moves to the top before reloading so the refreshed list starts at its first row.
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
        loadData();
    }

    @Override
    public void onMore() {
        loadData();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_subscribe;
    }

    @Override
    public void onPlayStart() {
        // Play start, pause and stop redraw every row so the adapter can show the current playing
        // state; the other player events are ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayPause() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStop() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundPlayComplete() {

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
        return false;
    }

    @Override
    protected boolean showActionButton() {
        // Sets the no-content title, button text, colour and background that the base page uses
        // for its empty state.
        setNoContentTitle("暂无相关内容");
        setButtonText("收听精彩内容");
        setButtonTextColor(getResourcesSafe().getColor(R.color.framework_color_fc603c));
        setButtonBackgroundRes(R.drawable.framework_bg_rect_stroke_fc603c_radius_4);

        return true;
    }

    @Override
    protected void onActionClick(View ctrl) {
        // The empty-state action button leaves this page through goBack.
        goBack();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickFilter flags as repeats are dropped. Each policy link opens its own
        // page in a NativeHybridFragment.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.main_tv_privacy_policy) {
            startFragment(NativeHybridFragment.newInstance("https://passport.example/page/privacy_policy"));
        } else if (id == R.id.main_tv_user_service_agreement) {
            startFragment(NativeHybridFragment.newInstance("https://passport.example/page/register_rule"));
        }
    }
}
