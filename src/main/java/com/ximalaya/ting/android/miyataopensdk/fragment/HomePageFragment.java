/*
 * Builds the home page list from server-provided modules and mixes ad configuration into them
 * before display. loadData takes the cached page or fetches it, waits for AdManager to be ready,
 * and then calls loadAudioAlbums; that method sorts the modules and requests album lists for the
 * window and content-list modules in one batch call. refreshUi then sorts again, attaches ad
 * settings, album lists and operating-position ads to each module, and adds one adapter row per
 * module, with row views built by createProviderFactory. The banner, window and content-list
 * providers are kept in fields so that resume, pause and scroll callbacks can start, stop or
 * report their timing. The refreshing flag, shared across these steps, keeps a pull-to-refresh
 * from switching the page to its full loading state.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.ximalaya.ting.android.adsdk.external.INativeAd;
import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.AdManager;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.BannerAdapterDelegate;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.HomePageAdapter;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.HomePageCalabashAdapterProvider;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.HomePageContentListAdapterProvider;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.HomePageEndAdapterProvider;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.HomePageWindowAdapterProvider;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.NoNetAdapterDelegate;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.PrivateFmAdapterDelegate;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.SearchBarAdapterDelegate;
import com.ximalaya.ting.android.miyataopensdk.adapter.homepage.SkeletonAdapterDelegate;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter2.MultiTypeAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.AudioAlbumResp;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.HomePageModel;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.DirectCustomerAd;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.adconfig.SdkAudioAd;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AuthManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.CommonUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.miyataopensdk.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.miyataopensdk.view.AdsorbAdView;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also registers itself as a player status listener, so play, pause, stop and track-switch events
 * redraw the list while the view exists.
 */
public class HomePageFragment extends BaseFragment2 implements IXmPlayerStatusListener {
    private RefreshLoadMoreListView listView;
    private HomePageAdapter adapter;
    /**
     * Assigned by the provider factory when the banner row type is first created, so it stays null
     * until that row is built; every use checks for null.
     */
    private BannerAdapterDelegate audioAlbumAdapterProvider;
    private HomePageWindowAdapterProvider windowAdapterProvider;
    private HomePageContentListAdapterProvider contentListAdapterProvider;
    /**
     * True from a pull-to-refresh until refreshUi or the home-page error path clears it; while
     * set, loadData skips the cache and the page-level LOADING state.
     */
    private boolean refreshing;
    /**
     * Shared between the network callback, loadAudioAlbums and refreshUi; it holds either the
     * cached page or the latest response.
     */
    private HomePageData homePageData;
    //banner广告位
    private SdkAudioAd.MainBanner mainBannerAd;
    //信息流广告位
    private SdkAudioAd.MainList mainListAd;
    //图文模块位置配置
    private SdkAudioAd.PicDic picDicAd;

