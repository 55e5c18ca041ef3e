/*
 * Shows a paged list of albums or tracks from a recommendation endpoint, filtered by category, by
 * column or by neither according to pageType, and sorted by sortType. loadData may first fetch
 * promoted albums, then waits for AdManager's onAdReady before requestContent sends the page
 * request after a 200 ms delay. handleResponse picks the adapter from the kind of data returned,
 * mixes promoted albums and ad placeholder albums into the album list, and updates the footer.
 * pageNo and firstLoad are shared by refresh, load-more and error handling. While resumed, the
 * fragment listens to the player to redraw rows and send play or pause trace events, and it
 * records exposure of the visible rows.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.calabash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.google.gson.Gson;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.BrowseRecordManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.AlbumListAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.TrackListAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.ViewController.ViewCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pulltorefresh.library.PullToRefreshBase;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类或栏目专辑列表页fragment
 */

public class CategoryOrColumnListFragment extends BaseFragment2 implements IRefreshLoadMoreListener, IXmPlayerStatusListener{

    /**
     * Pull-to-refresh list; paging is driven through onRefresh and onMore.
     */
    private RefreshLoadMoreListView refreshListView;

    /**
     * Part of the footer that is shown only after the last page has loaded.
     */
    private View wrapContentView;

    /**
     * Created on the first album or track response and never replaced, so its kind follows the
     * first data type received.
     */
    private HolderAdapter adapter;

    /**
     * 1-based page number: onRefresh resets it, onMore increments it, and a failed later page
     * decrements it again.
     */
    private int pageNo = 1;
    /**
     * Stays true until the first finishRefresh; page load states are reported only while it is
     * true.
     */
    private boolean firstLoad = true;

    /**
     * Changed by responses: album data forces 2 unless it is 0 or 3, and track data sets 1.
     */
    private int pageType = 2;//0-分类 1-声音列表 2-栏目 3-不按id筛选

    /**
     * Sent as sortBy and used to pick tabName.
     */
    private String sortType = "week_score_plus";

    /**
     * Start of the current exposure period; reset when scrolling goes idle and on resume.
     */
    private long lastScrollTime;

    /**
     * Spacing, in page albums, between promoted albums; 0 inserts none.
     */
    private int audioAdIndex;
    /**
     * Number of promoted albums to request; 0 skips that request.
     */
    private int audioAdCount;
    /**
     * Sent as categoryId in the promoted-album request unless it is -1.
     */
    private int sourceId = -1;


    /**
     * Sent as category_id or column_id, depending on pageType.
     */
    private String pageParamId = "";

    /**
     * Backing list of the album adapter: page albums, promoted albums and ad placeholders, in
     * display order.
     */
    private final List<Album> albums =  new ArrayList<>();
    /**
     * Filled once in initUi, one Album per native ad, each carrying only that ad.
     */
    private final List<Album> adPlaceholders = new ArrayList<>();//广告占位物
    /**
     * Queue of promoted albums, taken from the head across pages and refilled by each page-1
     * request.
     */
    private final List<Album> audioAdAlbums = new ArrayList<>();;
    /**
     * Next unused entry of adPlaceholders; reset to 0 when page 1 reloads.
     */
    private int adPlaceholderIndex = 0;
    /**
     * Read from AdManager; 0 disables placeholder insertion.
     */
    private int adInterval = 0;//插入广告的间隔条数

    /**
     * Set from sortType, and left null for any other sort value; sent with every trace event.
     */
    private String tabName;

    @Override
    protected String getPageLogicName() {
        return "CategoryOrColumnListFragment";
    }

