/*
 * Hosts an X5 WebView inside the hybrid view. createWebView builds a ScrollWebViewUseX5, installs
 * the inner ViewClientHandler and ChromeHandler, applies settings, and registers a WebViewWrapper.
 * Callers may supply their own clients through setWebChromeClient and setWebViewClient; the
 * handlers forward most callbacks to them and then drive the title bar, loading view, error view,
 * load state and page monitor. The pageError flag is shared across callbacks: error callbacks set
 * it, onPageStarted clears it, and onPageFinished and onProgressChanged read it. onUrlLoad expects
 * createWebView to have run first, since it calls webView.loadUrl directly.
 */
package com.ximalaya.ting.android.adsdk.hybridview;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IOfflineResourceApi;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.ImportSDKHelper;
import com.ximalaya.ting.android.adsdk.hybridview.intercept.PermissionCallback;
import com.ximalaya.ting.android.adsdk.hybridview.intercept.PermissionRequestInterceptor;
import com.ximalaya.ting.android.adsdk.hybridview.adapter.WebViewAdapters;
import com.ximalaya.ting.android.adsdk.hybridview.adapter.WebViewRegistry;
import com.ximalaya.ting.android.adsdk.hybridview.view.BaseHybridView;
import com.ximalaya.ting.android.adsdk.hybridview.view.ErrorView;
import com.ximalaya.ting.android.adsdk.hybridview.view.ScrollListener;
import com.ximalaya.ting.android.adsdk.hybridview.view.ScrollWebViewUseX5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 内置x5浏览器
 *
 */
public class HybridViewUseX5 extends BaseHybridView implements IPageMonitor.IWebView {

    /**
     * Set when the page's own URL fails and cleared at each onPageStarted. While it is set,
     * onPageFinished keeps the error view and error title, and onProgressChanged keeps the
     * progress bar hidden.
     */
    private boolean pageError;
    /**
     * Caller-supplied chrome client, stored by setWebChromeClient. ChromeHandler forwards to it,
     * and for file choosers and JS dialogs it stops when this client returns true.
     */
    protected WebChromeClient userChromeClient;
    /**
     * Caller-supplied view client, stored by setWebViewClient. ViewClientHandler forwards page
     * events to it, lets it claim URL loads first, and prefers its intercepted responses over
     * offline ones.
     */
    protected WebViewClient userViewClient;
    private WebView webView;

    /**
     * Copied from the latest onUrlLoad call. When true, shouldInterceptRequest asks the offline
     * resource API for a local response if the user client supplied none.
     */
    private boolean offlineEnabled;

    /**
     * Wrapper built in createWebView. getCopyBackForwardList reads history through it, so that
     * method returns null until createWebView has run.
     */
    private WebViewWrapper wrapper;

    /**
     * 地理位置授权结果是否保留
     */
    private boolean retainGeolocation = true;

    public HybridViewUseX5(Context context) {
        super(context);
    }

    public HybridViewUseX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridViewUseX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Installs both handlers and stores the view before applying settings. It then wraps the view,
     * registers the wrapper with WebViewRegistry, and keeps it. Each call creates a new view and
     * replaces both the webView and wrapper fields.
     */
    @Override
    public final WebViewWrapper createWebView() {
        final ScrollWebViewUseX5 webView = new ScrollWebViewUseX5(getContext());
        webView.setWebChromeClient(new ChromeHandler());
        webView.setWebViewClient(new ViewClientHandler());
        this.webView = webView;
        setupWebSettings(webView);
        WebViewWrapper wrapper = WebViewAdapters.wrap(webView);
        WebViewRegistry.register(wrapper);
        this.wrapper = wrapper;
        return wrapper;
    }

