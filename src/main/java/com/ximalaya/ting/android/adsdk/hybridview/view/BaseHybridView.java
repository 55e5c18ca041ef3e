/*
 * Hosts a web page inside a frame that holds a title bar slot and a content slot. The constructor
 * inflates the layout, asks the subclass for its web view through createWebView, and puts it in
 * the content slot. It then adds a default title bar, while the error and loading views are made
 * on first request. Page listeners wait in a local queue until setPageHost is called, and from
 * then on they are registered with the host. An inner listener registered with the host pauses,
 * resumes and destroys the web view as page events arrive, and it reports stop to the page
 * monitor. JS commands bound to this view are released when it leaves the window.
 */
package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.hybridview.WebLoadState;
import com.ximalaya.ting.android.adsdk.hybridview.WebViewWrapper;
import com.ximalaya.ting.android.adsdk.hybridview.intercept.LoadInterceptor;
import com.ximalaya.ting.android.adsdk.hybridview.intercept.PermissionRequestInterceptor;
import com.ximalaya.ting.android.adsdk.hybridview.imp.DefaultErrorView;
import com.ximalaya.ting.android.adsdk.hybridview.imp.DefaultLoadingView;
import com.ximalaya.ting.android.adsdk.hybridview.imp.DefaultTitleView;
import com.ximalaya.ting.android.adsdk.hybridview.imp.ExternalUrlHandler;
import com.ximalaya.ting.android.adsdk.hybridview.page.PageEventListener;
import com.ximalaya.ting.android.adsdk.hybridview.adapter.ActivityStateUtil;
import com.ximalaya.ting.android.adsdk.hybridview.provider.JsCommand;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseHybridView extends FrameLayout implements HybridView {
    protected ErrorView errorView;
    protected LoadingView loadingView;
    protected FrameLayout titleContainer;
    protected FrameLayout contentContainer;
    /**
     * Holds listeners added while no host is set; setPageHost moves them to the host and empties
     * this list.
     */
    protected CopyOnWriteArrayList<PageEventListener> pageListeners = new CopyOnWriteArrayList<>();
    public PageHost host;
    public PermissionRequestInterceptor permissionInterceptor;
    public LoadInterceptor loadInterceptor;
    /**
     * Registered with the host by setPageHost, this ties the web view's lifecycle to the page's
     * events.
     */
    private final PageEventListener pageListener = new PageEventListener() {
        @Override
        public final void onPause() {
            try {
                if (null != webView) {
                    Activity activity = null;
                    if (null != host) {
                        activity = host.getActivity();
                    }
                    // The web view is paused when there is no activity, when the activity is not
                    // finishing, or when ActivityStateUtil reports the context as not alive.
                    if (null == activity || ! activity.isFinishing() || ! ActivityStateUtil.isAlive(getContext())) {
                        // Both branches call the wrapper's no-argument onPause; below API 11 it is
                        // looked up and invoked by reflection, and any exception is printed rather
                        // than thrown.
                        if (Build.VERSION.SDK_INT >= 11) {
                            webView.onPause();
                        } else {
                            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onCreate() {
        }

        @Override
        public final void onResume() {
            try {
                if (null != webView) {
                    // Same two-way call as onPause, but resume always runs when a web view exists,
                    // without any activity check.
                    if (Build.VERSION.SDK_INT >= 11) {
                        webView.onResume();
                    } else {
                        webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onStop() {
            // A stop only reaches the page monitor; the web view is left running here.
            if (pageMonitor != null) {
                pageMonitor.onPageStop();
            }
        }

        @Override
        public final void onDestroy() {
            try {
                if (null != webView) {
                    // Destroys the wrapper; the exception is caught so a failing destroy does not
                    // break the host's teardown.
                    webView.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onPageReset(PageHost pageHost) {
            // The parameter is already typed PageHost, so this test only screens out null.
            if (pageHost instanceof PageHost) {
                if (pageHost.getHybridView() != null) {
                    TitleView titleView = pageHost.getHybridView().getTitleView();
                    if (titleView != null) {
                        // Empties the title text and the view's tag so a reset page does not show
                        // the previous page's title.
                        titleView.setTitle("");
                        titleView.getView().setTag(null);
                    }
                }
            }

        }
    };
    public IPageMonitor pageMonitor;

    /**
     * 默认的webview实现
     */
    protected abstract WebViewWrapper createWebView();

    private WebViewWrapper webView;
    protected TitleView titleView;

    public BaseHybridView(Context context) {
        this(context, null);
    }

    public BaseHybridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this frame before initViews, because initViews looks up the
     * title and content containers in it by id.
     */
    public BaseHybridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InflaterUtil.wrap(LayoutInflater.from(context))
                .inflate(ResourceUtil.getLayoutId(context, "xm_ad_view_hybrid"), this);
        // Each instance starts with an ExternalUrlHandler until setLoadInterceptor replaces it.
        loadInterceptor = new ExternalUrlHandler();
        initViews();
    }


    private void initViews() {

        //webview初始化
        pageMonitor = ImportSDKHelper.newPageMonitor();
        // The monitor is told of page creation before the web view exists and of view creation
        // only after it has been added.
        pageMonitor.onPageCreate();
        titleContainer = this.findViewById(ResourceUtil.getId(getContext(), "view_hybrid_title"));
        contentContainer = this.findViewById(ResourceUtil.getId(getContext(), "view_hybrid_content"));
        // This is reached from the superclass constructor, so a subclass's createWebView runs
        // before that subclass's own field initializers.
        webView = createWebView();
        View webviewView = webView.getView();
        // If the wrapper has no view, nothing is added and the content slot stays empty.
        if (webviewView != null) {
            contentContainer.addView(webviewView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pageMonitor.onViewCreate();
        // A default title bar is built unless a title view was set already during construction.
        if (titleView == null) {
            titleView = new DefaultTitleView(getContext(), BaseHybridView.this);
            View titleParent = titleView.getView();
            attachView(titleParent, titleContainer);
        }
    }

    @Override
    public void setPermissionRequestInterceptor(PermissionRequestInterceptor interceptor) {
        this.permissionInterceptor = interceptor;
    }


    @Override
    public final void addPageListener(PageEventListener pageEventListener) {
        if (pageEventListener == null) {
            return;
        }
        // Duplicates are filtered only while listeners wait locally; once a host is set, the
        // host's own list decides.
        if (host == null && pageListeners.contains(pageEventListener)) {
            return;
        }
        if (host != null) {
            host.addWebViewListener(pageEventListener);
        } else {
            pageListeners.add(pageEventListener);
        }
    }

    @Override
    public final void removePageListener(PageEventListener pageEventListener) {
        if (pageEventListener == null) {
            return;
        }
        if (host != null) {
            host.removeWebViewListener(pageEventListener);
        } else {
            pageListeners.remove(pageEventListener);
        }
    }

    @Override
    public final void onHostResume() {
        if (webView != null) {
            webView.onResume();
        }
    }


    @Override
    public final void setPageHost(PageHost pageHost) {
        this.host = pageHost;
        // Each queued listener is passed through addPageListener again, which now forwards it to
        // the host because host was set just above. With a null host, each one is found as a
        // duplicate and the clear then drops them, leaving only the inner listener queued.
        if (!pageListeners.isEmpty()) {
            for (PageEventListener l : pageListeners) {
                addPageListener(l);
            }
            pageListeners.clear();
        }
        // The inner lifecycle listener is added last, after any queued ones.
        addPageListener(pageListener);
    }

    @Override
    public final void onHostStop() {
    }

    @Override
    public void onUrlLoad(String url, boolean loadNew) {
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Closes the page by finishing the host.
     */
    @Override
    public void close() {
        // Without a host this does nothing.
        if (host != null) {
            host.closePage();
        }
    }


    @Override
    public void setLoadInterceptor(LoadInterceptor loadInterceptor) {
        this.loadInterceptor = loadInterceptor;
    }


    @Override
    public void setErrorView(ErrorView errorView) {
        if (errorView == null) {
            return;
        }
        // Both the old view and the new one are first removed from any parent, because attachView
        // skips a view that still has a parent. A null argument is ignored and keeps the current
        // view.
        detachView(this.errorView != null ? this.errorView.getView() : null);
        detachView(errorView.getView());
        this.errorView = errorView;
        attachView(errorView.getView(), contentContainer);
    }

    @Override
    public ErrorView getErrorView() {
        // The default error view is made and attached on first request, so a later setErrorView
        // replaces an attached view.
        if (errorView == null) {
            errorView = new DefaultErrorView(getContext(), BaseHybridView.this);
            attachView(errorView.getView(), contentContainer);
        }
        return errorView;
    }

    @Override
    public void setLoadingView(LoadingView loadingView) {
        if (loadingView == null) {
            return;
        }
        detachView(this.loadingView != null ? this.loadingView.getView() : null);
        detachView(loadingView.getView());
        this.loadingView = loadingView;
        attachView(loadingView.getView(), contentContainer);
    }


    @Override
    public LoadingView getLoadingView() {
        // The default loading view is made lazily, in the same way as the error view.
        if (loadingView == null) {
            loadingView = new DefaultLoadingView(getContext());
            attachView(loadingView.getView(), contentContainer);
        }
        return loadingView;
    }

    @Override
    public void setTitleView(TitleView titleView) {
        if (titleView == null) {
            return;
        }
        // Works like setErrorView but places the view in the title slot instead of the content
        // slot.
        detachView(this.titleView != null ? this.titleView.getView() : null);
        detachView(titleView.getView());
        this.titleView = titleView;
        attachView(titleView.getView(), titleContainer);
    }

    @Override
    public TitleView getTitleView() {
        return titleView;
    }

    private void initTitleView() {
        if (titleView == null) {
            titleView = new DefaultTitleView(getContext(), BaseHybridView.this);
            attachView(titleView.getView(), titleContainer);
        }
    }

    @Override
    public final void onHostPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public Context getAttachContext() {
        return getContext();
    }

    @Override
    public View getContentView() {
        return this;
    }

    private static void detachView(View view) {
        if (view == null) {
            return;
        }
        // The view is removed only when its parent is a ViewGroup; otherwise it is left as it is.
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        if (parent != null) {
            parent.removeView(view);
        }
    }

    private static void attachView(View view, ViewGroup container) {
        if (view == null || container == null) {
            return;
        }
        // A view that already has a parent stays where it is and is not moved into the container.
        if (view.getParent() == null) {
            container.addView(view);
        }
    }

    @Override
    public String getOriginUrl() {
        if (webView != null) {
            return webView.getOriginalUrl();
        }
        return null;
    }

    @Override
    public String getCurrentUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    @Override
    public WebViewWrapper getWebView() {
        return webView;
    }


    @Override
    public final boolean canGoBack() {
        // This asks the host whether the page can go back, while canWebGoBack asks the web view's
        // own history.
        return host != null && host.canGoBack();
    }

    @Override
    public final boolean goBack() {
        // Returns true only when the web view had history to step back through; false leaves the
        // back action to the caller.
        if (canWebGoBack()) {
            if (webView != null) {
                webView.goBack();
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean canWebGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    @Override
    public final boolean goForward() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
            return true;
        }
        return false;
    }


    /**
     * Only stored and returned by this class; nothing here reads it for control flow.
     */
    private WebLoadState webLoadState;

    public void setWebLoadState(WebLoadState webLoadState) {
        this.webLoadState = webLoadState;
    }

    @Override
    public void onPageFinished2() {
        if (pageMonitor != null) {
            pageMonitor.onPageFinish();
        }

    }

    public abstract void setWebViewClient(Object webViewClient);

    public abstract void setWebChromeClient(Object webChromeClient);

    public IPageMonitor getXmPageMonitor() {
        return pageMonitor;
    }

    public WebLoadState getWebLoadState() {
        return webLoadState;
    }

    /**
     * A HashSet, so a command that is bound twice is kept and released only once.
     */
    private final Set<JsCommand> boundCommands = new HashSet<>();

    /**
     * Remembers a JS command that holds callbacks for this view; it lets them go when the view is
     * detached.
     */
    public void bindCommand(JsCommand command) {
        if (command != null) {
            boundCommands.add(command);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each bound command releases the callbacks it holds for this view. The set is then
        // emptied, so a later attach and detach does not release them again.
        super.onDetachedFromWindow();
        for (JsCommand command : boundCommands) {
            command.release(this);
        }
        boundCommands.clear();
    }
}
