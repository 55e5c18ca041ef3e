/*
 * Shows a listening history in a list, filled either from PlaybackTracker's local history or from
 * a paged column-tracks request, and lets the user check and delete entries in an edit mode.
 * initUi wires the list, header, footer, bottom bar and adapter, and loadData fills the adapter
 * and switches between the list, a lazily inflated empty view and the base page states. The title
 * bar's edit action flips editMode, which the adapter, the bottom select-all/delete bar and the
 * action label all follow. The player listener is added in onMyResume and removed in onPause,
 * while the login listener is added in initUi and removed in onDestroy; both only redraw rows or
 * reload data.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.adapter.HistoryAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.LoginCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.TitleBar;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends BaseFragment2 implements View.OnClickListener, LoginCallback, IRefreshLoadMoreListener,IXmPlayerStatusListener {

    /**
     * List wrapper whose getRefreshableView is the inner ListView that carries the header, the
     * footer and the adapter.
     */
    private RefreshLoadMoreListView historyList;
    /**
     * Header area holding the login button; initUi hides it when already logged in, and the login
     * callbacks toggle it.
     */
    private View headerWrap;
    /**
     * Footer content, kept hidden until loadData knows there is no further page to load.
     */
    private View footerContent;
    private ViewStub emptyViewStub;
    /**
     * Stays null until showEmptyView first inflates the stub, which is why loadData null-checks it
     * before hiding it.
     */
    private View emptyView;
    /**
     * Bottom select-all/delete bar, visible only while editMode is on.
     */
    private View bottomLayout;
    private TextView selectAllButton;
    private TextView deleteButton;

    private HistoryAdapter adapter;
    private View headerView;
    private View footerView;
    /**
     * One-based page number sent as page_no; onRefresh resets it to 1 and onMore increments it
     * before loading.
     */
    private int pageIndex = 1;

    private boolean editMode = false;
    /**
     * Chooses the data source in loadData, and also decides whether onMyResume reloads, which
     * empty-state text is shown and what the action button does.
     */
    private boolean localMode = true;

    @Override
    protected String getPageLogicName() {
        return "listenHistory";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        bottomLayout = findViewById(R.id.history_bottom_layout);
        historyList = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.framework_history_header, null);
        // Header and footer are added before setAdapter further down, an order that older ListView
        // versions require.
        historyList.getRefreshableView().addFooterView(footerView);
        historyList.getRefreshableView().addHeaderView(headerView);
        setTitle("历史收听");
        emptyViewStub = (ViewStub) findViewById(R.id.mine_nocontent_view_stub);
        headerWrap = headerView.findViewById(R.id.header_wrap);
        footerContent = footerView.findViewById(R.id.wrap_content_layout);
        headerView.findViewById(R.id.history_login_btn).setOnClickListener(this);
        // Hidden at first; loadData shows it only once the last page is on screen.
        footerContent.setVisibility(View.GONE);
        if (LoginManager.isLoggedIn()) {
            headerWrap.setVisibility(View.GONE);
        }
        selectAllButton = (TextView) findViewById(R.id.history_bottom_select_all);
        deleteButton = (TextView) findViewById(R.id.history_bottom_select_delete);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Created with no data; loadData clears and fills it on every load.
        adapter = new HistoryAdapter(mActivity, null);
        adapter.setItemActionListener(new HistoryAdapter.HistoryActionListener() {
            @Override
            public void onItemRemoved(int position, Track track) {
                List<Track> list = new ArrayList<>();
                list.add(track);
                deleteTracks(list);
            }

            @Override
            public void onCheckedChanged() {
                // The label carries the live checked count, so with three rows checked it reads
                // the delete text followed by (3).
                deleteButton.setText("删除(" + adapter.getCheckedCount() + ")");
            }
        });
        historyList.setAdapter(adapter);
        // Pull gestures are turned off; onRefresh and onMore are the refresh and load-more methods
        // this fragment supplies through the listener set next.
        historyList.setMode(PullToRefreshBase.Mode.DISABLED);
        historyList.setOnRefreshLoadMoreListener(this);
        // The login listener stays registered until onDestroy, so login changes can still reload
        // the list while the fragment is paused.
        LoginManager.getInstance().addLoginListener(this);

        historyList.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Tell the host whether the list has scrolled past the first 20 items
                if (getActivityCallback() != null) {
                    getActivityCallback().setLoading(firstVisibleItem >= 20);
                }
            }
        });

        // The select-all label doubles as the toggle state that onClick reads back, so it is reset
        // to the select-all text here.
        selectAllButton.setText("全选");
        new TraceBuilder().pageView(37403, getPageLogicName()).send();
    }

    @Override
    protected void loadData() {
        // Local history is read from the player; otherwise it is fetched page by page
        if (localMode) {
            // Empty or null history clears the list, reports NO_CONTENT, shows the empty view and
            // blanks the edit action label.
            List<Track> historyTracks = PlaybackTracker.getInstance().getHistoryTracks();
            if (historyTracks == null || historyTracks.size() == 0) {
                adapter.clear();
                historyList.onRefreshComplete();
                onPageLoadingCompleted(PageLoadState.NO_CONTENT);
                showEmptyView(true);
                ((TextView) getTitleBar().getActionView("batchDelete")).setText("");
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                // Reload can happen while editing (for example from onMyResume), so the edit label
                // is set from the current editMode rather than reset.
                historyList.setVisibility(View.VISIBLE);
                ((TextView) getTitleBar().getActionView("batchDelete")).setText(editMode ? "关闭" : "编辑");
                onPageLoadingCompleted(PageLoadState.OK);
                adapter.clear();
                adapter.addListData(historyTracks);
                // Local history arrives as one batch, so the list is told there is nothing more to
                // load and the footer content is shown instead of the load-more text.
                historyList.onRefreshComplete(false);
                historyList.setHasMoreNoFooterView(false);
                historyList.setFootViewText("");
                if (footerContent != null) {
                    footerContent.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // Remote path: a page of 20 tracks is requested for the current pageIndex, in descending
        // order.
        onPageLoadingCompleted(PageLoadState.LOADING);
        Map map = new HashMap<>();
        map.put("page_size", "20");
        map.put("page_no", pageIndex + "");
        map.put("desc", "true");
        map.put("column_id", "14581");
        XimalayaApi.getColumnTracks(map, new IDataCallBack<ResponseData<TrackList>>() {
            @Override
            public void onSuccess(ResponseData<TrackList> trackList) {
                if (trackList == null || trackList.getData() == null || trackList.getData().getTracks() == null || trackList.getData().getTracks().size() == 0) {
                    adapter.clear();
                    onPageLoadingCompleted(PageLoadState.NO_CONTENT);
                    showEmptyView(true);
                } else {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    historyList.setVisibility(View.VISIBLE);
                    onPageLoadingCompleted(PageLoadState.OK);

                    // Page 1 replaces the adapter contents, and later pages append to what is
                    // already shown.
                    if (pageIndex == 1) {
                        adapter.clear();
                    }
                    adapter.addListData(trackList.getData().getTracks());
                    // For example, with getTotalPage 3, page 2 gives hasMore true and keeps
                    // loading enabled, while page 3 gives false and reveals the footer content.
                    boolean hasMore = pageIndex < trackList.getData().getTotalPage();
                    if (hasMore) {
                        if (footerContent != null) {
                            footerContent.setVisibility(View.GONE);
                        }
                        historyList.onRefreshComplete(true);
                    } else {
                        historyList.onRefreshComplete(false);
                        historyList.setHasMoreNoFooterView(false);
                        historyList.setFootViewText("");
                        if (footerContent != null) {
                            footerContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // On failure the list is emptied and the empty view is shown without its top line,
                // then the base page switches to NET_ERROR.
                adapter.clear();
                showEmptyView(false);
                onPageLoadingCompleted(PageLoadState.NET_ERROR);
            }
        });
    }

    /**
     * Inflates the stub once, wires both policy links to onClick and pads it; clear true shows the
     * top text line, false makes it INVISIBLE so the layout keeps its space. The list is then
     * hidden rather than removed.
     */
    private void showEmptyView(boolean clear) {
        if (emptyViewStub != null && emptyView == null) {
            emptyView = emptyViewStub.inflate();
            View layoutPolicy = emptyView.findViewById(R.id.mine_layout_policy);
            layoutPolicy.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.main_tv_privacy_policy).setOnClickListener(this);
            emptyView.findViewById(R.id.main_tv_user_service_agreement).setOnClickListener(this);
            emptyView.setPadding(0, DisplayUtil.dp2px(mContext, 18.0F), 0, DisplayUtil.dp2px(mContext, 10.0F));
        }
        if (clear) {
            emptyView.findViewById(R.id.main_power_layout_top).setVisibility(View.VISIBLE);
            TextView textView = (TextView) emptyView.findViewById(R.id.main_power_tv_top);
            textView.setText("没有更多内容了");
        } else {
            emptyView.findViewById(R.id.main_power_layout_top).setVisibility(View.INVISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onTitleBarCreated(TitleBar titleBar) {
        super.onTitleBarCreated(titleBar);
        // The key batchDelete is the name that later getActionView calls use to find this action's
        // TextView.
        TitleBar.ActionType editType = new TitleBar.ActionType("batchDelete", 1, 0, 0, 0, TextView.class);
        editType.setFontSize(18);
        editType.setColor(R.color.framework_color_333333);
        editType.setContentStr("编辑");
        titleBar.addAction(editType, view -> {
            // checkRepeatClick returns true when the click should be handled, the same contract
            // onClick relies on.
            if (ClickFilter.getInstance().checkRepeatClick(view)) {
                // An empty list cannot enter edit mode, but it can still leave it.
                if (adapter.getCount() == 0 && !editMode) {
                    ToastUtil.showWarn("列表为空，不可编辑");
                    return;
                }
                toggleEditMode();
            }
        });
        titleBar.update();
    }

    /**
     * Flips editMode and pushes it to the adapter, the bottom bar and the title label. The delete
     * label is rebuilt from the checked count because checks can survive a previous edit session,
     * and a different trace click id is sent for entering and for leaving.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        adapter.setEditMode(editMode);
        bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        TextView editText = (TextView) getTitleBar().getActionView("batchDelete");
        editText.setText(editMode ? "关闭" : "编辑");
        getTitleBar().update();
        if (adapter.getCheckedCount() > 0) {
            deleteButton.setText("删除(" + adapter.getCheckedCount() + ")");
        } else {
            deleteButton.setText("删除");
        }
        if (editMode) {
            new TraceBuilder()
                    .click(37405)
                    .addParam("currPage", getPageLogicName()).send();
        } else {
            new TraceBuilder()
                    .click(37411)
                    .addParam("currPage", getPageLogicName()).send();
        }
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Paired with the removal in onPause, so player events only reach this fragment while it
        // is resumed.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        
        if(adapter != null ) {
            // Redraws rows so they match the player state after the fragment was in the
            // background.
            adapter.notifyDataSetChanged();
        }
        
        if (localMode) {
            // Only local mode reloads on resume, picking up tracks played while the fragment was
            // hidden.
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
    }

    @Override
    public void onRefresh() {
        if (historyList != null) {
            // Scrolls back to the top before reloading, since page 1 replaces the whole list.
            historyList.getRefreshableView().setSelection(0);
        }
        pageIndex = 1;
        // The reloaded data comes with a fresh toggle, so the select-all label is reset to match.
        selectAllButton.setText("全选");
        loadData();
    }

    @Override
    public void onMore() {
        // The page number is advanced before loadData, which appends the results when pageIndex is
        // above 1.
        pageIndex++;
        selectAllButton.setText("全选");
        loadData();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_history;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public void onPlayStart() {
        // Start, pause and stop each redraw the rows; the other player events are ignored.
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
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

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
        // Returns false from the player error callback and takes no other action.
        return false;
    }

    @Override
    protected boolean showActionButton() {
        // The cloud-login prompt applies only when logged out in remote mode; every other case
        // gets the general no-content text and button.
        if (!LoginManager.isLoggedIn() && !localMode) {
            setNoContentTitle("登录后可查看云端历史收听内容");
            setButtonText("立即登录");
        } else {
            setNoContentTitle("暂无收听内容\n快去收听喜欢的节目吧");
            setButtonText("收听精彩内容");
        }
        setButtonTextColor(getResourcesSafe().getColor(R.color.framework_color_fc603c));
        setButtonBackgroundRes(R.drawable.framework_bg_rect_stroke_fc603c_radius_4);
        return true;
    }

    @Override
    protected void onActionClick(View v) {
        new TraceBuilder()
                .click(37409)
                .addParam("currPage", getPageLogicName())
                .send();
        // In local mode the action button just closes this page; in remote mode it closes when
        // logged in and otherwise calls clearLogin.
        if (localMode) {
            removeFromMainActivity();
            return;
        }
        if (LoginManager.isLoggedIn()) {
            removeFromMainActivity();
        } else {
            LoginManager.clearLogin();
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated clicks are filtered before any branch runs, including the trace calls.
        if (!ClickFilter.getInstance().checkRepeatClick(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.history_login_btn) {
            // The header login button calls clearLogin and records a trace click.
            LoginManager.clearLogin();
            new TraceBuilder()
                    .click(37410)
                    .addParam("currPage", getPageLogicName()).send();
        } else if (id == R.id.history_bottom_select_all) {
            new TraceBuilder()
                    .click(37413)
                    .addParam("currPage", getPageLogicName()).send();
            if (adapter == null) {
                return;
            }
            List<Track> listData = adapter.getListData();
            if (listData == null) {
                return;
            }
            // The button's own text holds the state: if it reads the select-all text, isCancel is
            // false, so every track is checked and the label switches to the cancel text; the next
            // tap reverses both.
            String selectAllText = selectAllButton.getText().toString();
            boolean isCancel = selectAllText.equals("取消全选");
            for (Track track : adapter.getListData()) {
                track.setChecked(!isCancel);
            }
            selectAllButton.setText(isCancel ? "全选" : "取消全选");
            adapter.notifyDataSetChanged();
            // Refreshes the delete count, and shows the empty state if the adapter turns out to be
            // empty.
            updateDeleteState();
        } else if (id == R.id.history_bottom_select_delete) {
            new TraceBuilder()
                    .click(37414)
                    .addParam("currPage", getPageLogicName())
                    .send();
            if (adapter == null) {
                return;
            }
            List<Track> listData = adapter.getListData();
            if (listData == null) {
                return;
            }
            List<Track> removedTracks = new ArrayList<>();
            // An iterator is used so checked tracks can be removed from the adapter's own list
            // during the loop without a ConcurrentModificationException; the same tracks are then
            // passed to deleteTracks.
            Iterator<Track> iterator = adapter.getListData().iterator();
            while (iterator.hasNext()) {
                Track track = iterator.next();
                if (track.isChecked()) {
                    removedTracks.add(track);
                    iterator.remove();
                }
            }
            deleteTracks(removedTracks);
        } else if (id == R.id.main_tv_privacy_policy) {
            // Both policy links open their page inside a NativeHybridFragment.
            startFragment(NativeHybridFragment.newInstance("https://passport.example/page/privacy_policy"));
        } else if (id == R.id.main_tv_user_service_agreement) {
            startFragment(NativeHybridFragment.newInstance("https://passport.example/page/register_rule"));
        }
    }

    /**
     * Null or empty input does nothing. Otherwise the tracks leave PlaybackTracker's history, the
     * delete label and empty state are refreshed, rows are redrawn, and the edit label is blanked
     * once the tracker history is empty.
     */
    private void deleteTracks(List<Track> tracksToBeRemoved) {
        if (tracksToBeRemoved == null || tracksToBeRemoved.size() == 0) {
            return;
        }
        PlaybackTracker.getInstance().removeFromHistory(tracksToBeRemoved);
        updateDeleteState();
        adapter.notifyDataSetChanged();

        List<Track> tracks = PlaybackTracker.getInstance().getHistoryTracks();
        if (tracks == null || tracks.size() == 0) {
            ((TextView) getTitleBar().getActionView("batchDelete")).setText("");
        }
    }

    /**
     * Sets the delete label from the checked count, and when the adapter holds no rows reports
     * NO_CONTENT and shows the empty view with its top line.
     */
    private void updateDeleteState() {
        if (adapter.getCheckedCount() > 0) {
            deleteButton.setText("删除(" + adapter.getCheckedCount() + ")");
        } else {
            deleteButton.setText("删除");
        }
        if (adapter.getCount() == 0) {
            onPageLoadingCompleted(PageLoadState.NO_CONTENT);
            showEmptyView(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the login listener added in initUi and sends the page-exit trace.
        LoginManager.getInstance().removeLoginListener(this);
        new TraceBuilder().pageExit(37404, getPageLogicName()).send();
    }

    @Override
    public void onLoginSuccess(LoginInfoModelNew loginInfoModelNew) {
        // LoginManager calls this when the login info is cleared (and onLoginFailed when it arrives).
        headerWrap.setVisibility(View.VISIBLE);
        // Shows the header and reloads from page 1 through onRefresh, which also resets scroll and
        // the select-all label.
        onRefresh();
    }

    @Override
    public void onLoginFailed(LoginInfoModelNew loginInfoModelNew) {
        // Hides the header and reloads from page 1 through onRefresh.
        headerWrap.setVisibility(View.GONE);
        onRefresh();
    }
}