    /**
     * Turns on JavaScript, DOM storage, databases, geolocation, file access, app cache and
     * automatic window opening, and keeps form and password saving off. Text zoom is forced to 100
     * so system font scaling does not resize pages. The user agent is appended last.
     */
    protected void setupWebSettings(final WebView mWebView) {
        if (mWebView == null) return;
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The debugging switch is a static WebView call, not a per-view setting, and is flipped
        // only in SDK debug mode.
        if (AdSdkContext.isDebugEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Third-party cookies are accepted for this view only on LOLLIPOP and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        if (Build.VERSION.SDK_INT > 16) {
            // Wrapped in try so that an exception from either settings call is printed and the
            // remaining setup still runs.
            try {
                settings.setMediaPlaybackRequiresUserGesture(false);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // The mode constant comes from the platform WebSettings class and is applied
                    // only on levels above LOLLIPOP.
                    settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        settings.setAppCacheEnabled(true);
        // App cache files go under the context's private "cache" directory, created with mode 0 if
        // absent.
        settings.setAppCachePath(getContext().getDir("cache", 0).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 关闭默认的焦点高亮
            mWebView.setDefaultFocusHighlightEnabled(false);
        }
        settings.setAllowFileAccess(true);
        settings.setTextZoom(100);
        setupUa(settings);
    }

    /**
     * Appends a space and the SDK name to the existing agent; with the default name, an agent "X"
     * becomes "X ad_sdk". The elapsed milliseconds are stored as the page monitor extra
     * "native_ua".
     */
    protected void setupUa(WebSettings settings) {
        long startTime = System.currentTimeMillis();
        String sdkName = AdSdkContext.getSdkName();
        settings.setUserAgentString(settings.getUserAgentString() + " " + sdkName);
        getXmPageMonitor().putExtraInfo("native_ua", (System.currentTimeMillis() - startTime) + "");
    }

    /**
     * offlineEnabled is updated before the interceptor runs, so it changes even when the load is
     * consumed. If loadInterceptor returns true, nothing else happens: no loading view, no
     * progress reset and no monitor start. Otherwise it shows loading, resets progress to 0,
     * starts page-load timing, loads the URL and finally calls the base implementation.
     */
    @Override
    public final void onUrlLoad(String url, boolean supportOffline) {
        this.offlineEnabled = supportOffline;
        if (loadInterceptor != null && loadInterceptor.intercept(this, url)) {
            return;
        }
        getLoadingView().show(null);
        getTitleView().setLoadingProgress(0);
        if (getXmPageMonitor() != null) {
            getXmPageMonitor().onPageLoadStart();
        }
        webView.loadUrl(url);
        super.onUrlLoad(url,supportOffline);
    }

    @Override
    public String getUrl() {
        // Returns null before createWebView has run.
        return webView != null ? webView.getUrl() : null;
    }

    @Override
    public View webView() {
        return webView;
    }

    @Override
    public IPageMonitor.ICopyBackForwardList getCopyBackForwardList() {
        return wrapper != null ? wrapper.copyBackForwardList() : null;
    }

    @Override
    public void setWebChromeClient(Object chromeClient) {
        if (chromeClient instanceof WebChromeClient) {
            this.userChromeClient = (WebChromeClient) chromeClient;
        }
    }

    @Override
    public void setWebViewClient(Object viewClient) {
        if (viewClient instanceof WebViewClient) {
            this.userViewClient = (WebViewClient) viewClient;
        }
    }

    @Override
    public final void addScrollListener(ScrollListener listener) {
        WebView mWebView = this.webView;
        if (mWebView instanceof ScrollWebViewUseX5) {
            ScrollWebViewUseX5 scrollWebView = (ScrollWebViewUseX5) mWebView;
            if (listener != null && (scrollWebView.scrollListeners == null
                    || !scrollWebView.scrollListeners.contains(listener))) {
                if (scrollWebView.scrollListeners == null) {
                    scrollWebView.scrollListeners = new ArrayList<>();
                }
                scrollWebView.scrollListeners.add(listener);
            }
        }
    }

    @Override
    public final void removeScrollListener(ScrollListener listener) {
        WebView mWebView = this.webView;
        if (mWebView instanceof ScrollWebViewUseX5) {
            ScrollWebViewUseX5 scrollWebView = (ScrollWebViewUseX5) mWebView;
            if (scrollWebView.scrollListeners != null) {
                scrollWebView.scrollListeners.remove(listener);
            }
        }
    }

    /**
     * Turns X5 page events into view updates. Each callback reports to the load state and page
     * monitor, forwards to userViewClient, and sets the title, progress bar, close button, error
     * view and loading view.
     */
    final class ViewClientHandler extends WebViewClient {
        private String lastUrl = "";

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (getXmPageMonitor() != null) {
                getXmPageMonitor().webviewMonitor(HybridViewUseX5.this);
            }
            pageError = false;
            if (userViewClient != null) {
                userViewClient.onPageStarted(view, url, favicon);
            }
            getTitleView().setTitle("加载中...");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            if (getWebLoadState() != null) {
                getWebLoadState().onUrlLoadSuccess(url);
            }
            if (getXmPageMonitor() != null) {
                getXmPageMonitor().onPageLoadFinished();
            }
            if (userViewClient != null) {
                userViewClient.onPageFinished(view, url);
            }
            getTitleView().setLoadingProgress(0);
            getTitleView().setProgressBarState(View.GONE);
            if (!pageError) {
                getErrorView().hide();
                getTitleView().setTitle(view.getTitle());
            }
            getLoadingView().hide();
            super.onPageFinished(view, url);
        }

        @Override
        public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (userViewClient != null) {
                userViewClient.doUpdateVisitedHistory(view, url, isReload);
            }
            if (!TextUtils.isEmpty(lastUrl)) {
                WebBackForwardList list = view.copyBackForwardList();
                if (lastUrl.equals(url) && view.canGoBack() && list != null && list.getSize() == 2) {
                    return;
                }
            }
            final boolean canClose = view.canGoBack();
            getTitleView().setCloseState(canClose ? View.VISIBLE : View.GONE);
        }

        @Override
        public final void onReceivedHttpError(WebView view, final WebResourceRequest request,
                                              WebResourceResponse errorResponse) {
            if (request != null) {
                getWebLoadState().onUrlLoadError(request.getUrl());
            }
            super.onReceivedHttpError(view, request, errorResponse);
            if (getXmPageMonitor() != null) {
                getXmPageMonitor().onHttpError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }
            // The user client receives this request-based callback only on API M and later.
            if (userViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                userViewClient.onReceivedHttpError(view, request, errorResponse);
            }
            final String failUrl = (request.getUrl() != null) ? request.getUrl().toString() : "";
            if (TextUtils.equals(failUrl, view.getUrl()) || TextUtils.equals(failUrl, view.getOriginalUrl())) {
                pageError = true;
                getTitleView().setProgressBarState(View.GONE);
                ErrorView errorView = getErrorView();
                errorResponse.getStatusCode();
                errorResponse.getReasonPhrase();
                errorView.show();
            }
        }

        @Override
        public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            if (request != null) {
                getWebLoadState().onUrlLoadError(request.getUrl());
            }
            super.onReceivedError(webView, request, error);
            // 非主框架的错误转交给旧版回调处理
            if (!request.isForMainFrame()) {
                onReceivedError(webView, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
            if (userViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                userViewClient.onReceivedError(webView, request, error);
            }
            // The monitor is given the error only when both the error and its description are
            // present.
            if (getXmPageMonitor() != null && error != null && error.getDescription() != null)
                getXmPageMonitor().onError(error.getErrorCode(), error.getDescription().toString());
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (getWebLoadState() != null) {
                Uri uri = null;
                try {
                    uri = Uri.parse(failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getWebLoadState().onUrlLoadError(uri);
            }
            if (userViewClient != null) {
                userViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
            if (TextUtils.equals(failingUrl, view.getUrl()) || TextUtils.equals(failingUrl, view.getOriginalUrl())) {
                pageError = true;
                getTitleView().setTitle("网页无法打开");
                getTitleView().setProgressBarState(View.GONE);
                getErrorView().show();
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, final String uri) {
            getWebLoadState().onShouldOverrideUrlLoading(uri);
            if (userViewClient != null) {
                if (userViewClient.shouldOverrideUrlLoading(view, uri)) {
                    return true;
                }
            }
            if (isWebviewLoadTag(uri)) {
                return false;
            }
            if (uri.startsWith("about:blank")) {
                return true;
            }
            if (loadInterceptor.intercept(HybridViewUseX5.this, uri)) {
                return true;
            }
            // 除了http/https，其他协议一律拦截。
            try {
                Uri uri1 = Uri.parse(uri);
                boolean isH5Uri = TextUtils.equals("http", uri1.getScheme()) || TextUtils.equals("https", uri1.getScheme());
                if (!isH5Uri) {
                    return true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            return super.shouldOverrideUrlLoading(view, uri);
        }

        /**
         * True only on API level KITKAT exactly, for URLs that start with "http" and contain
         * "?loadtag=webview" or "&loadtag=webview". The same URL returns false on every other
         * level.
         */
        private boolean isWebviewLoadTag(String url) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                return false;
            }
            if (!url.startsWith("http")) {
                return false;
            }

            return url.contains("&loadtag=webview") || url.contains("?loadtag=webview");
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse resourceResponse = null;
            if (userViewClient != null) {
                resourceResponse = userViewClient.shouldInterceptRequest(view, url);
            }
            if (resourceResponse == null && offlineEnabled) {
                IOfflineResourceApi.InterceptResponse interceptResponse = ImportSDKHelper.interceptRequest(url);
                if (interceptResponse != null) {
                    resourceResponse = new WebResourceResponse(interceptResponse.getMimeType(), interceptResponse.getEncoding(), interceptResponse.getInputStream());
                }
            }
            return resourceResponse;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse resourceResponse = null;
            if (userViewClient != null) {
                resourceResponse = userViewClient.shouldInterceptRequest(view, request);
            }
            if (resourceResponse == null && offlineEnabled) {
                IOfflineResourceApi.InterceptResponse interceptResponse = ImportSDKHelper.interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
                if (interceptResponse != null) {
                    if (request.getRequestHeaders() != null
                            && request.getRequestHeaders().containsKey("Origin")) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("access-control-allow-credentials", "true");
                        headers.put("access-control-allow-methods", "GET, POST, OPTIONS");
                        headers.put("access-control-allow-origin", "*");
                        headers.put("Access-Control-Allow-Headers", "Content-Type");
                        resourceResponse = new WebResourceResponse(interceptResponse.getMimeType(), interceptResponse.getEncoding(),
                                200, "OK", headers, interceptResponse.getInputStream());
                    } else {
                        resourceResponse = new WebResourceResponse(interceptResponse.getMimeType(), interceptResponse.getEncoding(), interceptResponse.getInputStream());
                    }
                }
            }
            return resourceResponse;
        }
    }

    /**
     * Forwards chrome events to userChromeClient. It lets that client handle file choosers and JS
     * dialogs when it returns true, and updates the title, progress bar and geolocation answers
     * itself.
     */
    final class ChromeHandler extends WebChromeClient {
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (userChromeClient != null) {
                userChromeClient.onReceivedTitle(view, title);
            }
            // Empty or null titles are skipped, so the previous title stays visible.
            if (!TextUtils.isEmpty(title)) {
                getTitleView().setTitle(title);
            }
        }

        @Override
        public final void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            if (userChromeClient != null) {
                userChromeClient.openFileChooser(uploadFile, acceptType, capture);
            }
        }

        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (userChromeClient != null) {
                if (userChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                    return true;
                }
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (userChromeClient != null) {
                userChromeClient.onConsoleMessage(consoleMessage);
            }
            return true;
        }

        @Override
        public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            if (userChromeClient != null) {
                if (userChromeClient.onJsAlert(webView, url, message, jsResult)) {
                    return true;
                }
            }
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            if (userChromeClient != null) {
                if (userChromeClient.onJsPrompt(webView, url, message, defaultValue, result)) {
                    return true;
                }
            }
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin,
                                                             final GeolocationPermissionsCallback callback) {
            if (userChromeClient != null) {
                userChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AdSdkContext.getApplication().checkSelfPermission(permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && AdSdkContext.getApplication().checkSelfPermission(permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                final String[] permissions = new String[]{permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION};
                PermissionCallback permissionCallback = new PermissionCallback() {
                    @Override
                    public final void onResult(int requestCode, String[] grantedPermissions) {
                        if (requestCode != 100) {
                            return;
                        }
                        for (String expect : permissions) {
                            for (String granted : grantedPermissions) {
                                if (TextUtils.equals(expect, granted)) {
                                    // 已授予定位权限
                                    callback.invoke(origin, true, retainGeolocation);
                                    return;
                                }
                            }
                        }
                        // 未授予定位权限
                        callback.invoke(origin, false, retainGeolocation);
                    }


                };

                if (permissionInterceptor != null) {
                    PermissionRequestInterceptor interceptor = permissionInterceptor;
                    return;
                }
                if (host != null) {
                    host.requestPermissions(permissions, permissionCallback);
                }
                return;
            }
            // 无需申请权限时直接同意
            callback.invoke(origin, true, retainGeolocation);
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            if (userChromeClient != null) {
                userChromeClient.onProgressChanged(view, newProgress);
            }

            if (pageError || newProgress == 100) {
                getTitleView().setLoadingProgress(0);
                getTitleView().setProgressBarState(View.GONE);
            } else {
                getTitleView().setLoadingProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            if (userChromeClient != null) {
                userChromeClient.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public final void onHideCustomView() {
            if (userChromeClient != null) {
                userChromeClient.onHideCustomView();
            }
        }
    }
}
