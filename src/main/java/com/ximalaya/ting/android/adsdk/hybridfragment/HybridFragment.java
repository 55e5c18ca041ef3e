/*
 * Shows the page given by an AdJumpModel in a hybrid web view and relays the page's lifecycle and
 * load events to listeners. onCreate reads the model from the arguments. If setPageLoadState was
 * called beforehand, onCreate also reports a start state derived from the component id.
 * getContainerLayoutId picks the X5 or system layout, initUi wires the web view, bridge and
 * clients to match that choice, and loadData starts the URL load. Load results come back through
 * the WebLoadState and PageHost callbacks and go on to the IPageLoadState listener. Lifecycle
 * calls fan out to two listener sets, and toFinish marks the fragment finished and asks the helper
 * to remove it.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IHybridFragment;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.adsdk.hybridview.HybridHost;
import com.ximalaya.ting.android.adsdk.hybridview.HybridListener;
import com.ximalaya.ting.android.adsdk.hybridview.IntentResult;
import com.ximalaya.ting.android.adsdk.hybridview.JsBridge;
import com.ximalaya.ting.android.adsdk.hybridview.JsBridgeEntry;
import com.ximalaya.ting.android.adsdk.hybridview.PageListener;
import com.ximalaya.ting.android.adsdk.hybridview.SystemWebChromeClient;
import com.ximalaya.ting.android.adsdk.hybridview.SystemWebViewClient;
import com.ximalaya.ting.android.adsdk.hybridview.WebLoadState;
import com.ximalaya.ting.android.adsdk.hybridview.WebViewWrapper;
import com.ximalaya.ting.android.adsdk.hybridview.X5WebChromeClient;
import com.ximalaya.ting.android.adsdk.hybridview.X5WebViewClient;
import com.ximalaya.ting.android.adsdk.hybridview.intercept.PermissionCallback;
import com.ximalaya.ting.android.adsdk.hybridview.page.PageEventListener;
import com.ximalaya.ting.android.adsdk.hybridview.view.BaseHybridView;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.adsdk.hybridview.view.PageHost;
import com.ximalaya.ting.android.adsdk.hybridview.view.TitleView;
import com.ximalaya.ting.android.adsdk.preload.CompInfo;
import com.ximalaya.ting.android.adsdk.preload.PreloadAdManager;
import com.ximalaya.ting.android.adsdk.response.jump.AdJumpModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class HybridFragment extends BaseFragment implements DownloadListener,
        IHybridFragment, HybridHost, WebLoadState, PageHost {

    /**
     * Page listeners for lifecycle and page-finished events. Being a set, a listener added twice
     * keeps one entry, and null is dropped on add.
     */
    private final Set<PageEventListener> webViewListeners = new HashSet<>();
    /**
     * Hybrid listeners are told of lifecycle calls and back presses. addHybridListener does no
     * null check, so the loop in forEachHybridListener skips null entries.
     */
    private final Set<HybridListener> hybridListeners = new HashSet<>();

    /**
     * Read from the arguments in onCreate. It is package-private because ShareMenuItemListener
     * reads its share data.
     */
    AdJumpModel jumpModel;

    private BaseHybridView hybridView;
    /**
     * Set by setPageLoadState and receives load start, first paint, success, error, download and
     * close reports. While it is null, nothing is reported.
     */
    private IPageLoadState pageLoadState;
    private IFragmentFinish finishListener;

    /**
     * Component id given with the load-state listener. onCreate looks up only ids above 0.
     */
    private long compId;
    /**
     * Set by toFinish; once it is true, canGoBack returns false.
     */
    boolean finished = false;
    /**
     * Code of the last permission request. onRequestPermissionsResult compares against it to route
     * the result to permissionCallback.
     */
    private int permissionRequestCode;

    private PermissionCallback permissionCallback;

    @Override
    public void addWebViewListener(PageEventListener listener) {
        if (listener != null) {
            webViewListeners.add(listener);
        }
    }

    @Override
    public void removeWebViewListener(PageEventListener listener) {
        webViewListeners.remove(listener);
    }

    private void setFinishListener(IFragmentFinish listener) {
        this.finishListener = listener;
    }

    /**
     * Chosen in getContainerLayoutId and read by initUi, so the chrome and view clients match the
     * web view type in the inflated layout.
     */
    private boolean useX5WebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bitmap-check flag defaults to true when the config has no value, and it is handed to
        // the helper before super.onCreate runs.
        boolean useBitmapCheckH5 = ConfigManager.Holder.getInstance().getBoolean("UseBitmapCheckH5", true);
        ImportSDKHelper.ifUseBitmapCheckH5(useBitmapCheckH5);
        super.onCreate(savedInstanceState);
        jumpModel = getJumpModel();
        // Without a jump model or its adapter model there is nothing to load, so the fragment
        // removes itself and skips the start report.
        if (jumpModel == null || jumpModel.adapterModel == null) {
            toFinish();
            return;
        }
        // The start state comes from checks made in order. For example, a usable id 7 that is not
        // in downloadedCompIds but matches a landing page with downloaded false yields 102. An id
        // of 0, or an unusable id, keeps 200.
        if (pageLoadState != null) {
            PreloadAdManager instance = PreloadAdManager.getInstance();
            int state = 200;
            long id = compId;
            /**
             * 有效的id且 依据id在config中获取到的配置信息 可用 才参与查找
             */
            if (id > 0 && ImportSDKHelper.isCompUsable(id)) {
                // A hit in downloadedCompIds wins before any scan. The scan stops at the first
                // landing page with the same id: 101 if it is downloaded, else 102. No match
                // leaves 200.
                if (instance.downloadedCompIds.contains(id)) {
                    state = 103;
                } else {
                    // 遍历内存中所有的landingPage，找到后判断是否已下载
                    if (!instance.landingPageLoaded) {
                        // Landing pages are loaded on demand with the SDK's context, before the
                        // scan reads them.
                        instance.loadLandingPages(XmAdSdk.InstanceHolder.get().context);
                    }

                    for (CompInfo info : instance.landingPages) {
                        if (info.compId == id) {
                            if (info.downloaded) {
                                state = 101;
                            } else {
                                state = 102;
                            }
                            break;
                        }
                    }

                }
            }

            // The adapter reads hybridView at call time. It returns null until initUi has found
            // the view, and after that it gives the current URL and history.
            pageLoadState.onAdUrlLoadStart(state, new IPageMonitor.IWebView() {
                @Override
                public String getUrl() {
                    if (hybridView == null) return null;
                    return hybridView.getCurrentUrl();
                }

                @Override
                public String getOriginUrl() {
                    if (hybridView == null) return null;
                    return hybridView.getOriginUrl();
                }

                @Override
                public View webView() {
                    if (hybridView != null && hybridView.getWebView() != null) {
                        return hybridView.getWebView().getView();
                    }
                    return null;
                }

                @Override
                public IPageMonitor.ICopyBackForwardList getCopyBackForwardList() {
                    if (hybridView != null && hybridView.getWebView() != null) {
                        return hybridView.getWebView().copyBackForwardList();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * The flag is set before the removal request, so canGoBack already reports false while removal
     * is under way.
     */
    @Override
    public void toFinish() {
        finished = true;
        ImportSDKHelper.removeFragment(getActivityCompat(), this);
    }

    /**
     * Must be called before onCreate for the start state to be reported, since onCreate reports
     * only when a listener is present.
     */
    @Override
    public void setPageLoadState(long compId, IPageLoadState listener) {
        this.compId = compId;
        this.pageLoadState = listener;
    }

    /**
     * X5 is used only if the jump model asks for it and the X5 class can be loaded. initUi relies
     * on this method having already set useX5WebView.
     */
    @Override
    public int getContainerLayoutId() {
        useX5WebView = jumpModel.isUseX5WebView() && isX5Available();
        return ResourceUtil.getLayoutId(getContext(),
                useX5WebView ? "xm_ad_hybrid_layout_use_x5" : "xm_ad_hybrid_layout");
    }

    /**
     * Finds the hybrid view and the top container by resource name, then builds the bridge and
     * attaches the download listener, JS interface, page host, load state, link interceptor and
     * clients.
     */
    @Override
    public void initUi(Bundle savedInstanceState) {
        hybridView = (BaseHybridView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_hybrid_view"));
        hybridTopViewGroup = (ViewGroup) findViewById(ResourceUtil.getId(getContext(), "host_top_video"));
        // Each bridge call looks up the web view wrapper at call time. With no wrapper it does
        // nothing, or returns null for the title.
        jsBridge = new JsBridge() {
            @Override
            public String getTitle() {
                WebViewWrapper webViewWrapper = hybridView.getWebView();
                if (webViewWrapper != null) {
                    return webViewWrapper.getTitle();
                }
                return null;
            }

            @Override
            public void executeScript(String js) {
                WebViewWrapper webViewWrapper = hybridView.getWebView();
                if (webViewWrapper != null) {
                    webViewWrapper.executeScript(js);
                }
            }

            @Override
            public void loadUrl(String url) {
                WebViewWrapper webViewWrapper = hybridView.getWebView();
                if (webViewWrapper != null) {
                    webViewWrapper.loadUrl(url);
                }
            }
        };
        WebViewWrapper webViewWrapper = hybridView.getWebView();
        if (webViewWrapper != null) {
            webViewWrapper.setDownloadListener(this);
            // The JS interface is registered under JsBridgeEntry.NAME and bound to this hybrid
            // view.
            webViewWrapper.addJavascriptInterface(new JsBridgeEntry(hybridView), JsBridgeEntry.NAME);
        }
        hybridView.setPageHost(this);
        hybridView.setWebLoadState(this);
        hybridView.setLoadInterceptor(new ExternalLinkHandler());

        // Clients must match the web view type of the layout picked in getContainerLayoutId.
        hybridView.setWebChromeClient(useX5WebView ? new X5WebChromeClient(this) : new SystemWebChromeClient(this));
        hybridView.setWebViewClient(useX5WebView ? new X5WebViewClient(this) : new SystemWebViewClient(this));
        hideTitleIfNeeded();
    }

    /**
     * Hides the title bar only when a jump model exists and says not to show a title. A missing
     * hybrid view or title view is ignored.
     */
    private void hideTitleIfNeeded() {
        if (jumpModel == null || jumpModel.isShowTitle()) return;
        if (hybridView != null) {
            TitleView titleView = hybridView.getTitleView();
            if (titleView != null) {
                titleView.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The monitor listener is registered before the load starts, so a first-paint result reaches
     * pageLoadState. Timeouts and monitor errors are ignored, and an exception in the report is
     * printed, not thrown.
     */
    @Override
    public void loadData() {
        ImportSDKHelper.addMonitorListener(new IPageMonitor.IMonitorListener() {
            @Override
            public void onResult(IPageMonitor.IMonitorResult result) {
                try {
                    if (pageLoadState != null) {
                        pageLoadState.onAdUrlLoadFirstPaintSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimeOut() {

            }

            @Override
            public void onMonitorError(int code, String msg) {

            }
        });
        // Offline resources stay on unless the config sets the flag to false. The share menu is
        // added after the load starts.
        boolean isOfflineResource = ConfigManager.Holder.getInstance().getBoolean("offlineResource", true);
        hybridView.onUrlLoad(jumpModel.getUrl(),isOfflineResource);
        addShareMenu();
    }

    /**
     * Adds a share item only when the share data has a non-empty link and the title bar has no
     * item with the id share yet, so repeated calls add it once.
     */
    private void addShareMenu() {
        if (jumpModel != null) {
            // 存在数据并且link有效
            if (jumpModel.getAdShareData()
                    != null
                    && !TextUtils.isEmpty(jumpModel.getAdShareData().getLinkUrl())) {

                MenuItemHolder existingShare = hybridView.getTitleView().getMenuItem("share");

                if (existingShare
                        == null) {
                    // 构造分享按钮并添加
                    MenuItemHolder share = new MenuItemHolder("share",
                            "分享",
                            "xm_ad_host_image_share",
                            -1,
                            new ShareMenuItemListener(this));
                    hybridView.getTitleView().addMenuItem(share);
                }
            }

        }
    }


    /**
     * Prefix test only: any text starting with http passes, which covers https too. Null or empty
     * text returns false.
     */
    static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http");
    }

    /**
     * Returns null when there are no arguments, no entry under JUMP_MODEL_KEY, or a null parcel;
     * any of these makes onCreate finish the fragment.
     */
    private AdJumpModel getJumpModel() {
        Bundle b = getArgumentsCompat();
        if (b == null) return null;
        if (b.containsKey(ShareHelper.JUMP_MODEL_KEY)) {
            AdJumpModel model = (AdJumpModel) b.getParcelable(ShareHelper.JUMP_MODEL_KEY);
            if (model == null) return null;
            return model;
        }

        return null;
    }


    /**
     * Probes for the X5 web view class by name. An exception while looking it up counts as
     * unavailable.
     */
    private static boolean isX5Available() {
        // 判断有没有x5包
        try {
            Class.forName("com.tencent.smtt.sdk.WebView");
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    private JsBridge jsBridge;
    private ViewGroup hybridTopViewGroup;

    @Override
    public ViewGroup getHybridTopViewGroup() {
        return hybridTopViewGroup;
    }

    /**
     * Every hybrid listener is told first, whatever happens next. Returns true only when the web
     * view had history to go back to; otherwise the caller handles the press.
     */
    @Override
    public boolean onBackPressed() {
        forEachHybridListener(HybridListener::onBackPressed);
        if (hybridView.canWebGoBack()) {
            hybridView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Each lifecycle relay calls super first, then page listeners, then hybrid listeners. onStart
     * reaches hybrid listeners only.
     */
    @Override
    public void onResume() {
        super.onResume();
        forEachWebViewListener(PageEventListener::onResume);
        forEachHybridListener(HybridListener::onResume);
    }

    @Override
    public void onStart() {
        super.onStart();
        forEachHybridListener(HybridListener::onStart);
    }

    @Override
    public void onPause() {
        super.onPause();
        forEachWebViewListener(PageEventListener::onPause);
        forEachHybridListener(HybridListener::onPause);
    }

    @Override
    public void onStop() {
        super.onStop();
        forEachWebViewListener(PageEventListener::onStop);
        forEachHybridListener(HybridListener::onStop);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        forEachWebViewListener(PageEventListener::onDestroy);
        // Hybrid listeners receive this fragment as the argument on destroy.
        forEachHybridListener(listener -> listener.onDestroy(this));
    }


    /**
     * 回调 WebViewListener 列表中 的所有实例
     *
     * @param consumer 回调
     */
    private void forEachWebViewListener(ActionConsumer<PageEventListener> consumer) {
        // Listeners are called in HashSet order, which is not fixed, so no listener can rely on
        // running before another.
        for (PageEventListener listener : webViewListeners) {
            if (listener != null) {
                consumer.accept(listener);
            }
        }
    }

    /**
     * 见 {@link #forEachWebViewListener(ActionConsumer)}
     */
    private void forEachHybridListener(ActionConsumer<HybridListener> consumer) {
        //noinspection ForLoopReplaceableByForEach
        for (Iterator<HybridListener> it = hybridListeners.iterator(); it.hasNext(); ) {
            // A null can be stored here because addHybridListener does not filter it, so each
            // entry is checked before the callback.
            HybridListener listener = it.next();
            if (listener != null) {
                consumer.accept(listener);
            }
        }
    }

    /**
     * Download requests from the web view are logged and passed unchanged to pageLoadState, if
     * there is one.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AdLogger.d("---------msg", " ------ onDownloadStart url = " + url);
        if (pageLoadState != null) {
            pageLoadState.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    @Override
    public HybridView getHybridView() {
        return hybridView;
    }

    /**
     * True only while the fragment is added and visible, is not being removed or detached, and
     * toFinish has not run.
     */
    @Override
    public boolean canGoBack() {
        return isAddedCompat() && isVisibleCompat() && !isRemoving() && !isDetached() && !finished;
    }

    @Override
    public void closePage() {
        toFinish();
    }

    //权限相关

    @Override
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        // Runtime permission requests exist only from Android M. On older versions nothing is
        // requested and the callback is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The fixed code lets onRequestPermissionsResult recognise its own result. A newer
            // request replaces the stored callback.
            permissionRequestCode = 100;
            permissionCallback = callback;
            Activity activity = getActivityCompat();
            if (activity != null) {
                activity.requestPermissions(permissions, permissionRequestCode);
            }
        }
    }

    @Override
    public Activity getPermissionActivity() {
        return getActivityCompat();
    }

    //权限相关结束


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result with the stored code is forwarded. The callback receives the requested
        // permissions, not grantResults.
        if (requestCode == permissionRequestCode) {
            permissionCallback.onResult(requestCode, permissions);
        }
    }


    /**
     * On view teardown, the finish listener, the page monitor and pageLoadState are told in that
     * order. onWebClose fires here, not in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (finishListener != null) {
            finishListener.onFragmentFinish();
        }

        if (hybridView != null) {
            if (hybridView.pageMonitor != null) {
                hybridView.pageMonitor.onPageFinish();
            }
        }
        if (pageLoadState != null) {
            pageLoadState.onWebClose();
        }
    }

    @Override
    public void addHybridListener(HybridListener listener) {
        // Unlike addWebViewListener, this accepts null; nulls are skipped when iterating.
        hybridListeners.add(listener);
    }

    @Override
    public void removeHybridListener(HybridListener listener) {
        hybridListeners.remove(listener);
    }

    /**
     * Returns the live set, not a copy, so a caller's changes decide who is notified.
     */
    @Override
    public Set<HybridListener> getHybridListeners() {
        return hybridListeners;
    }

    @Override
    public boolean isAlive() {
        return isFragmentAlive(this);
    }

    @Override
    public Activity getHostActivity() {
        return getActivityCompat();
    }

    @Override
    public JsBridge getJsBridge() {
        return jsBridge;
    }

    /**
     * Not alive if the fragment is being removed, if the activity is missing, finishing or
     * restricted, or, from API 17, if it is destroyed. An exception from isDestroyed is printed
     * and the fragment counts as alive.
     */
    private static boolean isFragmentAlive(BaseFragment fragment) {
        if (fragment.isRemovingCompat()) {
            return false;
        } else if (fragment.getActivityCompat() == null
                || fragment.getActivityCompat().isFinishing()
                || fragment.getActivityCompat().isRestricted()) {
            return false;
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                return !fragment.getActivityCompat().isDestroyed();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public PageListener getPageListener() {
        return this.pageListener;
    }

    /**
     * Returned by getPageListener. Each page finish is forwarded to every page listener with this
     * fragment as the source.
     */
    private final PageListener pageListener = new PageListener() {
        @Override
        public void onPageFinished() {
            // Forward callback to all registered listeners.
            forEachWebViewListener(listener -> listener.onPageFinished(HybridFragment.this));
        }
    };

    /**
     * An intent without data fails. Otherwise its URI string is loaded through the bridge, and
     * success is returned even when no web view exists to load it.
     */
    @Override
    public IntentResult handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) return IntentResult.failure();
        jsBridge.loadUrl(uri.toString());
        return IntentResult.success();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        forEachHybridListener(listener -> {
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        forEachHybridListener(listener -> {
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        forEachHybridListener(listener -> {
        });
    }


    @Override
    public void onUrlLoadSuccess(String url) {
        if (pageLoadState != null) {
            pageLoadState.onAdUrlLoadSuccess(url);
        }
    }

    @Override
    public void onUrlLoadError(Uri uri) {
        if (uri == null) {
            return;
        }
        if (hybridView == null || pageLoadState == null) {
            return;
        }
        String currentUrl = hybridView.getCurrentUrl();
        if (currentUrl == null) {
            return;
        }
        // Substring test: failures of resources whose URI is not part of the current page URL are
        // ignored.
        if (!currentUrl.contains(uri.toString())) {
            return;
        }
        // Loopback failures are never reported.
        if (uri != null && "127.0.0.1".equals(uri.getHost())) {
            return;
        }
        if (uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            pageLoadState.onAdUrlLoadError();
        }
    }

    @Override
    public void onShouldOverrideUrlLoading(String url) {
        if (pageLoadState != null) {
            pageLoadState.onShouldOverrideUrlLoading(url);
        }
    }
}
