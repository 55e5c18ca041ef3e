/*
 * Shows one album's tracks as a paged, pull-to-refresh list of 20-item pages and lets the user
 * sort, jump to a page and play. loadData fetches the page held in currentPage, and
 * onTrackListLoaded either replaces the list or adds the page before or after the loaded pages,
 * tracked by firstLoadedPage and lastLoadedPage. The same pages go into both the adapter and
 * trackList, because row clicks and playback index trackList by list position. Player events, a
 * 1.5-second repeating refresh and lifecycle callbacks keep the play button and the playing row in
 * step with the player. Listeners added in onResume are removed in onPause.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.album;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.album.AlbumTrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.album.BaseTrackAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.album.PagerSelectorAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.LoginCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AppJumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DrawableUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.SlideView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, item-click, popup-dismiss, login and refresh/load-more listener, so each
 * of those callbacks below is driven by the views wired in initUi.
 */
public class AlbumTrackListFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener
        , PopupWindow.OnDismissListener, LoginCallback, IRefreshLoadMoreListener {

    private ImageView sortIcon;//排序icon
    private RefreshLoadMoreListView listView;//列表
    private AlbumTrackAdapter trackAdapter;//主adapter
    private PagerSelectorAdapter pagerAdapter;
    private PopupWindow pagerPopup;
    private View pagerSelectorView;
    private GridView pagerGrid;
    private TextView pageSelectedText;//页选择
    private View anchorView;//定位锚点
    private View footerView;
    private View footerContentView;
    /**
     * Page number that loadData requests next; after a load that leaves more pages,
     * onTrackListLoaded moves it one past the page just loaded.
     */
    private int currentPage = 1;
    /**
     * Zero-based counterpart of currentPage, set only when a page is picked in the selector.
     */
    private int pageIndex = 0;
    /**
     * Page that the scroll listener and the selector treat as current; it is used to highlight the
     * selector grid.
     */
    private int selectedPage = 1;//选择的页码
    /**
     * Total page and item counts copied from the latest response; totalCount drives the selector's
     * page list and the episode count label.
     */
    private int totalPage;
    private int totalCount;
    private boolean isAscending = true;// 是否是正序
    /**
     * True while a pull-to-refresh load is in flight; onTrackListLoaded clears it after prepending
     * the result.
     */
    private boolean isRefreshing = false;
    /**
     * Whether the list already started at page 1 when the refresh began, in which case the
     * refreshed page is not prepended again.
     */
    private boolean isTopPage = true;
    /**
     * First and last page numbers now held in the list; pull-to-refresh loads the page before the
     * first, and load-more loads the page after the last.
     */
    private int firstLoadedPage = 1;
    private int lastLoadedPage = 1;
    private Album album = new Album();

    private TextView playControlText; //播放控制
    public CommonTrackList trackList;//主列表
    private Track playingTrack;//当前播放中的track
    private Track lastTrack; //上次播放记录

    private View contentContainer;
    private View loadingView2;

    private int businessType;

    /**
     * Read by updatePlayingState as the condition for anchoring the list on playingTrack.
     */
    private boolean pendingTrackRefresh;//待处理RefreshList

    /**
     * Stays true until the first response is handled, so the first result replaces the list and
     * scrolls to the last played track.
     */
    private boolean isInitialLoad = true; // 初始加载标志
    /**
     * Set by findLastPlayedTrack and consumed once by loadData, which then resets it to -1.
     */
    private int firstPageToLoad = -1; // 需要跳转到的起始页，-1表示不跳转，使用默认第一页
    private static final int PAGE_SIZE = 20; // 分页大小


    /**
     * Passes false, a vertical slide type and null to the base fragment; the page builds its own
     * views in initUi.
     */
    public AlbumTrackListFragment() {
        super(false, SlideView.TYPE_LINEARLAYOUT_VERTICAL, null);
    }

    /**
     * Runs once when the view is built: it resolves the album, restores the sort order, finds the
     * page to open on, wires every view and starts listening for login events.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {

        readArguments();

        // readArguments may replace the default Album with whatever the arguments hold, including
        // null when the key is absent.
        if (album == null) {
            removeFromMainActivity();
            return;
        }

        // The sort direction is stored per album id and must be read before findLastPlayedTrack(), because
        // its start-page calculation depends on the direction.
        isAscending = SharedPreferencesUtil.getInstance(mContext).getBoolean("key_is_asc" + album.getId(), isAscending);
        findLastPlayedTrack();
        contentContainer = findViewById(R.id.content_container);

        listView = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        listView.setFooterTextViewColor(getResourcesSafe().getColor(R.color.framework_color_999999));
        // The footer is attached once here but kept hidden until onTrackListLoaded finds there are
        // no further pages.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);
        footerContentView = footerView.findViewById(R.id.wrap_content_layout);
        listView.getRefreshableView().addFooterView(footerView);
        footerContentView.setVisibility(View.GONE);

        playControlText = (TextView) findViewById(R.id.framework_tv_play_control);
        playControlText.setOnClickListener(AlbumTrackListFragment.this);

        View viewXmJump = findViewById(R.id.framework_layout_jump_to_xmly);
        viewXmJump.setOnClickListener(AlbumTrackListFragment.this);
        // The jump-to-app entry is shown, and its exposure reported, only when the SDK config asks
        // for it; otherwise it keeps the layout's default visibility.
        if (XmUISdk.getConfigModel() != null && XmUISdk.getConfigModel().toastInAlbumDetailPage) {
            viewXmJump.setVisibility(View.VISIBLE);
            new TraceBuilder().setMetaId(37426).setEventName("slipPage")
                    .put("exploreType", "1")
                    .put("currPage", "album").put("currAlbumId", album.getId() + "")
                    .put("currAlbumName", album.getAlbumTitle())
                    .put("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album))
                    .send();
        }

        findViewById(R.id.framework_sort_ll).setOnClickListener(AlbumTrackListFragment.this);
        sortIcon = (ImageView) findViewById(R.id.framework_sort_iv);
        anchorView = findViewById(R.id.framework_layout_play_control);

        pageSelectedText = (TextView) findViewById(R.id.framework_tv_page_selected_value);
        pageSelectedText.setOnClickListener(AlbumTrackListFragment.this);
        // Called after sortIcon is found because updateSortIcon dereferences it; canUpdateUi must
        // also already hold for the icon to change.
        updateSortIcon();

        // The adapter gets the inner ListView so it can update single rows in place, which
        // updatePlayingItem relies on.
        trackAdapter = new AlbumTrackAdapter(mActivity);
        trackAdapter.setListView(listView.getRefreshableView());
        trackAdapter.setCallback(adapterCallback);
        listView.setAdapter(trackAdapter);
        // Only pull-from-start is enabled; loading the following pages comes through onMore from
        // the load-more listener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshLoadMoreListener(this);
        listView.setPaddingForStatusBar(false);
        // Works out which page the last visible row belongs to, so the page selector opens on the
        // page the user has scrolled to.
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Passes true to the activity callback once the first visible row index reaches
                // 20, and only while this page is visible to the user.
                if (getActivityCallback() != null && getUserVisibleHint()) {
                    getActivityCallback().setLoading(firstVisibleItem >= 20);
                }
                // Index of the last visible data row, with header rows removed; for example, with
                // first visible row 25, 10 visible rows and 1 header, this is 25+10-1-1 = 33.
                int lastData = firstVisibleItem + visibleItemCount - 1 - (listView.getRefreshableView()).getHeaderViewsCount();
                int page = lastData / PAGE_SIZE;
                // Continuing the example, 33 / 20 = 1 and 33 % 20 = 13, so with firstLoadedPage 3
                // the page becomes 4, capped at totalPage. When the remainder is zero the selected
                // page is left as it was.
                if (lastData % PAGE_SIZE > 0) {
                    page += firstLoadedPage;
                    if (page > totalPage) {
                        page = totalPage;
                    }
                    // A page is only accepted if it has actually been loaded, so selectedPage
                    // never points past lastLoadedPage.
                    if (selectedPage != page && page <= lastLoadedPage) {
                        selectedPage = page;
                    }
                }
            }
        });
        // The matching removal is in onDestroyView.
        LoginManager.peekInstance().addLoginListener(this);
    }

    /**
     * Chooses the page to open on from play history: the first history track of this album with a
     * positive order number sets lastTrack and playingTrack and, for most such tracks,
     * firstPageToLoad.
     */
    private void findLastPlayedTrack() {
        List<Track> list = PlaybackTracker.getInstance().getHistoryTracks();
        // Returns with no start page when history is empty, so loadData falls back to page 1.
        if (list.size() == 0 || album == null) {
            return;
        }
        for (Track track : list) {
            if (track == null || track.getAlbum() == null ||
                    track.getAlbum().getAlbumId() != album.getId() || track.getOrderNum() <= 0) {
                continue;
            }
            lastTrack = track;
            playingTrack = track;
            // Ascending example: order number 45 gives (45 - 1) / 20 + 1 = 3, the page holding
            // items 41 to 60.
            if (isAscending) {
                // 升序：直接计算所在页
                firstPageToLoad = (track.getOrderNum() - 1) / PAGE_SIZE + 1;
                Logger.e("sjc", track.getTrackTitle() + "   mFirstPage asc = " + firstPageToLoad);
                break;
            }
            // Descending pages count from the end of the album. With 100 tracks, order number 45
            // gives 55, so page 55 / 20 + 1 = 3.
            int i = album.getTotalTrackCount() - track.getOrderNum();
            // When the difference is zero or less, no page is chosen and the loop moves on.
            // lastTrack and playingTrack keep this track unless a later history entry of the album
            // replaces them.
            if (i > 0) {
                firstPageToLoad = i / PAGE_SIZE + 1;
                Logger.e("sjc", track.getTrackTitle() + "   mFirstPage desc = " + firstPageToLoad);
                break;
            }
        }
    }

    @Override
    protected String getPageLogicName() {
        return "albumNewList";
    }

    /**
     * The album parcelable replaces the default Album whenever arguments exist; the business type
     * is stamped on every loaded track by applyTrackFlags.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            album = bundle.getParcelable("sdk_key_bundle_album");
            businessType = bundle.getInt("sdk_key_bundle_album_business_type");
        }
    }

    /**
     * Requests currentPage with the album id and sort direction, then hands a non-empty result to
     * onTrackListLoaded. It is reached from the first load, page picks, sort changes, refresh,
     * load-more and failed logins.
     */
    @Override
    protected void loadData() {
        // The start page from play history is used only for the first request; resetting it keeps
        // later loads on the page the caller set.
        if (firstPageToLoad > 0) {
            currentPage = firstPageToLoad;
            firstPageToLoad = -1;
        }
        // Shows the loading state right away; onPageLoadingCompleted also toggles the content
        // container.
        onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
        Map<String, String> varParams = new HashMap<>();
        varParams.put("album_id", String.valueOf(album.getId()));
        // The server flag is the inverse of isAscending, so true asks for descending order.
        varParams.put("desc", String.valueOf(!isAscending));
        XimalayaApi.getTrackList(currentPage, PAGE_SIZE, varParams, new IDataCallBack<ResponseData<TrackList>>() {
            @Override
            public void onSuccess(ResponseData<TrackList> responseData) {
                if (!canUpdateUi() || responseData == null) {
                    return;
                }
                // Response code 14 is handled as "nothing to show": the list stops refreshing and
                // the no-content state appears. The warning toast appears only when the request
                // was not for page 1.
                if (responseData.getCode() == 14) {
                    if (currentPage != 1) {
                        ToastUtil.showWarn("该专辑暂时无法收听，先收听其他精彩内容吧");
                    }
                    listView.onRefreshComplete(false);
                    onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                    return;
                }
                TrackList trackList = responseData.getData();
                // An empty page keeps the OK state if rows are already listed (for example,
                // load-more past the end), and shows no-content only when the adapter list exists
                // and is empty.
                if (trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0) {
                    if (trackAdapter == null || trackAdapter.getListData() == null || trackAdapter.getListData().size() != 0) {
                        listView.onRefreshComplete(false);
                        onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
                    } else {
                        listView.onRefreshComplete(false);
                        onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                    }
                } else {
                    onTrackListLoaded(trackList);
                    updatePlayingState();
                }
                // Cleared after onTrackListLoaded has run, so that method still sees the first
                // load as initial, including its scroll to lastTrack.
                isInitialLoad = false;
                // A current player track from this album takes priority over the history track
                // found at start-up for the play button's label.
                Track mLastTrack = PlayerControl2.getCurrentTrack(mContext);
                if (mLastTrack != null && mLastTrack.getAlbum() != null && mLastTrack.getAlbum().getAlbumId() == album.getId()) {
                    playingTrack = mLastTrack;
                }
                updatePlayControlButton();
            }

            @Override
            public void onError(int i, String s) {
                if (canUpdateUi()) {
                    onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
                }
            }
        });

    }

    /**
     * 显示页数选择框
     */
    public void showPagerPopup(View clickedView) {
        // Without a clicked view, the popup is positioned under the play-control bar.
        if (clickedView == null) {
            clickedView = anchorView;
        }
        // The popup, its grid and adapter are built once and reused. Later sort changes rebuild
        // only the page list through refreshPagerList.
        if (pagerPopup == null && album != null) {
            pagerSelectorView = LayoutInflater.from(mContext).inflate(R.layout.framework_layout_album_pager_selector, listView, false);
            pagerGrid = (GridView) pagerSelectorView.findViewById(R.id.framework_album_pager);
            pagerAdapter = new PagerSelectorAdapter(mContext,
                    PagerSelectorAdapter.buildPages(PAGE_SIZE, totalCount, isAscending != album.isRecordDesc()));
            pagerGrid.setAdapter(pagerAdapter);
            // Math.max keeps the highlighted page from going below 0.
            pagerAdapter.setSelectedPage(Math.max(selectedPage, 0));

            pagerSelectorView.findViewById(R.id.framework_space1).setOnClickListener(this);
            pagerSelectorView.findViewById(R.id.framework_space).setOnClickListener(this);
            pagerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Makes onTrackListLoaded replace the whole list with the chosen page instead
                    // of adding it to the pages already loaded.
                    AlbumTrackListFragment.this.userSelectedPage = true;
                    PagerSelectorAdapter.PageItem pageItem = (PagerSelectorAdapter.PageItem) pagerAdapter.getItem(position);
                    currentPage = pageItem.getPage();
                    selectedPage = currentPage;
                    pageIndex = currentPage - 1;
                    pagerAdapter.setSelectedPage(currentPage);

                    if (trackAdapter != null) {
                        // Rows are cleared before the request so old pages do not remain on screen
                        // while the chosen page loads.
                        trackAdapter.clear();
                    }
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    // loadData reads currentPage, which was just set to the chosen page.
                    loadData();
                    pagerPopup.dismiss();
                    new TraceBuilder().click(37433).put("item", pageItem.label)
                            .put("currPage", "album").put("currAlbumId", "xx")
                            .put("currAlbumName", "xx")
                            .put("albumType", "xx").send();
                }
            });

            pagerPopup = new PopupWindow(mContext);
            pagerPopup.setContentView(pagerSelectorView);
            pagerPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pagerPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            pagerPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
            pagerPopup.setOutsideTouchable(true);
            pagerPopup.setOnDismissListener(this);
            pagerPopup.setFocusable(true);
            pagerPopup.update();
        }
        if (pagerPopup != null) {
            int[] location = new int[2];
            clickedView.getLocationInWindow(location);
            // The popup fills the screen from just below the clicked view to the bottom, plus 40
            // pixels.
            pagerPopup.setHeight(DisplayUtil.getScreenLongSide(mContext) - location[1] - clickedView.getMeasuredHeight() + 40);
            if (pagerAdapter != null) {
                if (selectedPage > 0) {
                    pagerAdapter.setSelectedPage(selectedPage);
                } else {
                    pagerAdapter.setSelectedPage(0);
                }
                // The rest of this block finds which page holds the track now playing in this
                // album, so the selector can mark it; tracks of other albums count as no track.
                Track playTrack = PlayerControl2.getCurrentTrack(mContext);
                //判断播放的是不是此专辑中的item
                if (playTrack == null || playTrack.getAlbum() == null || playTrack.getAlbum().getAlbumId() != album.getId()) {
                    playTrack = null;
                }
                // Stays -1 when the track has no usable order number and cannot be matched by data
                // id among the loaded rows.
                int orderNum = -1;
                if (playTrack != null) {
                    if (playTrack.getOrderNum() > 0) {
                        orderNum = playTrack.getOrderNum();
                    }
                    else if (playTrack.getDataId() > 0) {
                        // Falls back to a loaded row with the same data id, borrowing that row's
                        // order number.
                        List<Track> tracks = trackAdapter == null ? null : trackAdapter.getListData();
                        if (!CommonUtils.isEmpty(tracks)) {
                            for (int i = 0; i < tracks.size(); i++) {
                                Track track = tracks.get(i);
                                if (track != null && track.getDataId() == playTrack.getDataId() && track.getOrderNum() > 0) {
                                    orderNum = track.getOrderNum();
                                    break;
                                }
                            }
                        }
                    }
                }
                // The page is worked out from the order number, total count and direction, and
                // handed to the adapter; -1 clears the mark.
                if (orderNum > 0) {
                    int pageNumber = PagerSelectorAdapter.calcPageNumber(PAGE_SIZE, totalCount, album.isRecordDesc() != isAscending, orderNum);
                    pagerAdapter.setPageSize(pageNumber);
                }
                else {
                    pagerAdapter.setPageSize(-1);
                }
            }
            // Clicking again while the popup is open closes it, so the same control opens and
            // closes the selector.
            if (pagerPopup.isShowing()) {
                pagerPopup.dismiss();
            } else {
                // Shown against the window's decor view, placed 5dp below the clicked view's
                // bottom edge.
                showPopupSafely(pagerPopup, getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + DisplayUtil.dp2px(mContext, 5.0f) + clickedView.getMeasuredHeight());
                updateSortIcon();
            }
            updatePagerArrow();
        }
    }

    /**
     * showAtLocation can throw when the window token is gone or parts of the view tree are null;
     * those two cases are dropped silently, and any other throwable is printed and the popup stays
     * hidden.
     */
    private void showPopupSafely(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        try {
            popupWindow.showAtLocation(parent, gravity, x, y);
        } catch (WindowManager.BadTokenException ignored) {
        } catch (NullPointerException ignored) {
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrow icon and control state follow the popup: while it is open the play and sort controls
     * are dimmed to half opacity and disabled.
     */
    private void updatePagerArrow() {
        if (pagerPopup != null) {
            if (pagerPopup.isShowing()) {
                pageSelectedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.framework_pop_up, 0);
                playControlText.setAlpha(0.5f);
                playControlText.setEnabled(false);
                sortIcon.setAlpha(0.5f);
                sortIcon.setEnabled(false);
            } else {
                pageSelectedText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.framework_pop_down, 0);
                playControlText.setAlpha(1.0f);
                playControlText.setEnabled(true);
                sortIcon.setAlpha(1.0f);
                sortIcon.setEnabled(true);
            }
        }
    }

    /**
     * Set by a pick in the page grid; onTrackListLoaded uses it once to replace the list, then
     * clears it.
     */
    protected boolean userSelectedPage = false;

    /**
     * Shows the total episode count, for example "共45集" for 45 tracks, and hides the label when
     * the count is 0 or no album is set.
     */
    private void updatePageSelectedText() {

        String numberStr = totalCount + "";
        if (album != null && totalCount > 0) {
            String text = String.format("共%s集", numberStr);
            pageSelectedText.setText(text);
            pageSelectedText.setVisibility(View.VISIBLE);
        } else {
            pageSelectedText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新排序icon
     */
    private void updateSortIcon() {
        // Returns before sortIcon is touched when the UI can no longer be updated.
        if (!canUpdateUi()) {
            return;
        }
        // The icon depends on both flags: for example, an album recorded in descending order
        // viewed with isAscending true shows the descending icon.
        if (album.isRecordDesc() == isAscending) {
            sortIcon.setImageResource(R.drawable.framework_album_sort_desc);
        } else {
            sortIcon.setImageResource(R.drawable.framework_album_sort_asc);
        }
    }

    /**
     * Anchors the list on playingTrack only when this album is not the one playing and a pending
     * refresh was flagged.
     */
    private void updatePlayingState() {
        if (album != null && !album.isOfflineHidden()) {
            if (!PlayerControl2.isPlayingAlbum(mContext, album.getId())) {
                if (pendingTrackRefresh && playingTrack != null && trackAdapter != null) {
                    trackAdapter.setAnchor(true, playingTrack.getDataId());
                    trackAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 设置页面数据
     */
    private void onTrackListLoaded(TrackList result) {
        // Handles one non-empty page. It either replaces the list, prepends the page for a
        // pull-to-refresh, or appends it for load-more, then updates the loaded-page range, the
        // footer and currentPage.
        onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
        applyTrackFlags(result.getTracks());
        totalPage = result.getTotalPage();//总页数
        selectedPage = result.getCurrentPage();//当前页
        currentPage = result.getCurrentPage();
        totalCount = result.getTotalCount();//总条目数
        // The list is replaced on the first load, after a page pick, or when page 1 arrives
        // outside a pull-to-refresh, as after a sort change.
        boolean showFirstPage = isInitialLoad
                || userSelectedPage
                || (selectedPage == 1 && !isRefreshing);

        // Replacing resets the loaded range to the single page just received and scrolls to the
        // top.
        if (showFirstPage) {
            userSelectedPage = false;
            if(album!=null) {
                trackList = result;
            }
            if (trackAdapter != null) {
                trackAdapter.clear();
                trackAdapter.addListData(result.getTracks());
            }
            firstLoadedPage = currentPage;
            lastLoadedPage = firstLoadedPage;
            if (listView != null) {
                listView.getRefreshableView().setSelection(0);
            }
        } else if(isRefreshing){
            isRefreshing = false;
            if (!isTopPage) {
                if (trackList != null) {
                    mergeTrackList(0, result);
                } else {
                    trackList = result;
                }
                if (trackAdapter != null) {
                    trackAdapter.addListData(0, result.getTracks());
                }
            }
            // The loaded range now starts at the page just prepended, so the next refresh asks for
            // the page before it.
            firstLoadedPage = currentPage;
        }else {
            if (trackList != null) {
                mergeTrackList(-1, result);
            } else {
                trackList = result;
            }
            if (trackAdapter != null) {
                trackAdapter.addListData(result.getTracks());
            }
            lastLoadedPage = currentPage;
        }
        // Only the first load jumps to the last played track, and only if that track is among the
        // received rows.
        if (isInitialLoad){
            scrollToTrack(lastTrack, true);
        }
        updatePlayControlButton();
        updatePageSelectedText();
        // While pages remain, currentPage moves one past the page just handled. For example,
        // opening on page 3 of 5 leaves currentPage at 4.
        if (result.getTotalPage() > currentPage) {

            if (footerContentView != null) {
                footerContentView.setVisibility(View.GONE);
            }
            listView.onRefreshComplete(true);
            currentPage++;
        } else {
            // On the last page, only a single-page album ends the refresh state here; the
            // load-more footer is then turned off and the powered-by footer shown.
            if (currentPage == 1) {
                listView.onRefreshComplete(true);
            }
            listView.setHasMoreNoFooterView(false);
            listView.setFootViewText("");
            if (footerContentView != null) {
                footerContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks each track in place with whether AdManager requires an ad before playback, and with
     * this page's business type.
     */
    private void applyTrackFlags(List<Track> tracks) {

        for (int i = 0; i < tracks.size(); i++) {
            // The ad decision is made per track, together with the album.
            final boolean isNeedWatchAd = AdManager.getInstance(mContext).shouldShowUrgeAd(tracks.get(i), album);//计算这个节目是否需要看视频以进行播放
            tracks.get(i).setNeedWatchAd(isNeedWatchAd);
            tracks.get(i).setBusinessType(businessType);
        }
    }

    /**
     * Joins a newly loaded page into trackList. A from value of 0 or more prepends and a negative
     * one appends, while params and totals are taken from the new page.
     */
    private void mergeTrackList(int from, TrackList result) {

        if (trackList == null) {
            return;
        }

        // Params, total count and total page always come from the latest response, whichever end
        // the tracks go to.
        trackList.setParams(result.getParams());
        trackList.setTotalCount(result.getTotalCount());
        trackList.setTotalPage(result.getTotalPage());
        if (trackList.getTracks() != null) {
            if (from >= 0) {
                trackList.getTracks().addAll(0, result.getTracks());//添加到前部
            } else {
                trackList.getTracks().addAll(result.getTracks());//添加到后部
            }
        } else {
            trackList.setTracks(result.getTracks());
        }

    }

    /**
     * 设置布局
     */
    @Override
    public int getContainerLayoutId() {

        return R.layout.framework_fra_album_track_list;
    }


    /**
     * Rebuilds the selector pages after the sort direction changes, because the labels depend on
     * the direction. Nothing happens if the popup was never opened.
     */
    private void refreshPagerList() {

        if (pagerAdapter == null || album == null) {
            return;
        }
        List<PagerSelectorAdapter.PageItem> pageList = PagerSelectorAdapter.buildPages(PAGE_SIZE, totalCount, isAscending != album.isRecordDesc());
        pagerAdapter.setListData(pageList);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks on the same view are dropped before any branch runs.
        if (!ClickFilter.getInstance().checkRepeatClick(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.framework_tv_play_control) {
            togglePlayControl();
            new TraceBuilder().click(37429).put("currPage", "album").put("currAlbumId", album.getId() + "")
                    .put("currAlbumName", album.getAlbumTitle())
                    .put("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album)).send();
        } else if (id == R.id.framework_space || id == R.id.framework_space1) {
            if (pagerPopup != null) {
                pagerPopup.dismiss();
            }
        } else if (id == R.id.framework_sort_ll) {
            // The new direction is saved per album id, so initUi restores it next time this album
            // opens.
            isAscending = !isAscending;
            SharedPreferencesUtil.getInstance(mContext).saveBoolean("key_is_asc" + album.getId(), isAscending);
            // Resetting to page 1 means onTrackListLoaded replaces the list with the first page of
            // the new order.
            currentPage = 1;
            selectedPage = 1;
            refreshPagerList();
            loadData();
            updateSortIcon();
            new TraceBuilder().click(37427).put("item", isAscending ? "正序" : "倒序")
                    .put("currPage", "album").put("currAlbumId", album.getId() + "")
                    .put("currAlbumName", album.getAlbumTitle())
                    .put("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album)).send();
        } else if (id == R.id.framework_tv_page_selected_value) {
            showPagerPopup(anchorView);
            new TraceBuilder().click(37428).put("currPage", "album").put("currAlbumId", album.getId() + "")
                    .put("currAlbumName", album.getAlbumTitle())
                    .put("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album)).send();
        }  else if (id == R.id.framework_layout_jump_to_xmly) {
            AppJumpUtil.openXimalaya(this);
            new TraceBuilder().click(37425).put("currPage", "album").put("currAlbumId", album.getId() + "")
                    .put("currAlbumName", album.getAlbumTitle()).
                    put("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album)).send();
        }

    }

    /**
     * Registered with the activity callback in onResume and removed in onPause; it jumps the list
     * back to its first row.
     */
    private ViewController.ViewCallback scrollToTopListener = new ViewController.ViewCallback() {

        @Override
        public void onViewClick(View view) {
            if(listView != null && listView.getRefreshableView() != null) {
                listView.getRefreshableView().setSelection(0);
            }
            new TraceBuilder().click(37431).put("currPage", "album").put("currAlbumId", album.getId() + "")
                    .put("currAlbumName", album.getAlbumTitle())
                    .put("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album)).send();
        }
    };

    /**
     * Moves the list to the given track if it is among the adapter's rows, adding the header count
     * so the adapter index lines up with the ListView position.
     */
    private void scrollToTrack(Track lastTrack, boolean b) {

        if (lastTrack == null || listView == null || trackAdapter == null || !trackAdapter.containItem(lastTrack)) {
            return;
        }
        final ListView lv = listView.getRefreshableView();
        final int position = trackAdapter.indexOf(lastTrack);
        lv.setSelection(position + lv.getHeaderViewsCount());
    }

    /**
     * 更新播放控制按钮状态
     */
    private void updatePlayControlButton() {

        // The button is left untouched before the views exist or when the album id is 0.
        if (playControlText == null || album.getId() == 0) {
            return;
        }
        // Icon and text follow the player: pause icon while this album plays. The label is "播放全部"
        // until a track of this album is known, then switches between pause and resume wording.
        boolean isPlaying = PlayerControl2.isPlayingAlbum(mContext, album.getId());
        Drawable drawable = DrawableUtil.getDrawable(mContext, R.drawable.host_album_ic_play_control);
        if (isPlaying) {
            drawable = DrawableUtil.getDrawable(mContext, R.drawable.host_album_ic_play_control_pause);
        }
        playControlText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (playingTrack != null) {
            playControlText.setText(isPlaying ? "暂停播放" : "继续播放");
        } else {
            playControlText.setText("播放全部");
        }

        // Removing before posting keeps a single 1.5-second refresh chain pending however often
        // this method is called.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.postDelayed(refreshRunnable, 1500);
    }


    /**
     * 定时刷新状态
     */
    Handler refreshHandler = new Handler(Looper.myLooper());
    /**
     * Reposts itself every 1500 ms after it runs, and keeps going until onDestroyView removes it.
     */
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            updatePlayingItem();
            refreshHandler.postDelayed(this, 1500);
        }
    };

    /**
     * Redraws only the row of the player's current track, and only when that track is among the
     * loaded rows.
     */
    private void updatePlayingItem() {
        Track curTrack = PlayerControl2.getCurrentTrack(mContext);
        if (curTrack == null || listView == null || trackAdapter == null || !trackAdapter.containItem(curTrack)) {
            return;
        }
        ListView lv = listView.getRefreshableView();
        trackAdapter.updateSingleItem(lv, curTrack);
    }

    /**
     * 播放控制
     */
    private void togglePlayControl() {
        // With a known track, playback is toggled if this album is already in the player.
        // Otherwise the loaded list starts from that track's position, and nothing plays if it is
        // not among the loaded tracks.
        if (playingTrack != null) {
            if (PlayerControl2.isCurrentAlbum(getActivity(), album.getId())) {
                PlayerControl2.togglePlayback(mContext);
            } else {
                if (trackList != null) {
                    int pos = trackList.getTracks().indexOf(playingTrack);
                    if (pos >= 0) {
                        PlayerControl2.playCommonTrackList(mContext, trackList, pos, false, null);
                    }
                }
            }
        } else {
            // With no known track, the loaded list starts from its first track, which becomes
            // playingTrack.
            if (trackList != null && trackList.getTracks() != null && trackList.getTracks().size() > 0) {
                playingTrack = (Track) trackList.getTracks().get(0);
                PlayerControl2.playCommonTrackList(mContext, trackList, 0, false, null);
            }
        }
        updatePlayControlButton();
    }

    /**
     * Redraws all rows after a player change. Passing true also recomputes each loaded track's ad
     * and business-type flags.
     */
    private void refreshTrackList(boolean clearCache) {
        if (album != null && album.isOfflineHidden()) {
            return;
        }
        if (trackAdapter != null) {
            if (clearCache) {
                applyTrackFlags(trackAdapter.getListData());
            }
            // Drops any anchor set by updatePlayingState before the rows are redrawn.
            trackAdapter.setAnchor(false, 0);
            trackAdapter.notifyDataSetChanged();
        }
        updatePlayControlButton();
    }

    /**
     * 条目点击：播放对应的声音
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops repeat clicks and clicks that arrive before the list or album exist.
        if (ClickFilter.getInstance() == null || !ClickFilter.getInstance().checkRepeatClick(view)) {
            return;
        }
        if (listView == null || listView.getRefreshableView() == null || album == null) {
            return;
        }
        // ListView positions count header rows, so they are removed before indexing trackList,
        // which gets each page at the same end as the adapter in onTrackListLoaded.
        position -= listView.getRefreshableView().getHeaderViewsCount();
        if (position < 0 || trackList == null || trackList.getTracks() == null || position >= trackList.getTracks().size()){
            return;
        }
        Track track = (Track) trackList.getTracks().get(position);
        if (track == null) {
            return;
        }

        // The whole loaded list is handed to the player with the clicked index, so playback can
        // continue into neighbouring tracks.
        PlayerControl2.playCommonTrackList(getActivity(), trackList, position, true, view);
        new TraceBuilder().click(37430).put("trackId", track.getDataId() + "")
                .put("currPage", "album").put("currAlbumId", album.getId() + "")
                .put("currAlbumName", album.getAlbumTitle())
                .put("albumType", AlbumPurchaseHelper.getAlbumTypeLabel(album)).send();
    }

    /**
     * An empty callback implementation handed to the adapter in initUi.
     */
    private BaseTrackAdapter.ActionCallback adapterCallback = new BaseTrackAdapter.ActionCallback() {
    };

    /**
     * Runs however the popup closes, restoring the arrow, the sort icon and the enabled play and
     * sort controls.
     */
    @Override
    public void onDismiss() {

        if (!canUpdateUi()) {
            return;
        }
        updateSortIcon();
        updatePagerArrow();
    }

    /**
     * 刷新 加载更多
     */
    @Override
    public void onRefresh() {
        // Example: with pages 3 to 5 loaded, the refresh requests page 2 and isTopPage is false.
        // With page 1 already first, page 1 is requested again and nothing is prepended.
        isRefreshing = true;
        isTopPage = firstLoadedPage <= 1;
        currentPage = firstLoadedPage > 1 ? firstLoadedPage - 1 : firstLoadedPage;
        loadData();
    }

    @Override
    public void onMore() {
        // Always asks for the page after the last one loaded, independent of the value currentPage
        // holds.
        currentPage = lastLoadedPage + 1;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the first load has finished, the player's current track is read again 200 ms after
        // resuming. If it belongs to this album, the rows and their flags are refreshed.
        if (!isInitialLoad) {
            postDelayed(() -> {
                Track mLastTrack = PlayerControl2.getCurrentTrack(mContext);
                if (mLastTrack != null && mLastTrack.getAlbum() != null && mLastTrack.getAlbum().getAlbumId() == album.getId()) {
                    playingTrack = mLastTrack;
                    refreshTrackList(true);
                }
            }, 200);
        }
        if (getActivityCallback() != null) {
            getActivityCallback().setViewCallback(scrollToTopListener);
        }
        // Listeners are attached here and detached in onPause, so player events only reach this
        // page while it is resumed.
        trackAdapter.setPlayStatusListener(playerStatusListener);
        trackAdapter.notifyDataSetChanged();
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(playerStatusListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(playerStatusListener);
        trackAdapter.setPlayStatusListener(null);
        if (getActivityCallback() != null) {
            getActivityCallback().removeViewCallback(scrollToTopListener);
        }
    }

    /**
     * Reacts to player events by redrawing rows and the play button; each handled event first
     * checks that the UI can still be updated.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            if (!canUpdateUi()) {
                return;
            }
            refreshTrackList(false);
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

        // A pause changes both the playing row and the button label.
        @Override
        public void onPlayPause() {
            if (!canUpdateUi()) {
                return;
            }
            refreshTrackList(false);
            updatePlayControlButton();

        }

        // Only track items matter. A switch to a track of this album makes it playingTrack. A
        // track from another album changes nothing, while a null model or a non-Track item
        // refreshes rows and the button.
        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel playingModel) {
            if (!canUpdateUi()) {
                return;
            }

            if (playingModel != null && !"track".equals(playingModel.getKind())) {
                return;
            }
            if (album != null && playingModel instanceof Track) {
                Track music = (Track) playingModel;
                SubordinatedAlbum subjectData = music.getAlbum();
                if (subjectData != null && subjectData.getAlbumId() == album.getId()) {

                    playingTrack = music;
                    refreshTrackList(false);

                }
            } else {
                refreshTrackList(false);
                updatePlayControlButton();
            }

        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundPlayComplete() {
        }

        // Returns false for every player error without handling it.
        @Override
        public boolean onError(XmPlayerException what) {
            return false;
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

    };


    /**
     * Stops the repeating refresh and removes the login listener added in initUi.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshHandler.removeCallbacks(refreshRunnable);
        LoginManager.peekInstance().removeLoginListener(this);
    }

    /**
     * Every load state also sets the content container's visibility: hidden for no-content and
     * network errors, shown for loading and OK. Then the top margin is set to 250 and the base
     * class handles the state.
     */
    @Override
    public void onPageLoadingCompleted(BaseFragment.PageLoadState loadState) {

        if (loadState == BaseFragment.PageLoadState.NO_CONTENT || loadState == BaseFragment.PageLoadState.NET_ERROR) {
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
        }
        setTopMargin(250);
        super.onPageLoadingCompleted(loadState);
    }

    @Override
    protected View getLoadingView() {
        // The base class's loading view is created on first use and the same instance is returned
        // afterwards.
        if (loadingView2 == null) {
            loadingView2 = super.getLoadingView();
        }
        return loadingView2;
    }

    @Override
    public void onLoginSuccess(LoginInfoModelNew loginInfoModel) {

    }

    /**
     * A failed login reloads the current page, posted to the view's message queue, and only while
     * the view exists.
     */
    @Override
    public void onLoginFailed(LoginInfoModelNew loginInfoModel) {
        if (getView() != null) {
            getView().post(new Runnable() {

                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

}
