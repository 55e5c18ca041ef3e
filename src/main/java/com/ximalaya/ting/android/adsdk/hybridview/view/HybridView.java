/*
 * Declares what a hybrid page view offers its host and the JS bridge: swappable title, loading and
 * error views, load and permission interceptors, page and scroll listeners, host lifecycle
 * callbacks, and back, forward and reload navigation. It also gives access to the page URLs and
 * the wrapped web view.
 */
package com.ximalaya.ting.android.adsdk.hybridview.view;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.adsdk.hybridview.WebViewWrapper;
import com.ximalaya.ting.android.adsdk.hybridview.intercept.LoadInterceptor;
import com.ximalaya.ting.android.adsdk.hybridview.intercept.PermissionRequestInterceptor;
import com.ximalaya.ting.android.adsdk.hybridview.page.PageEventListener;
import com.ximalaya.ting.android.adsdk.hybridview.provider.JsCommand;

public interface HybridView extends HybridComponent {
    void setTitleView(TitleView titleView);

    TitleView getTitleView();

    void setLoadingView(LoadingView loadingView);

    LoadingView getLoadingView();

    void setErrorView(ErrorView errorView);

    ErrorView getErrorView();

    void setPermissionRequestInterceptor(PermissionRequestInterceptor permissionRequestInterceptor);

    void setLoadInterceptor(LoadInterceptor loadInterceptor);

    View getContentView();

    void addPageListener(PageEventListener pageEventListener);

    /**
     * In BaseHybridView, listeners added before this call are held locally and then handed to the
     * host here.
     */
    void setPageHost(PageHost pageHost);

    void addScrollListener(ScrollListener scrollListener);

    void onUrlLoad(String url, boolean loadNew);

    void onHostResume();

    void removePageListener(PageEventListener pageEventListener);

    void removeScrollListener(ScrollListener scrollListener);

    void onHostPause();

    void onHostStop();

    void reload();

    void close();

    /**
     * In BaseHybridView this is answered by the host, whereas canWebGoBack is answered by the web
     * view's history.
     */
    boolean canGoBack();

    /**
     * In BaseHybridView, true means the web view stepped back through its own history.
     */
    boolean goBack();

    boolean canWebGoBack();

    boolean goForward();

    void onPageFinished2();

    Context getAttachContext();

    String getOriginUrl();

    String getCurrentUrl();

    WebViewWrapper getWebView();

    /** The page's url as its web view reports it (the JS bridge checks its grants by it). */
    String getUrl();

    /** Keeps a JS command holding callbacks for this view until the view goes away. */
    void bindCommand(JsCommand command);
}