    @Override
    protected String getPageLogicName() {
        return "homePage";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("首页");
        listView = (RefreshLoadMoreListView) findViewById(R.id.main_listview);

        // The footer is hidden because onMore does nothing, so the list supports pull-to-refresh
        // only.
        listView.getFooterView().setVisibility(View.GONE);
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        listView.getRefreshableView().setFocusable(false);
        listView.getRefreshableView().setFocusableInTouchMode(false);
        // A height of 0 dp removes the divider between module rows.
        listView.getRefreshableView().setDividerHeight(DisplayUtil.dp2px(mContext, 0f));

        // Triples the platform default friction, so a fling slows down faster and scrolls a
        // shorter distance.
        listView.getRefreshableView().setFriction(ViewConfiguration.getScrollFriction() * 3);

        listView.setOnRefreshLoadMoreListener(new IRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so that it bypasses the cached page and fetches fresh data
                // without showing the page-level loading view.
                refreshing = true;
                loadData();
            }

            @Override
            public void onMore() {

            }
        });
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The ad view is only looked up in initAdsorbAd during the first refreshUi, so
                // scroll events that arrive before that are not forwarded.
                if (adsorbAdView != null) {
                    adsorbAdView.onScrollStateChanged(i);
                }
                // An idle state restarts the timing window for both providers, and a touch scroll
                // closes it and reports it, so the time spent scrolling falls between two windows
                // and is not counted.
                if (i == SCROLL_STATE_IDLE) {
                    //停止滚动时记录新的开始时间
                    if (windowAdapterProvider != null) {
                        windowAdapterProvider.startTimeMillis = System.currentTimeMillis();
                    }
                    if (contentListAdapterProvider != null) {
                        contentListAdapterProvider.startTime = System.currentTimeMillis();
                    }
                } else if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    //开始滚动的时候记录脚，以便上报
                    if (windowAdapterProvider != null) {
                        windowAdapterProvider.reportListenDuration();
                    }
                    if (contentListAdapterProvider != null) {
                        contentListAdapterProvider.reportListenStats();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Paired with the removal in onDestroyView, so callbacks stop once the view is gone.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(this);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // A page-view trace is sent on every resume, not just the first.
        new TraceBuilder().pageView(37355, "homePage").send();
        if (audioAlbumAdapterProvider != null) {
            audioAlbumAdapterProvider.onResume();
        }
        //启动时候开始记录听的时长
        if (windowAdapterProvider != null) {
            windowAdapterProvider.recordStartTime();
        }
        //启动时候开始记录听的时长
        if (contentListAdapterProvider != null) {
            contentListAdapterProvider.markListenStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner, ends the window provider's timing and flushes the content-list stats
        // while the page is hidden.
        if (audioAlbumAdapterProvider != null) {
            audioAlbumAdapterProvider.onPause();
        }
        if (windowAdapterProvider != null) {
            windowAdapterProvider.onStop();
        }
        if (contentListAdapterProvider != null) {
            contentListAdapterProvider.flushListenStats();
        }
    }

    @Override
    protected void loadData() {
        // A refresh keeps the current list on screen and relies on the list's own refresh header
        // instead of the full loading view.
        if (!refreshing) {
            onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
        }
        // Cached path: the cached page is shown right away, and the request below still runs, but
        // its callbacks are empty, so its result does not change this screen.
        if (!refreshing && XimalayaApi.getCachedHomePage() != null) {
            homePageData = XimalayaApi.getCachedHomePage();
            // Building the list waits until AdManager signals that the ad configuration is ready,
            // because loadAudioAlbums reads that configuration.
            AdManager.getInstance(mContext).onAdReady(() -> {
                loadAudioAlbums();
            });
            Map<String, String> params = new HashMap<>();
            params.put("with_data", "true");
            XimalayaApi.getHomePage(params, new IDataCallBack() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onError(int i, String s) {
                }
            });
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("with_data", "true");
        // Network path, taken on refresh or when no cached page exists; the success callback
        // stores the data and continues through the same ad-ready step as the cached path.
        XimalayaApi.getHomePage(params, new IDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                HomePageData homePageData = (HomePageData) o;
                handleHomePage(homePageData);
            }

            private void handleHomePage(HomePageData data) {
                homePageData = data;
                // If the fragment can no longer update its UI, the data is still stored but the
                // album load and list rebuild are skipped.
                if (canUpdateUi()) {
                    AdManager.getInstance(mContext).onAdReady(() -> {
                        loadAudioAlbums();
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                //首页返回失败
                refreshing = false;
                if (canUpdateUi()) {
                    //首页接口失败显示页面级错误
                    onPageLoadingCompleted(BaseFragment.PageLoadState.NET_ERROR);
                    if (listView != null) {
                        // Ends the pull-to-refresh animation, which would otherwise keep spinning
                        // after a failed refresh.
                        listView.onRefreshComplete(true);
                    }
                    // Uses the server message when there is one, otherwise the generic
                    // network-error string.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.showErrorRes(R.string.main_net_error);
                    } else {
                        ToastUtil.showWarn(s);
                    }
                }
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_home_page;
    }

    @Override
    public int getContainerId() {
        return R.id.main_rl_title_bar;
    }

    private MultiTypeAdapter.ProviderFactory createProviderFactory() {
        // Called with a view type and returns the delegate that builds that row; the banner,
        // window and content-list delegates are also saved in fields for the lifecycle and scroll
        // hooks.
        return i -> {
            if (i == HomePageAdapter.VIEW_TYPE_SKELETON) {//快速加载占位
                return new SkeletonAdapterDelegate();
            }
            if (i == HomePageAdapter.VIEW_TYPE_NO_NET) {
                //网络断开点击重试
                return new NoNetAdapterDelegate(this);
            }
            if (i == HomePageAdapter.VIEW_TYPE_SEARCH_BAR) {
                //搜索框快捷搜索
                return new SearchBarAdapterDelegate(this);
            }
            if (i == HomePageAdapter.VIEW_TYPE_BANNER) {
                //大图Banner
                audioAlbumAdapterProvider = new BannerAdapterDelegate(this);
                return audioAlbumAdapterProvider;
            }
            if (i == HomePageAdapter.VIEW_TYPE_PRIVATE_FM) {
                //私人FM模块
                return new PrivateFmAdapterDelegate(this);
            }
            if (i == HomePageAdapter.VIEW_TYPE_CALABASH) {
                //葫芦模块
                return new HomePageCalabashAdapterProvider(this, null);
            }
            if (i == HomePageAdapter.VIEW_TYPE_WINDOW) {
                //播放窗口
                windowAdapterProvider = new HomePageWindowAdapterProvider(this);
                return windowAdapterProvider;
            }
            if (i == HomePageAdapter.VIEW_TYPE_CONTENT_LIST) {
                //内容列表
                contentListAdapterProvider = new HomePageContentListAdapterProvider(this);
                return contentListAdapterProvider;
            }
            if (i == HomePageAdapter.VIEW_TYPE_END) {
                //尾部
                return new HomePageEndAdapterProvider(this);
            }
            // Any view type not listed here gets no provider.
            return null;
        };
    }

    private void initAdapter() {
        // The adapter is built only once; later refreshes reuse it and just replace its items.
        if (adapter != null) {
            return;
        }
        adapter = new HomePageAdapter(mActivity, HomePageAdapter.typeCounter - 1,
                createProviderFactory());
        // Uses the activity's inflater when attached and the fragment's otherwise, via
        // obtainInflater.
        LayoutInflater inflater = obtainInflater();
        adapter.setInflater(inflater);
        if (listView != null) {
            // If the list view is missing, the adapter is created but not attached; refreshUi
            // returns early in that case anyway.
            listView.setAdapter(adapter);
        }
    }

    private void loadAudioAlbums() {
        // Without ad configuration or page data, no album request is made and the list is built
        // directly, with empty album slots.
        if (AdManager.getInstance(mContext).getSdkAudioAd2() != null && homePageData != null) {
            if (!refreshing) {
                onPageLoadingCompleted(BaseFragment.PageLoadState.LOADING);
            }
            // These three ad settings are kept in fields because refreshUi reads them when it
            // attaches ad data to the modules.
            mainListAd = AdManager.getInstance(mContext).getSdkAudioAd2().getMainList();
            mainBannerAd = AdManager.getInstance(mContext).getSdkAudioAd2().getMainBanner();
            picDicAd = AdManager.getInstance(mContext).getSdkAudioAd2().getPicDic();
            List<Map<String, Object>> requestList = new ArrayList<>();
            if (homePageData.getModules() != null && homePageData.getModules().size() > 0) {
                // Orders modules by ascending orderNum; a null entry compares as greater. For
                // example, orderNums 3, 1, 2 give 1, 2, 3. refreshUi uses the same order, which
                // lets album lists line up with modules by position.
                Collections.sort(homePageData.getModules(), (h1, h2) -> {
                    if (h1 == null || h2 == null) return 1;
                    return h1.getOrderNum() - h2.getOrderNum();
                });
                for (HomePageModel model : homePageData.getModules()) {
                    // Type 23 (banner) and type 24 (list) modules with an item and an ad section
                    // each add one request entry, in sorted module order. A sourceId of -1 sends
                    // no categoryId.
                    if (model.getModuleType() == HomePageModel.MODULE_TYPE_WINDOW && model.getConfig() != null && model.getItem() != null && mainBannerAd != null) {//有声内容组合banner
                        Map<String, Object> params = new HashMap<>();
                        // Example: sourceId 12 with a banner show count of 4 gives {categoryId:
                        // 12, pageSize: 4}; sourceId -1 gives only {pageSize: 4}.
                        if (model.getConfig().sourceId != -1) {
                            params.put("categoryId", model.getConfig().sourceId);
                        }
                        params.put("pageSize", mainBannerAd.getShowCount());
                        requestList.add(params);
                    }
                    if (model.getModuleType() == HomePageModel.MODULE_TYPE_CONTENT_LIST && model.getConfig() != null && model.getItem() != null && mainListAd != null) {//列表（全量）
                        Map<String, Object> params = new HashMap<>();
                        if (model.getConfig().sourceId != -1) {
                            params.put("categoryId", model.getConfig().sourceId);
                        }
                        params.put("pageSize", mainListAd.getShowCount());
                        requestList.add(params);
                    }
                }
                // All entries are sent as one JSON array; each response entry is later matched to
                // a module by its position.
                XimalayaApi.getBatchAudioAlbums(new Gson().toJson(requestList), new IDataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ResponseData<List<AudioAlbumResp>> audioAlbumData = (ResponseData<List<AudioAlbumResp>>) o;
                        handleAudioAlbums(audioAlbumData);
                    }

                    private void handleAudioAlbums(ResponseData<List<AudioAlbumResp>> audioAlbumData) {
                        if (audioAlbumData != null) {
                            // A null or empty response leaves albumLists as it was, so a refresh
                            // that returns nothing keeps the previous album lists.
                            if (audioAlbumData.getData() != null && audioAlbumData.getData().size() > 0) {
                                // Cleared only when new data has arrived, then filled in response
                                // order so that index i belongs to the i-th module that added a
                                // request entry.
                                albumLists.clear();
                                for (AudioAlbumResp resp : audioAlbumData.getData()) {
                                    albumLists.add(resp.getAlbums());
                                }
                            }
                        }
                        // The list is rebuilt on success, on empty data and on error, so the page
                        // always leaves the loading state.
                        refreshUi();
                    }

                    @Override
                    public void onError(int i, String s) {
                        refreshUi();
                    }
                });
            } else {
                // With no modules there is nothing to request; the page is shown directly.
                refreshUi();
            }
        } else {
            refreshUi();
        }
    }

    /**
     * Album lists from the last successful batch call, indexed in the same order as the request
     * entries; refreshUi reads them by position through bPos.
     */
    private final List<List<Album>> albumLists = new ArrayList<>();

    private void refreshUi() {
        //显示数据了
        onPageLoadingCompleted(BaseFragment.PageLoadState.OK);
        refreshing = false;

        if (!canUpdateUi() || listView == null) {
            return;
        }

        if (adapter == null) {
            initAdapter();
        }
        // Auto-notify is turned off so that each addItem below does not trigger its own redraw;
        // one notifyDataSetChanged runs after the loop.
        adapter.clearItems();
        adapter.setAutoNotify(false);
        if (homePageData != null) {
            // Site and app names go into the shared tracking extras, so later trace events carry
            // them.
            if (!TextUtils.isEmpty(homePageData.getSiteName())) {
                XmUISdk.getInstance().getTrackCommonExt().put("pageTitle", homePageData.getSiteName());
            }
            if (!TextUtils.isEmpty(homePageData.getAppName())) {
                XmUISdk.getInstance().getTrackCommonExt().put("appTitle", homePageData.getAppName());
            }
            if (homePageData.getHomePageConfigModel() != null) {
                // The login type comes from dockTab: true gives 4 and false gives 1, and the value
                // is written to both the config model and AuthManager.
                if (homePageData.getHomePageConfigModel().dockTab) {
                    homePageData.getHomePageConfigModel().loginType = 4;
                } else {
                    homePageData.getHomePageConfigModel().loginType = 1;
                }
                AuthManager.getInstance().loginType = homePageData.getHomePageConfigModel().loginType;
                switch (AuthManager.getInstance().loginType) {
                    case 2:
                    case 3:
                        if (AccessTokenManager.isThirdToken()) {
                            AuthManager.getInstance().bindThirdAccount();
                        } else {
                            AuthManager.getInstance().loginByThird(getActivity(), "13000000001", "YOUR_PASSWORD_HASH");
                        }
                        break;
                }

                // The updated config model, including the login type set above, becomes the
                // SDK-wide configuration.
                XmUISdk.setConfigModel(homePageData.getHomePageConfigModel());
            }
        }
        // The ad view is looked up on every rebuild, not just once.
        initAdsorbAd();
        DirectCustomerAd.ChannelUseName channelUseNameJingpin = null;
        //运营位
        DirectCustomerAd directCustomerAd = AdManager.getInstance(getActivity()).getDirectCustomerAd2();
        if (directCustomerAd != null) {
            channelUseNameJingpin = directCustomerAd.getChannelUseName();
        }
        if (homePageData != null) {
            if (!CommonUtils.isEmpty(homePageData.getModules())) {
                // The sort is repeated here because this method can run without loadAudioAlbums
                // having sorted the modules, for example when the ad configuration was missing.
                Collections.sort(homePageData.getModules(), (h1, h2) -> {
                    if (h1 == null || h2 == null) return 1;
                    return h1.getOrderNum() - h2.getOrderNum();
                });
                // wPos and lPos count the window and content-list modules seen under the
                // operating-position show type; bPos walks albumLists; tmpMain counts every window
                // module for the main window ads.
                int wPos = 0;
                int lPos = 0;
                int bPos = 0;
                int tmpMain = 0;
                DirectCustomerAd.ChannelUseName channelUseName = channelUseNameJingpin;
                // winMinPosition sets the spacing of main window ads, and winMainAdPos moves
                // through mainWinAds, one ad per chosen window module.
                int winMinPosition = AdManager.getInstance(mContext).mainWinShowIndex;
                List<INativeAd> winMainAdList = AdManager.getInstance(mContext).mainWinAds;
                int winMainAdPos = 0;
                for (HomePageModel model : homePageData.getModules()) {
                    // Modules without an item get no row and do not advance any counter, which
                    // matches the loadAudioAlbums loop, where such modules added no request entry.
                    if (model.getItem() == null) {
                        continue;
                    }
                    if (model.getModuleType() == HomePageModel.MODULE_TYPE_SEARCH) {//搜索框
                        adapter.addItem(model, HomePageAdapter.VIEW_TYPE_SEARCH_BAR);
                    } else if (model.getModuleType() == HomePageModel.MODULE_TYPE_CALABASH) {//功能模块葫芦
                        // The calabash module only gets show settings from picDicAd; it carries no
                        // album list, so its album argument is null.
                        if (picDicAd != null) {
                            HomePageModel.AudioAdData audioAdData = new HomePageModel.AudioAdData(picDicAd.getShowIndex(),
                                    picDicAd.getShowCount(), picDicAd.getEffectTypes(), picDicAd.getEffectCategoryIds(),
                                    null);
                            model.setAudioAdData(audioAdData);
                        }
                        adapter.addItem(model, HomePageAdapter.VIEW_TYPE_CALABASH);
                    } else if (model.getModuleType() == HomePageModel.MODULE_TYPE_BANNER) {//功能模块banner
                        // A banner row is added only when its item is a non-empty ArrayList.
                        if (model.getItem() != null && model.getItem() instanceof ArrayList && ((ArrayList) model.getItem()).size() > 0) {
                            adapter.addItem(model, HomePageAdapter.VIEW_TYPE_BANNER);
                        }
                    } else if (model.getModuleType() == HomePageModel.MODULE_TYPE_WINDOW) {//有声内容组合banner

                        // The counter only advances when the operating position targets window
                        // modules (show type 1); otherwise it stays 0, and the check below is
                        // skipped before channelUseName is read.
                        if (channelUseName != null && channelUseName.getShowType() == 1) {
                            wPos++;
                        }
                        // Example: a show index of 2 attaches the operating-position ad to the
                        // second window module only.
                        if (wPos != 0 && wPos == channelUseName.getShowIndex() && model.getConfig() != null) {
                            model.getConfig().channelAd = channelUseName;
                        }
                        // Example: with winMinPosition 2, window modules 0, 3, 6 and so on each
                        // get the next ad from mainWinAds until the list runs out.
                        if (tmpMain % (winMinPosition + 1) == 0) {
                            if (winMainAdList != null && winMainAdPos < winMainAdList.size() && model.getConfig() != null) {
                                model.getConfig().winMainAd = winMainAdList.get(winMainAdPos);
                                winMainAdPos++;
                            }
                        }
                        tmpMain++;
                        // bPos advances under the same conditions that added a request entry, so
                        // this module gets the album list at its own position, or null when the
                        // batch returned fewer lists.
                        if (mainBannerAd != null && model.getConfig() != null) {
                            HomePageModel.AudioAdData audioAdData = new HomePageModel.AudioAdData(mainBannerAd.getShowIndex(),
                                    mainBannerAd.getShowCount(), mainBannerAd.getEffectTypes(),
                                    null,
                                    albumLists.size() > 0 && albumLists.size() > bPos ? albumLists.get(bPos) : null);
                            model.setAudioAdData(audioAdData);
                            bPos++;
                        }
                        adapter.addItem(model, HomePageAdapter.VIEW_TYPE_WINDOW);
                    } else if (model.getModuleType() == HomePageModel.MODULE_TYPE_CONTENT_LIST) {//列表（全量）
                        // Same matching as for window modules, but for content lists (show type
                        // 2), using a separate counter lPos.
                        if (channelUseName != null && channelUseName.getShowType() == 2) {
                            lPos++;
                        }
                        if (lPos != 0 && lPos == channelUseName.getShowIndex() && model.getConfig() != null) {
                            model.getConfig().channelAd = channelUseName;
                        }
                        // Content lists share bPos with window modules, because request entries
                        // for both types were appended to the same list in module order.
                        if (mainListAd != null && model.getConfig() != null) {
                            HomePageModel.AudioAdData audioAdData = new HomePageModel.AudioAdData(mainListAd.getShowIndex(),
                                    mainListAd.getShowCount(), mainListAd.getEffectTypes(),
                                    null,
                                    albumLists.size() > 0 && albumLists.size() > bPos ? albumLists.get(bPos) : null);
                            model.setAudioAdData(audioAdData);
                            bPos++;
                        }
                        adapter.addItem(model, HomePageAdapter.VIEW_TYPE_CONTENT_LIST);
                    } else if (model.getModuleType() == HomePageModel.MODULE_TYPE_PRIVATE_FM) {//私人FM
                        adapter.addItem(model, HomePageAdapter.VIEW_TYPE_PRIVATE_FM);
                    } else if (model.getModuleType() == HomePageModel.MODULE_TYPE_BOTTOM_PROMPT) {//尾部
                        adapter.addItem(model, HomePageAdapter.VIEW_TYPE_END);
                    }
                }
            }
        }
        // The single redraw for all items added above, made while auto-notify is still off.
        adapter.notifyDataSetChanged();
        if (listView != null) {
            // Ends the pull-to-refresh animation on the success path as well.
            listView.onRefreshComplete(true);
        }
    }

    private AdsorbAdView adsorbAdView;

    /**
     * Shows the highlight ad only when the direct-customer ad config has one; otherwise the view
     * is left as it is.
     */
    private void initAdsorbAd() {
        adsorbAdView = (AdsorbAdView) findViewById(R.id.ad_view);
        //运营位
        DirectCustomerAd directCustomerAd = AdManager.getInstance(getActivity()).getDirectCustomerAd2();
        if (directCustomerAd != null) {
            if (directCustomerAd.getMainHighLight() != null) {
                adsorbAdView.setMainHighLight(this, directCustomerAd.getMainHighLight());
            }
        }
    }

    /**
     * Falls back to the fragment's own inflater when the fragment has no activity.
     */
    private LayoutInflater obtainInflater() {
        LayoutInflater inflater = null;
        Activity activity = getActivity();
        if (activity != null) {
            inflater = activity.getLayoutInflater();
        } else {
            inflater = super.getLayoutInflater();
        }
        return inflater;
    }


    /**
     * Play start, pause, stop and track switch each redraw the whole list, so that rows can show
     * the current player state; each returns early once the UI cannot be updated.
     */
    @Override
    public void onPlayStart() {
        if (!canUpdateUi()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayPause() {
        if (!canUpdateUi()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStop() {
        if (!canUpdateUi()) {
            return;
        }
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
        if (!canUpdateUi()) {
            return;
        }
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
    public void onBufferProgress(int position) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    /**
     * Returning false leaves the player error unhandled here.
     */
    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    /**
     * Unregisters the player listener, so player events no longer redraw a destroyed view, and
     * sends the page-exit trace.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(this);
        new TraceBuilder().pageExit(37356, "homePage").send();
    }
}