    /**
     * Reads the launch arguments, builds the footer and the list listeners, turns AdManager's
     * native ads into placeholder albums, and wires row clicks to playback, the album page and a
     * click trace.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {

        // Without arguments, each field keeps its declared default.
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType", 2);
            pageParamId = getArguments().getString("pageParamId", "");
            sortType = getArguments().getString("sortType", "week_score_plus");
            audioAdIndex = getArguments().getInt("showAudioAdIndex",0);
            audioAdCount = getArguments().getInt("showAudioAdCount",0);
            sourceId = getArguments().getInt("sourceId",-1);
        }

        refreshListView = (RefreshLoadMoreListView) findViewById(R.id.refreshLoadMoreListView);
        // The footer is attached at once but its content stays hidden until handleResponse finds
        // no more pages.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.main_layout_all_page_powered_by, null);
        wrapContentView = footerView.findViewById(R.id.wrap_content_layout);
        refreshListView.getRefreshableView().addFooterView(footerView);
        wrapContentView.setVisibility(View.GONE);
        // Only pull-from-start refresh is enabled; loading the next page comes through onMore.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshLoadMoreListener(this);
        refreshListView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Going idle starts a new exposure period; starting a touch scroll reports the
                // rows seen since the last idle moment.
                if (scrollState == SCROLL_STATE_IDLE) {
                    lastScrollTime = System.currentTimeMillis();
                } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    reportVisibleItemsStat();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Passes true to the host callback once the first visible row is at index 20 or
                // beyond.
                if (getActivityCallback() != null){
                    getActivityCallback().setLoading(firstVisibleItem >= 20);
                }
            }
        });
        adInterval = AdManager.getInstance(mContext).secondShowIndex;
        List<INativeAd> tempInvalidADList = AdManager.getInstance(mContext).secondAds;
        // Each placeholder wraps one ad so it can sit in the same Album list as real albums.
        if (tempInvalidADList != null && tempInvalidADList.size() > 0){
            for (int i = 0; i < tempInvalidADList.size(); i++) {
                Album album = new Album();
                album.iNativeAd = tempInvalidADList.get(i);
                adPlaceholders.add(album);
            }
        }
        // Maps the three known sort types to the tab label used in traces.
        switch (sortType){
            case "play_count":
                tabName = "播放最多";
                break;
            case "updated_at":
                tabName = "最近更新";
                break;
            case "week_score_plus":
                tabName = "综合排序";
                break;
            default:
                break;
        }
        refreshListView.setOnItemClickListener((parent, view, position, id) -> {

            // List positions run one ahead of the data (position 1 is item 0), so position 0 and
            // positions past the data, such as the footer, are ignored before the shift below.
            if (adapter.getListData() == null || adapter.getListData().size() <= 0 || position <= 0 || position > adapter.getListData().size()){
                return;
            }

            position--;

            Album album = null;
            Track track = null;
            // An album starts its default playback unless it is already the current album, then
            // opens its page, with the extra argument 4 when pageType is 3. A track plays the
            // whole list from the tapped index.
            if (adapter.getListData().get(position) instanceof Album) {
                album = (Album)(adapter.getListData().get(position));
                if (!PlayerControl2.isCurrentAlbum(mContext, album.getId())){
                    PlayerControl2.playAlbumDefault(mContext, album, false);
                }
                if (pageType == 3){
                    AlbumPurchaseHelper.openAlbumPage(album.getId(), 4, album.isExtension, album.responseId);
                } else {
                    AlbumPurchaseHelper.openAlbumPage(album.getId(), album.isExtension, album.responseId);
                }
            }else{
                PlayerControl2.playTrackList(mContext, adapter.getListData(), position, true, null);
            }
            // Reads the item again only to fill album or track for the trace below.
            if (adapter.getListData().get(position) instanceof Album) {
                album = (Album) adapter.getListData().get(position);
            } else if (adapter.getListData().get(position) instanceof Track) {
                track = (Track) adapter.getListData().get(position);
            }
            // Position is sent 1-based; missing album fields become an empty string and missing
            // track fields "-1".
            new TraceBuilder()
                    .click(37418)
                    .addParam("tabName", tabName)
                    .addParam("albumId", album != null ?
                            album.getId() + "" :
                            track != null && track.getAlbum() != null ? track.getAlbum().getAlbumId() + "" : "")
                    .addParam("trackId", track != null ? track.getDataId() + "" : "-1")
                    .addParam("albumTitle", album != null ?
                            album.getAlbumTitle() + "" :
                            track != null && track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "")
                    .addParam("trackTitle", track != null ?
                            track.getTrackTitle() + "" : "-1")
                    .addParam("position", position + 1 + "")
                    .addParam("currPage", "contentList")
                    .send();
        });
    }

    /**
     * On the first load, or whenever page 1 is loaded and audioAdCount is positive, promoted
     * albums are fetched before the content; on every path requestContent runs only once AdManager
     * reports the ads ready.
     */
    @Override
    protected void loadData() {
        if (firstLoad) {
            onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
        }
        if ((firstLoad || pageNo == 1) && audioAdCount > 0) {

            //获取需插入列表的推广专辑
            List<Map<String, Object>> bodyMaps = new ArrayList<>();
            Map<String, Object> bodyMap = new HashMap<>();
            if (sourceId != -1){
                bodyMap.put("categoryId",sourceId);
            }
            bodyMap.put("pageSize",audioAdCount);
            bodyMaps.add(bodyMap);
            XimalayaApi.getBatchAudioAlbums(new Gson().toJson(bodyMaps), new IDataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    ResponseData<List<AudioAlbumResp>> responseData = (ResponseData<List<AudioAlbumResp>>)object;
                    // Only the albums of the first returned element are used; an empty response
                    // leaves any queued promoted albums in place.
                    if (responseData != null && responseData.getData() != null && responseData.getData().size() > 0 ){
                        audioAdAlbums.clear();
                        audioAdAlbums.addAll(responseData.getData().get(0).getAlbums());
                    }
                    AdManager.getInstance(mContext).onAdReady(() -> {
                        requestContent();
                    });
                }

                @Override
                public void onError(int code, String message) {
                    // A failed promotion request still loads the content, using whatever promoted
                    // albums remain queued.
                    AdManager.getInstance(mContext).onAdReady(() -> {
                        requestContent();
                    });
                }
            });
        } else {
            AdManager.getInstance(mContext).onAdReady(this::requestContent);
        }
    }

    /**
     * Builds the page query: page_size 20, page_no, desc true and sortBy, plus category_id for
     * pageType 0 or column_id for any other type except 3, which is not filtered by id. The
     * request is posted 200 ms later.
     */
    private void requestContent(){
        postDelayedTracked(200,()->{
                Map<String, String> map = new HashMap<String, String>();

                //每页数量
                map.put("page_size", "20");
                //当前页
                map.put("page_no", pageNo + "");

                //是否倒序排序
                map.put("desc", "true");

                //排序类型
                map.put("sortBy", sortType);

                //分类或栏目id
                if (pageType == 0) {
                    map.put("category_id", pageParamId);
                } else if (pageType != 3) {
                    map.put("column_id", pageParamId);
                }

                // The result is handled by its runtime type, AlbumList or TrackList, not by the
                // pageType sent.
                XimalayaApi.getRecommendContent(pageType, map, new IDataCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((ResponseData<XimalayaResponse>) result);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A page-1 error clears the loaded items. A later page keeps them and steps
                        // pageNo back so the same page is requested again.
                        if (pageNo > 1) {
                            pageNo--;
                        } else if (adapter != null) {
                            adapter.clear();
                        }
                        if (firstLoad) {
                            onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
                        }
                        finishRefresh(false);
                    }

                    // Applies one page to the adapter, reports the first-load state, decides
                    // whether more pages exist and finishes the refresh; each early return
                    // finishes the refresh with no more pages.
                    private void handleResponse(ResponseData<XimalayaResponse> model) {
                        boolean hasMore = false;

                        if (model != null && model.getData() != null) {

                            if (model.getData() instanceof AlbumList) {

                                // An album result turns an earlier track type 1 back into column
                                // type 2, while category and unfiltered types are kept.
                                if (pageType != 0 && pageType != 3){
                                    pageType = 2;
                                }

                                if (adapter == null) {
                                    adapter = new AlbumListAdapter(mActivity, albums);
                                    refreshListView.setAdapter(adapter);
                                }

                                // The unfiltered page marks its album adapter with source type 3.
                                if (pageType == 3){
                                    ((AlbumListAdapter)adapter).sourceType = 3;
                                }

                                //更新专辑列表数据
                                AlbumList albumList = (AlbumList)model.getData();
                                // An empty album page clears the whole list only on page 1. Later
                                // pages keep what is loaded.
                                if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().size() == 0) {

                                    if (albums != null && pageNo == 1) {
                                        albums.clear();
                                        adapter.notifyDataSetChanged();
                                    }

                                    if (firstLoad) {
                                        onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                                    }

                                    finishRefresh(false);
                                    return;
                                } else {

                                    if (firstLoad) {
                                        onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
                                    }

                                    // Page 1 replaces the list, so placeholder insertion starts
                                    // again from the first ad.
                                    if (pageNo == 1) {
                                        adPlaceholderIndex = 0;
                                        albums.clear();
                                    }
                                    List<Album> tempAlbums = new ArrayList<>();
                                    List<Album> newAlbums = albumList.getAlbums();
                                    if (audioAdAlbums != null && audioAdAlbums.size() > 0){
                                        // Maps each album id to its index in tempAlbums, so a
                                        // promoted album already on the page is flagged in place
                                        // instead of being added twice.
                                        Map<Long, Integer> containsMap = new HashMap<>();
                                        // Merges promoted albums into this page. After every
                                        // audioAdIndex-th album of the page, the head of
                                        // audioAdAlbums is taken. With audioAdIndex 5 and 20
                                        // albums, a promoted album goes in after the 5th, 10th,
                                        // 15th and 20th, as long as any are left; with 0,
                                        // none. Repeated ids within the page are dropped.
                                        for (int j = 0; j < newAlbums.size() && j < newAlbums.size(); j++) {
                                            if (!containsMap.containsKey(newAlbums.get(j).getId())){
                                                tempAlbums.add(newAlbums.get(j));
                                                containsMap.put(newAlbums.get(j).getId(),tempAlbums.size() - 1);
                                            }
                                            if (audioAdIndex > 0 && (j+1) % audioAdIndex == 0 && audioAdAlbums.size() > 0){
                                                // In either branch the promoted album is marked as
                                                // an extension and removed from the queue head.
                                                if (!containsMap.containsKey(audioAdAlbums.get(0).getId())){
                                                    audioAdAlbums.get(0).setExtension(true);
                                                    tempAlbums.add(audioAdAlbums.get(0));
                                                    containsMap.put(audioAdAlbums.get(0).getId(),tempAlbums.size() - 1);
                                                } else {
                                                    tempAlbums.get(containsMap.get(audioAdAlbums.get(0).getId())).setExtension(true);
                                                }
                                                audioAdAlbums.remove(0);
                                            }
                                        }
                                    } else {
                                        // With no promoted albums queued, the page is taken as it
                                        // is, repeated ids included.
                                        tempAlbums.addAll(newAlbums);
                                    }

                                    //有广告
                                    if (adPlaceholders != null && adPlaceholders.size() > 0) {

                                        // Placeholders are placed by overall position, index =
                                        // (pageNo - 1) * 20 + i. With adInterval 8 on page 2,
                                        // index starts at 20, so placeholders go before tempAlbums
                                        // items 4 (index 24) and 12 (index 32). Index 0 never gets
                                        // one, and insertion stops once all placeholders are used.
                                        for (int i = 0; i < tempAlbums.size(); i++) {
                                            int index = (pageNo - 1) * 20 + i;
                                            if (adInterval != 0) {
                                                if (index != 0 && (index % adInterval) == 0
                                                        && adPlaceholders.size() > adPlaceholderIndex) {
                                                    albums.add(adPlaceholders.get(adPlaceholderIndex));
                                                    adPlaceholderIndex++;
                                                }
                                            }
                                            albums.add(tempAlbums.get(i));
                                        }
                                    } else {//无广告
                                        albums.addAll(tempAlbums);
                                    }

                                    adapter.notifyDataSetChanged();

                                    // More pages exist while pageNo is below the server's total
                                    // page count.
                                    if (pageNo < albumList.getTotalPage()) {
                                        hasMore = true;
                                    }
                                }
                            } else if (model.getData() instanceof TrackList) {
                                // Track results switch pageType to 1; the adapter starts empty and
                                // receives tracks through addListData.
                                pageType = 1;
                                if (adapter == null) {
                                    adapter = new TrackListAdapter(mActivity, null);
                                    refreshListView.setAdapter(adapter);
                                }
                                TrackList trackList = (TrackList)model.getData();
                                // Unlike an empty album page, an empty track page clears the list
                                // whatever the page number.
                                if (trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0) {
                                    if (adapter != null) {
                                        adapter.clear();
                                    }
                                    if (firstLoad) {
                                        onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                                    }

                                    finishRefresh(false);
                                    return;
                                } else {
                                    if (firstLoad) {
                                        onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
                                    }

                                    // Page 1 replaces the tracks; later pages append.
                                    if (pageNo == 1) {
                                        adapter.clear();
                                    }
                                    adapter.addListData(trackList.getTracks());
                                    if (pageNo < trackList.getTotalPage()) {
                                        hasMore = true;
                                    }
                                }
                            }else{
                                // Any other data type clears the list and then falls through with
                                // hasMore false, so the end-of-list footer appears.
                                if (adapter != null) {
                                    adapter.clear();
                                }
                                if (firstLoad) {
                                    onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                                }
                            }
                        } else {
                            // With no data at all, only page 1 clears the list.
                            if (pageNo == 1) {
                                if (adapter != null) {
                                    adapter.clear();
                                }
                                if (firstLoad) {
                                    onPageLoadingCompleted(BaseFragment.PageLoadState.NO_CONTENT);
                                }
                            }

                            finishRefresh(false);
                            return;
                        }

                        // With more pages the powered-by footer stays hidden; on the last page
                        // load-more is turned off, its footer text is blanked and the powered-by
                        // content is shown.
                        if (hasMore) {
                            if (wrapContentView != null) {
                                wrapContentView.setVisibility(View.GONE);
                            }
                            refreshListView.onRefreshComplete(true);
                        } else {
                            refreshListView.onRefreshComplete(false);
                            refreshListView.setHasMoreNoFooterView(false);
                            refreshListView.setFootViewText("");
                            if (wrapContentView != null) {
                                wrapContentView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Calls onRefreshComplete again with the same flag and clears firstLoad.
                        finishRefresh(hasMore);
                    }
                });
        });
    }

    /**
     * Ends the refresh or load-more indicator and marks the first load as done; it is called on
     * every completion path, success or failure.
     */
    private void finishRefresh(boolean hasMore) {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete(hasMore);
        }

        firstLoad = false;
    }

    /**
     * Registers for player events and the back-to-top callback, redraws rows so the playing state
     * is current, and starts a new exposure period.
     */
    @Override
    public void onMyResume() {
        super.onMyResume();
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getActivityCallback() != null){
            getActivityCallback().setViewCallback(scrollToTopListener);
        }
        lastScrollTime = System.currentTimeMillis();
    }

    /**
     * Undoes the registrations of onMyResume and reports exposure for the rows visible before
     * leaving.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivityCallback() != null){
            getActivityCallback().removeViewCallback(scrollToTopListener);
        }
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
        reportVisibleItemsStat();
    }

    /**
     * Records exposure for the rows from the first visible position up to, but not including, the
     * last visible one, using those positions as data indices. The period must be longer than 1
     * second and shorter than 1 hour; for example, first 3, last 8 and 4500 ms record items 3 to 7
     * with 4 seconds each. Items with id 0 are skipped, and the source is 2 for pageType 3,
     * otherwise 3.
     */
    public void reportVisibleItemsStat() {

        long nowTimeStamp = System.currentTimeMillis();
        long time =  nowTimeStamp - lastScrollTime;
        int size = refreshListView.getRefreshableView().getLastVisiblePosition() - refreshListView.getRefreshableView().getFirstVisiblePosition();
        if (time > 1000 && time < 3600 * 1000 && size > 0 && adapter.getListData() != null && adapter.getListData().size() >= refreshListView.getRefreshableView().getLastVisiblePosition()) {
            Album album;
            Track track;
            for (int i= refreshListView.getRefreshableView().getFirstVisiblePosition(); i <refreshListView.getRefreshableView().getLastVisiblePosition(); i++) {
                if (adapter.getListData().get(i) instanceof Album){
                    album = (Album) adapter.getListData().get(i);
                    if (album.getId() != 0) {
                        BrowseRecordManager.getInstance().recordExposure(String.valueOf(album.getId()), "", (int) (time / 1000), pageType == 3 ? 2 : 3, album);
                    }
                } else if (adapter.getListData().get(i) instanceof Track){
                    track = (Track) adapter.getListData().get(i);
                    if (track.getDataId() != 0) {
                        BrowseRecordManager.getInstance().recordExposure("", String.valueOf(track.getDataId()), (int) (time / 1000), pageType == 3 ? 2 : 3,null);
                    }
                }
            }
        }
    }

    /**
     * Scrolls to the top and reloads from page 1, which also fetches promoted albums again when
     * audioAdCount is positive.
     */
    @Override
    public void onRefresh() {
        if (refreshListView != null){
            refreshListView.getRefreshableView().setSelection(0);
        }
        pageNo = 1;
        loadData();
    }

    /**
     * Requests the next page; a failure steps pageNo back in onError.
     */
    @Override
    public void onMore() {
        pageNo++;
        loadData();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_album_list;
    }

    @Override
    public int getContainerId() {
        return super.getContainerId();
    }

    /**
     * Redraws rows and traces the start of playback. Position is the index of the last entry in
     * albums whose id matches the current track's album, or 0 when none matches, and is sent
     * 1-based.
     */
    @Override
    public void onPlayStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            Track track = PlayerControl2.getCurrentTrack(mContext);
            if (track != null && track.getAlbum() != null){
                SubordinatedAlbum currentAlbum = track.getAlbum();
                int position = 0;
                for (int i = 0; i < albums.size(); i++) {
                    if (albums.get(i).getId() == currentAlbum.getAlbumId()){
                        position = i;
                    }
                }

                new TraceBuilder()
                .click(37419)
                .addParam("tabName",tabName)
                .addParam("albumId",currentAlbum.getAlbumId()+"")
                .addParam("trackId",track.getDataId()+"")
                .addParam("albumTitle",currentAlbum.getAlbumTitle())
                .addParam("trackTitle",track.getTrackTitle())
                .addParam("position",(position+1) +"")
                .addParam("currPage", "contentList")
                .addParam("status", "播放")
                .send();
            }
        }
    }

    /**
     * Same as onPlayStart, but sends the pause status.
     */
    @Override
    public void onPlayPause() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            Track track = PlayerControl2.getCurrentTrack(mContext);
            if (track != null && track.getAlbum() != null){
                SubordinatedAlbum currentAlbum = track.getAlbum();
                int position = 0;
                for (int i = 0; i < albums.size(); i++) {
                    if (albums.get(i).getId() == currentAlbum.getAlbumId()){
                        position = i;
                    }
                }

                new TraceBuilder()
                        .click(37419)
                        .addParam("tabName",tabName)
                        .addParam("albumId",currentAlbum.getAlbumId()+"")
                        .addParam("trackId",track.getDataId()+"")
                        .addParam("albumTitle",currentAlbum.getAlbumTitle())
                        .addParam("trackTitle",track.getTrackTitle())
                        .addParam("position",(position+1) +"")
                        .addParam("currPage", "contentList")
                        .addParam("status", "暂停")
                        .send();
            }
        }
    }

    @Override
    public void onPlayStop() {
        // Only redraws rows so the stopped state shows; no trace is sent.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The remaining player callbacks do nothing here.
     */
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
    public void onPlayProgress(int currPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException exception) {
        // Returning false leaves player errors to other handling.
        return false;
    }


    //回到顶部
    private ViewCallback scrollToTopListener = new ViewCallback() {
        // Registered while the fragment is resumed; a click jumps the list to the first row and
        // sends a trace.
        @Override
        public void onViewClick(View view) {
            if (refreshListView != null && refreshListView.getRefreshableView() != null){
                refreshListView.getRefreshableView().setSelection(0);
            }
            new TraceBuilder()
                    .click(37420)
                    .addParam("currPage", "contentList")
                    .send();
        }
    };


}
