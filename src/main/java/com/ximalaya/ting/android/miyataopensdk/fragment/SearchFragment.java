/*
 * Implements the album search page. A keyword comes from the search box or a history chip, and
 * `submitSearch` stores it in `keyword` and resets `page`. `loadSearchResult` then requests 20
 * albums per page and fills the pull-to-refresh list, while `onRefresh` and `onMore` reuse the
 * same `page` and `keyword` state. Recent keywords are read from shared preferences at start and
 * drawn as clickable chips, then trimmed and written back in `onPause` if they changed. The page
 * also shows an optional banner, registers as a player listener to redraw rows on playback
 * changes, and records album exposure durations when scrolling starts or the page pauses.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.SearchAlbumAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AppJumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.KeyboardUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.miyataopensdk.view.FlowLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment2 implements View.OnClickListener,
        IRefreshLoadMoreListener, IXmPlayerStatusListener {
    private RefreshLoadMoreListView listView;
    private SearchAlbumAdapter adapter;
    private EditText searchEditText;
    /**
     * `keyword` holds the last submitted query and is the only query sent by `loadSearchResult`.
     * `moduleId` comes from the arguments and is sent as `module_id`.
     */
    private String keyword, moduleId;
    /**
     * One-based page number. `submitSearch` and `onRefresh` reset it to 1 and `onMore` increments
     * it; result callbacks compare against it to drop stale responses.
     */
    private int page = 1;
    /**
     * Newest keyword first, with no duplicates, because `submitSearch` removes a keyword before
     * inserting it at index 0. It is cut to 10 entries only in `onPause`, so it can briefly hold
     * more.
     */
    private LinkedList<String> searchHistory = new LinkedList<>();
    private View historyLayout;
    private FlowLayout historyFlowLayout;
    /**
     * `historyChanged` means the history must be written on the next pause. `searchReported`
     * limits the results-page view event to one per fragment instance.
     */
    private boolean historyChanged = false, searchReported;
    private RoundImageView adImage;

    //浏览打点相关
    private long lastScrollTime;

    /**
     * The id is passed through the arguments bundle, so it survives fragment recreation; `initUi`
     * reads it back with an empty-string default.
     */
    public static SearchFragment newInstance(String module_id) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("module_id", module_id);
        searchFragment.setArguments(args);
        return searchFragment;
    }

    @Override
    protected String getPageLogicName() {
        return "searchPage";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("内容搜索");

        // Without arguments `moduleId` stays null and is put into the request parameters as null.
        if(getArguments() != null){
            moduleId = getArguments().getString("module_id", "");
        }

        // Removed again in `onDestroyView`; play-state callbacks below only redraw the adapter.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);

        listView = (RefreshLoadMoreListView) findViewById(R.id.framework_id_stickynavlayout_innerscrollview);
        historyLayout = findViewById(R.id.search_history_layout);
        historyFlowLayout = (FlowLayout) findViewById(R.id.search_history_recycler);
        findViewById(R.id.search_delete_iv).setOnClickListener(this);
        findViewById(R.id.search_cancel_btn).setOnClickListener(this);
        searchEditText = ((EditText) findViewById(R.id.search_et));
        adapter = new SearchAlbumAdapter(mActivity, null);
        listView.setAdapter(adapter);
        // Only pull-down refresh is enabled here; the list reports refresh and load-more through
        // `onRefresh` and `onMore`.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshLoadMoreListener(this);

        showKeyboard(mContext);

        // The keyboard's search action submits and consumes the event; any other action returns
        // false so the default handling continues. The click event is sent even when
        // `submitSearch` rejected an empty keyword, and it then carries that empty text.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
                new TraceBuilder()
                        .click(37484)
                        .addParam("searchWord", keyword)
                        .addParam("currPage", "searchFloatPage")
                        .send();
                return true;
            }
            return false;
        });

        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is `AbsListView` idle and 1 is touch scrolling. An idle list starts a
                // new timing window, and the next drag records exposure for the rows that were
                // shown during that window.
                if (scrollState == 0) {
                    lastScrollTime = System.currentTimeMillis();
                } else if (scrollState == 1) {
                    recordVisibleAlbumExposure();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getActivityCallback() != null) {
                    // Loading is set once the first visible row index reaches 20, which is past
                    // the first page of 20 results.
                    getActivityCallback().setLoading(firstVisibleItem >= 20);
                }
            }
        });
        searchEditText.requestFocus();
        loadSearchHistory();
        loadSearchBanner();
        new TraceBuilder()
                .pageView(37477, "searchPage")
                .send();
    }

    /**
     * Reads the saved JSON string array. If Gson yields null, as it does for a missing value, the
     * history stays empty; the chips are built either way.
     */
    private void loadSearchHistory() {
        Gson gson = new Gson();
        SharedPreferencesUtil mSpUtil = SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext());
        String savedHistory = mSpUtil.getString(SEARCH_HISTORY_KEY);
        List<String> hisList = gson.fromJson(savedHistory, new TypeToken<List<String>>() {
        }.getType());
        if (hisList != null) {
            searchHistory.addAll(hisList);
        }
        refreshHistoryViews();
    }

    private void loadSearchBanner() {
        adImage = (RoundImageView) findViewById(R.id.iv_ad);
        // The banner stays hidden unless the ad config holds a search banner. A click handler is
        // attached only when the banner has a non-empty target URL.
        DirectCustomerAd directCustomerAd = AdManager.getInstance(getActivity()).getDirectCustomerAd2();
        if (directCustomerAd != null) {
            DirectCustomerAd.SearchBanner searchBanner = directCustomerAd.getSearchBanner();
            if (searchBanner != null) {
                adImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(mContext).loadImage(adImage, searchBanner.getPicUrl(), -1);
                if (!TextUtils.isEmpty(searchBanner.getDirectUrl())) {
                    adImage.setOnClickListener(v -> {
                        // The part after `open_ui_sdk_scheme=` is opened as an in-app URI. For
                        // example, `x?open_ui_sdk_scheme=abc` splits into `["x?", "abc"]` and
                        // opens `abc`. If nothing follows the marker, `split` drops the trailing
                        // empty part, the length is 1 and the click does nothing.
                        if (searchBanner.getDirectUrl().contains("open_ui_sdk_scheme")) {
                            String [] urls = searchBanner.getDirectUrl().split("open_ui_sdk_scheme=");
                            if (urls.length > 1) {
                                AppJumpUtil.openUri(mContext, urls[1]);
                            }
                        } else {
                            if (searchBanner.getDirectUrl().startsWith("//")) {
                                startFragment(NativeHybridFragment.newInstance("http:" + searchBanner.getDirectUrl()));
                            } else {
                                startFragment(NativeHybridFragment.newInstance(searchBanner.getDirectUrl()));
                            }
                        }
                        new TraceBuilder()
                                .click(37540)
                                .addParam("currPage", "searchPage")
                                .addParam("type", "直客")
                                .addParam("isAd", "true")
                                .send();
                    });
                }
                // Banner exposure is sent once, when the banner is shown, whether or not it is
                // clickable.
                new TraceBuilder()
                        .setMetaId(37541)
                        .setEventName("slipPage")
                        .addParam("currPage", "searchPage")
                        .addParam("exploreType", "1")
                        .addParam("type", "直客")
                        .addParam("isAd", "true")
                        .send();
            }
        }
    }

    /**
     * Validates and records the keyword, then starts a fresh first-page search with the loading
     * state shown. An empty box only shows a warning and leaves `page` and the history unchanged.
     */
    private void submitSearch() {
        keyword = searchEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showWarn("关键词不能为空!");
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        page = 1;
        historyChanged = true;
        // Removing before inserting at the front keeps each keyword once and moves a repeated one
        // to the top.
        searchHistory.remove(keyword);
        //对keyword 进行存储
        searchHistory.add(0, keyword);
        // Hiding the history panel also decides which page-exit event `onDestroyView` sends.
        historyLayout.setVisibility(View.GONE);
        loadSearchResult(true);

        if (!searchReported) {
            new TraceBuilder()
                    .pageView(37481, "searchFloatPage")
                    .send();
            searchReported = true;
        }
    }

    /**
     * Callers set `page` and `keyword` first. The empty check here also guards refresh and
     * load-more when nothing has been submitted yet.
     */
    private void loadSearchResult(boolean isShowLoading) {
        // 判断keyword不能为空
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showWarn("关键词不能为空!");
            return;
        }
        if (isShowLoading) {
            onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
        }
        Map<String, String> aParams = new HashMap<>();
        aParams.put("page_size", "20");
        aParams.put("page_no", page + "");
        aParams.put("content_type", "1");
        aParams.put("module_id", moduleId);
        aParams.put("keyword", keyword);
        // The request's page and keyword are captured so the callbacks can drop late replies. For
        // example, a page-2 reply for "a" that arrives after the user submits "b" (page back to 1)
        // is ignored.
        final int requestPage = page;
        final String requestKeyword = keyword;
        XimalayaApi.searchAlbums(aParams, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (requestPage != page || !TextUtils.equals(requestKeyword, keyword)) {
                    return;
                }
                handleSearchResult((ResponseData<AlbumList>) o);
            }

            private void handleSearchResult(ResponseData<AlbumList> albumList) {
                // No albums: refresh stops with no more to load. On page 1 the old results are
                // cleared and the no-content state is shown; on later pages the existing rows are
                // kept.
                if (albumList == null || albumList.getData() == null || albumList.getData().getAlbums() == null || albumList.getData().getAlbums().size() == 0) {
                    listView.onRefreshComplete(false);
                    if (page == 1) {
                        adapter.clear();
                        onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                    }
                } else {
                    onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
                    if (page == 1) {
                        adapter.clear();
                    }
                    adapter.addListData(albumList.getData().getAlbums());
                    // With page 2 of 3 there are more pages and loading continues; on page 3 of 3
                    // the list stops and shows the end-of-results footer.
                    boolean hasMore = page < albumList.getData().getTotalPage();
                    listView.setHasMoreNoFooterView(true);
                    if (hasMore) {
                        listView.onRefreshComplete(true);
                    } else {
                        listView.onRefreshComplete(false);
                        listView.setFootViewText("没有更多内容了哦~");
                    }
                }
            }
            @Override
            public void onError(int i, String s) {
                if (requestPage != page || !TextUtils.equals(requestKeyword, keyword)) {
                    return;
                }
                // An error clears every loaded row, including earlier pages, and switches to the
                // network-error state.
                adapter.clear();
                listView.onRefreshComplete(false);
                onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
            }
        });
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        if (getActivityCallback() != null) {
            // The view callback is registered here and removed in `onPause`, so taps are only
            // routed to this page while it is resumed.
            getActivityCallback().setViewCallback(viewCallback);
        }
        // Resets the exposure timer so time spent away from the page is not counted.
        lastScrollTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivityCallback() != null) {
            getActivityCallback().removeViewCallback(viewCallback);
        }
        if (historyChanged) {
            historyChanged = false;
            //保证历史只保存10条
            while (searchHistory.size() > 10) {
                searchHistory.removeLast();
            }

            //关键词存储
            new AsyncGson<LinkedList<String>>().toJson(new LinkedList<>(searchHistory), new AsyncGson.IResult<String>() {
	    			
				@Override
				public void postException(Exception e) {}

				@Override
				public void postResult(String result) {
					saveHistory(result);	
				}
	        });
        }
        KeyboardUtils.hideKeyboard(this);
        // Records exposure for the rows visible since the last idle point before the page goes
        // away.
        recordVisibleAlbumExposure();
    }

    @Override
    public void onRefresh() {
        if (listView != null) {
            // Jumps to the top, then reloads page 1 without the full-page loading state; page 1
            // results replace the list.
            listView.getRefreshableView().setSelection(0);
        }
        page = 1;
        loadSearchResult(false);
    }

    @Override
    public void onMore() {
    		// The page number advances before the request, and a reply for it is applied only if
    		// no newer search or refresh has changed `page` or `keyword`.
    		page += 1;
        loadSearchResult(false);
    }

	/**
	 * Scrolls the results to the top when the activity's view controller reports a click.
	 */
	private final ViewController.ViewCallback viewCallback = new ViewController.ViewCallback() {
        @Override
        public void onViewClick(View view) {
            if (listView != null && listView.getRefreshableView() != null) {
                listView.getRefreshableView().setSelection(0);
            }
        }
    };

    private final static String SEARCH_HISTORY_KEY = "search_history_list_key";

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_search;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    protected boolean showActionButton() {
        // Sets the empty-result title as a side effect each time the base class asks; no action
        // button is shown.
        setNoContentTitle("暂无相关内容");
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks the filter reports as repeats are ignored.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.search_delete_iv) {
            // Clearing marks the history as changed, so an empty list is written on the next
            // pause.
            searchHistory.clear();
            historyChanged = true;
            refreshHistoryViews();
            new TraceBuilder()
                    .click(37480)
                    .addParam("currPage", "searchPage")
                    .send();
        } else if (id == R.id.search_cancel_btn) {
        		removeFromMainActivity();
            new TraceBuilder()
                    .click(37483)
                    .addParam("currPage", "searchFloatPage")
                    .send();
        } else if (id == R.id.main_tag_default_id) {
            if (v.getTag() instanceof String) {
                String keyword_ = (String) v.getTag();
                searchEditText.setText(keyword_);
                searchHistory.remove(keyword_);
                // Moves the cursor to the end of the filled-in text before submitting, and the
                // chip's keyword moves to the front of the history.
                searchEditText.setSelection(searchEditText.getText().toString().length());
                submitSearch();

                new TraceBuilder()
                        .click(37479)
                        .addParam("item", keyword_)
                        .addParam("currPage", "searchPage")
                        .send();
            }
        }
    }

    /**
     * Toggles the soft keyboard; `initUi` calls it once so the search box opens ready for typing.
     */
    public void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void loadData() {

    }
    /**
     * Rebuilds all chips from `searchHistory` in order, newest first. With an empty history it
     * only removes the chips.
     */
    public void refreshHistoryViews() {
        if (historyFlowLayout == null || mContext == null) {
            return;
        }
        if (searchHistory == null || searchHistory.size() == 0) {
            historyFlowLayout.removeAllViews();
            return;
        }
        historyFlowLayout.removeAllViews();
        historyLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < searchHistory.size(); i++) {
            TextView historyItemView = new TextView(mContext);
            historyItemView.setId(R.id.main_tag_default_id);
            historyItemView.setTextSize(14);
            historyItemView.setGravity(Gravity.CENTER);
            historyItemView.setEllipsize(TextUtils.TruncateAt.END);
            historyItemView.setMaxLines(1);
            // Long keywords are cut to one line of at most 10 ems and end with an ellipsis.
            historyItemView.setMaxEms(10);
            historyItemView.setTextColor(mContext.getResources().getColor(R.color.host_color_5e5e5e));
            historyItemView.setBackgroundResource(R.drawable.search_history_grid_item_bg);
            String text = searchHistory.get(i);
            historyItemView.setText(text);
            // Chips get 14dp horizontal and 5dp vertical padding, with 12dp left and top margins
            // between them.
            int p1 = DisplayUtil.dp2px(mContext, 14);
            int p2 = DisplayUtil.dp2px(mContext, 5);
            historyItemView.setPadding(p1, p2, p1, p2);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DisplayUtil.dp2px(mContext, 12);
            params.setMargins(margin, margin, 0, 0);
            historyItemView.setTag(text);
            historyItemView.setOnClickListener(this);
            historyFlowLayout.addView(historyItemView, params);
        }
    }
    /**
     * Writes to the same key `loadSearchHistory` reads, as the JSON produced in `onPause`.
     */
    private void saveHistory(String text) {
        SharedPreferencesUtil mSpUtil = SharedPreferencesUtil.getInstance(mContext);
        mSpUtil.saveString(SEARCH_HISTORY_KEY, text);
    }

    @Override
    public void onPlayStart() {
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
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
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

    /**
     * Unregisters the player listener added in `initUi`. A visible history panel means no search
     * was shown, so the landing-page exit event is sent; otherwise the results-page exit event is
     * sent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
        if (historyLayout.getVisibility() == View.VISIBLE) {
            new TraceBuilder()
                    .pageExit(37478, "searchPage")
                    .send();
        } else {
            new TraceBuilder()
                    .pageExit(37482, "searchFloatPage")
                    .send();
        }
    }

    /**
     * Records rows from the first visible position up to, but not including, the last, each with
     * the whole seconds since `lastScrollTime`. The window must be over 1 s and under 1 h, and at
     * least two rows must be visible. Example: rows 3 to 7 after 4500 ms record albums 3, 4, 5 and
     * 6 with 4 seconds each.
     */
    public void recordVisibleAlbumExposure() {
        long duration = System.currentTimeMillis() - lastScrollTime;
        int visibleCount = listView.getRefreshableView().getLastVisiblePosition() - listView.getRefreshableView().getFirstVisiblePosition();
        if (duration > 1000 && duration < 3600000 && visibleCount > 0) {
            // Skips recording when the adapter holds fewer items than the last visible position.
            if ((adapter.getListData() != null && adapter.getListData().size()
                    >= listView.getRefreshableView().getLastVisiblePosition())) {
                for (int k = listView.getRefreshableView().getFirstVisiblePosition(); k < listView.getRefreshableView().getLastVisiblePosition(); k++) {
                    Album album = (Album) adapter.getListData().get(k);
                    // Albums with id 0 are not recorded.
                    if (album.getId() != 0) {
                        BrowseRecordManager.getInstance().recordExposure(String.valueOf(album.getId()),
                                "", (int) (duration / 1000), 4, album);
                    }
                }
            }
        }
    }
}
