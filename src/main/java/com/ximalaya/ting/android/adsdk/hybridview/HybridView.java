/*
 * Hosts a WebView inside the base hybrid container, adding offline-package responses, an error
 * page, a loading view and title-bar updates on top of its callbacks. createWebView builds a
 * ScrollWebView, installs two inner proxies as its WebViewClient and WebChromeClient, applies
 * settings and registers a wrapper. Clients passed to setWebViewClient or setWebChromeClient are
 * only stored, and the proxies forward each callback to them before updating the title, progress
 * and error views. The hasLoadError flag is shared by both proxies: error callbacks set it,
 * onPageStarted clears it, and progress and finish handling read it. onUrlLoad must follow
 * createWebView because it loads through the stored webView.
 */
package com.ximalaya.ting.android.adsdk.hybridview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import com.ximalaya.ting.android.adsdk.hybridview.view.ScrollWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Web优化HybridView Support：
 * 1. 支持接入离线包
 * 2. 支持错误页
 */

public class HybridView extends BaseHybridView implements IPageMonitor.IWebView {

    /**
     * Wrapper built around webView in createWebView and registered with WebViewRegistry;
     * copyBackForwardList reads history through it and returns null until it exists.
     */
    private WebViewWrapper webViewWrapper;
    /**
     * WebView
     */
    private WebView webView;
    /**
     * Optional delegate set through setWebViewClient; ViewClientProxy reads it on every callback,
     * so a client set after createWebView still takes effect.
     */
    protected WebViewClient viewClient;
    /**
     * Optional delegate set through setWebChromeClient; ChromeClientProxy reads it on every
     * callback.
     */
    protected WebChromeClient chromeClient;
    /**
     * Flag from the latest onUrlLoad call; both shouldInterceptRequest overloads consult the
     * offline package only when it is true.
     */
    private boolean offlineEnabled;


    public HybridView(Context context) {
        super(context);
    }

    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The proxies are attached before the settings are applied, so the WebView's own clients are
     * never replaced; callers add behaviour through setWebViewClient and setWebChromeClient
     * instead.
     */
    @Override
    public final WebViewWrapper createWebView() {
        ScrollWebView webView =  new ScrollWebView(getContext());
        webView.setWebChromeClient(new ChromeClientProxy());
        webView.setWebViewClient(new ViewClientProxy());
        this.webView = webView;
        setupWebSettings(webView);
        webViewWrapper = WebViewAdapters.wrap(this.webView);
        WebViewRegistry.register(webViewWrapper);
        return webViewWrapper;
    }

    /**
     * A null view is ignored, so the method does nothing before a WebView exists.
     */
    protected void setupWebSettings(WebView webView){
        if(webView==null) {
            return;
        }

        WebSettings webSettings = webView.getSettings();

        //关闭内置缩放工具按钮
        webSettings.setBuiltInZoomControls(false);
        //不保存表单数据和密码
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        //允许运行javascript
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置自适应屏幕，两者合用
        //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);

        //允许使用数据库及地理位置
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        //允许读取文件
        webSettings.setAllowFileAccess(true);
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        //支持通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Remote debugging of page contents is turned on only when the SDK runs in debug mode and
        // the API level is 19 or higher.
        if (AdSdkContext.isDebugEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Third-party cookies are enabled per WebView, which the CookieManager API allows from API
        // 21.
        if(Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Media autoplay without a gesture is set above API 16, and mixed content only above API
        // 21 (22 and up); exceptions from either call are printed and setup continues.
        if(Build.VERSION.SDK_INT > 16) {
            try {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
                if(Build.VERSION.SDK_INT > 21){
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //设置缓存
        webSettings.setAppCacheEnabled(true);
        //设置缓存路径
        webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        //O版本焦点框外观修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setDefaultFocusHighlightEnabled(false);
        }
        webSettings.setAllowFileAccess(true);
        // A fixed text zoom of 100 keeps page text from scaling with the system font size.
        webSettings.setTextZoom(100);

        // The user agent is changed last, so it extends the agent string this WebView already
        // reports.
        setupUa(webSettings);
    }

    /**
     * Appends the SDK name to the current agent, e.g. "Mozilla/5.0 ..." becomes "Mozilla/5.0 ...
     * <sdkName>", and reports the elapsed milliseconds to the page monitor as the string value of
     * "native_ua".
     */
    protected void setupUa(WebSettings webSettings){
        long startTime = System.currentTimeMillis();
        String sdkName = AdSdkContext.getSdkName();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + sdkName);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        getXmPageMonitor().putExtraInfo("native_ua", costTime + "");
    }

    /**
     * offlineEnabled is stored before the interceptor check, so it changes even when the
     * interceptor takes the URL. Otherwise the loading view is shown and the progress is reset
     * before loadUrl, so the first progress callback starts from zero.
     */
    @Override
    public final void onUrlLoad(String url, boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
        if(loadInterceptor != null && loadInterceptor.intercept(this, url)) {
            return;
        }

        this.getLoadingView().show(null);
        this.getTitleView().setLoadingProgress(0);
        if (this.getXmPageMonitor() != null) {
            this.getXmPageMonitor().onPageLoadStart();
        }
        webView.loadUrl(url);
        super.onUrlLoad(url, offlineEnabled);
    }

    /**
     * Returns null before createWebView has run.
     */
    @Override
    public String getUrl(){
        if(webView != null){
            return webView.getUrl();
        }
        return null;
    }

    /**
     * Exposes the raw WebView to the page monitor; it is null before createWebView.
     */
    @Override
    public View webView(){
        return webView;
    }

    /**
     * Returns null while no wrapper has been created.
     */
    @Override
    public IPageMonitor.ICopyBackForwardList getCopyBackForwardList(){
        if(webViewWrapper != null){
            return webViewWrapper.copyBackForwardList();
        }
        return null;
    }

    /**
     * Objects that are not WebChromeClient, and null, are ignored, so a delegate once set cannot
     * be cleared here.
     */
    @Override
    public void setWebChromeClient(Object client) {
        if(client instanceof WebChromeClient){
            chromeClient = (WebChromeClient) client;
        }
    }

    /**
     * Objects that are not WebViewClient, and null, are ignored, so a delegate once set cannot be
     * cleared here.
     */
    @Override
    public void setWebViewClient(Object client) {
        if(client instanceof WebViewClient){
            viewClient = (WebViewClient) client;
        }
    }

    /**
     * The listener list on the ScrollWebView is created on first use. Null and already-added
     * listeners are skipped. Nothing happens when webView is not a ScrollWebView, including before
     * createWebView.
     */
    @Override
    public final void addScrollListener(ScrollListener listener) {
        if(webView instanceof ScrollWebView){
            ScrollWebView scrollWebView = (ScrollWebView) webView;
            // 不重复添加同一个监听
            if (listener != null && (scrollWebView.scrollListeners == null
                    || !scrollWebView.scrollListeners.contains(listener))) {
                if (scrollWebView.scrollListeners == null) {
                    scrollWebView.scrollListeners = new ArrayList<>();
                }
                scrollWebView.scrollListeners.add(listener);
            }
        }
    }

    /**
     * Removing a listener that was never added, or removing before any list exists, does nothing.
     */
    @Override
    public final void removeScrollListener(ScrollListener listener) {
        if(webView instanceof ScrollWebView){
            ScrollWebView scrollWebView = (ScrollWebView) webView;
            if (scrollWebView.scrollListeners != null) {
                scrollWebView.scrollListeners.remove(listener);
            }
        }
    }

    /**
     * Forwards each chrome callback to the chromeClient delegate, then updates the title bar and
     * progress bar.
     */
    final class ChromeClientProxy extends WebChromeClient{


        /**
         * Empty titles are skipped, so the "加载中..." placeholder set in onPageStarted stays until a
         * real title arrives.
         */
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(view, title);
            }
            if (!TextUtils.isEmpty(title)) {
                getTitleView().setTitle(title);
            }
        }

        /**
         * Below API 21 the delegate is bypassed. From API 21 the default chooser is used unless
         * the delegate returns true.
         */
        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            if (chromeClient != null) {
                if (chromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                    return true;
                }
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        /**
         * Always returns true, so console messages count as handled whatever the delegate does
         * with them.
         */
        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (chromeClient != null) {
                chromeClient.onConsoleMessage(consoleMessage);
            }
            return true;
        }

        /**
         * The default alert handling runs only when there is no delegate or the delegate returns
         * false.
         */
        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (chromeClient != null) {
                if (chromeClient.onJsAlert(view,url, message, result)) {
                    return true;
                }
            }
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * The delegate's answer is combined with the default through a short-circuit OR, so the
         * default runs only when the delegate returns false or is absent.
         */
        @Override
        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            boolean returnValue = false;
            if (chromeClient != null) {
                returnValue = chromeClient.onJsPrompt(view, url, message, defaultValue, result);
            }
            return returnValue || super.onJsPrompt(view, url, message, defaultValue, result);
        }

        /**
         * The delegate is notified first but does not end the method; this proxy still decides the
         * permission. Below API 23, or when either location permission is already granted, the
         * origin is granted at once with rememberPermission.
         */
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback geolocationCallback) {
            if(chromeClient != null){
                chromeClient.onGeolocationPermissionsShowPrompt(origin, geolocationCallback);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AdSdkContext.getApplication().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && AdSdkContext.getApplication().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    // The order of this array decides only which entry is matched first in the
                    // result loop below.
                    final String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                    final PermissionCallback permissionCallback = new PermissionCallback() {
                        @Override
                        public void onResult(int requestCode, String[] grantedPermissions) {
                            // Results with any request code other than 100 are ignored and leave
                            // the geolocation callback unanswered.
                            if(requestCode != 100){
                                return;
                            }

                            // Grants as soon as any requested permission appears in the granted
                            // list; for example, a result of
                            // {"android.permission.ACCESS_COARSE_LOCATION"} grants, and an empty
                            // array denies.
                            for (String permission : permissions) {
                                for (String grantedPermission : grantedPermissions) {
                                    if(TextUtils.equals(permission, grantedPermission)){
                                        geolocationCallback.invoke(origin, true, rememberPermission);
                                        return;
                                    }
                                }
                            }

                            geolocationCallback.invoke(origin, false, rememberPermission);
                        }
                    };
                    if (permissionInterceptor != null) {
                        PermissionRequestInterceptor interceptor = permissionInterceptor;
                        return;
                    }
                    // The runtime request goes through host together with permissionCallback; when
                    // host is null no request is made.
                    if (host != null) {
                        host.requestPermissions(permissions, permissionCallback);
                    }
                } else {
                    geolocationCallback.invoke(origin, true, rememberPermission);
                }
            } else {
                geolocationCallback.invoke(origin, true, rememberPermission);
            }
        }

        /**
         * Progress is shown only while there is no load error and the value is below 100. For
         * example, 45 sets the bar to 45, and 100, or any value after an error, resets the bar to
         * 0 and hides it.
         */
        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            if (chromeClient != null) {
                chromeClient.onProgressChanged(view, newProgress);
            }
            if (!hasLoadError && newProgress != 100) {
                getTitleView().setLoadingProgress(newProgress);
            } else {
                getTitleView().setLoadingProgress(0);
                getTitleView().setProgressBarState(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Without a delegate nothing is shown, because the default implementation is not called.
         */
        @Override
        public final void onShowCustomView(View view, CustomViewCallback callback) {
            if (chromeClient != null) {
                chromeClient.onShowCustomView(view, callback);
                return;
            }
        }

        @Override
        public final void onHideCustomView() {
            if (chromeClient != null) {
                chromeClient.onHideCustomView();
            }
        }

    }

    /**
     * Forwards page callbacks to the viewClient delegate and drives the load state, page monitor,
     * title, close button and error page.
     */
    final class ViewClientProxy extends WebViewClient {
        /**
         * Last URL recorded by doUpdateVisitedHistory; while it is empty the duplicate-history
         * check is skipped.
         */
        private String lastUrl = "";

        /**
         * hasLoadError is cleared for each new navigation, so an error from the previous page no
         * longer hides the progress bar or keeps the error page.
         */
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (getXmPageMonitor() != null) {
                getXmPageMonitor().webviewMonitor(HybridView.this);
            }
            hasLoadError = false;
            if (viewClient != null) {
                viewClient.onPageStarted(view, url, favicon);
            }
            getTitleView().setTitle("加载中...");
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Load state and monitor are notified before the delegate, and the UI afterwards. The
         * error page is hidden and the page title applied only when no error was recorded, so
         * "网页无法打开" stays after a failed load.
         */
        @Override
        public final void onPageFinished(WebView view, String url) {
            if (getWebLoadState() != null) {
                getWebLoadState().onUrlLoadSuccess(url);
            }
            if (getXmPageMonitor() != null) {
                getXmPageMonitor().onPageLoadFinished();
            }

            if (viewClient != null) {
                viewClient.onPageFinished(view, url);
            }

            getTitleView().setLoadingProgress(0);
            getTitleView().setProgressBarState(View.GONE);
            if (!hasLoadError) {
                getErrorView().hide();
                getTitleView().setTitle(view.getTitle());
            }
            getLoadingView().hide();
            super.onPageFinished(view, url);
        }

        /**
         * When the same URL is reported again, the view can go back and the history holds exactly
         * two entries, the method returns early, leaving lastUrl and the close button unchanged.
         * Otherwise it stores the URL and shows the close button only when back navigation is
         * possible.
         */
        @Override
        public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (viewClient != null) {
                viewClient.doUpdateVisitedHistory(view, url, isReload);
            }
            if (!TextUtils.isEmpty(lastUrl)) {
                WebBackForwardList webBackForwardList = view.copyBackForwardList();
                if (lastUrl.equals(url) && view.canGoBack()&&webBackForwardList!=null&&webBackForwardList.getSize()==2) {
                    return;
                }
            }
            lastUrl = url;
            boolean canGoBack = view.canGoBack();
            getTitleView().setCloseState(canGoBack ? View.VISIBLE : View.GONE);
        }

        /**
         * Every HTTP error is reported to the load state and the monitor, and the delegate gets it
         * only from API 23. The error page is shown only when the failing URL equals the current
         * or original page URL. For example, a 404 for an image is only reported, while a 404 for
         * the page itself sets hasLoadError.
         */
        @Override
        public final void onReceivedHttpError(WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
            if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWebLoadState().onUrlLoadError(request.getUrl());
            }
            super.onReceivedHttpError(view, request, errorResponse);
            if (getXmPageMonitor() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getXmPageMonitor().onHttpError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }
            if (viewClient != null&&Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                viewClient.onReceivedHttpError(view, request, errorResponse);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String currentRequestUrl = request.getUrl() != null ? request.getUrl().toString() : "";
                boolean isLoadingPageUrl = TextUtils.equals(currentRequestUrl, view.getUrl()) || TextUtils.equals(currentRequestUrl, view.getOriginalUrl());
                if (isLoadingPageUrl) {
                    hasLoadError = true;
                    getTitleView().setProgressBarState(View.GONE);          //隐藏progressBar
                    ErrorView errorView = getErrorView();
                    errorResponse.getStatusCode();
                    errorResponse.getReasonPhrase();
                    errorView.show();
                }
            }
        }

        /**
         * The default implementation, reached through super, passes main-frame errors to the
         * four-argument overload. From API 23, sub-frame errors are passed to that overload
         * explicitly. Either way, the overload shows the error page only when the failing URL
         * matches the page.
         */
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWebLoadState().onUrlLoadError(request.getUrl());
            }
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !request.isForMainFrame()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
            if (viewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                viewClient.onReceivedError(view, request, error);
            }
        }

        /**
         * If Uri.parse throws, the error is printed and a null Uri is reported. A matching URL
         * sets the error title, hides the progress bar and shows the error view.
         */
        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            if (getWebLoadState() != null) {
                Uri uri = null;
                try {
                    uri = Uri.parse(failingUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getWebLoadState().onUrlLoadError(uri);
            }
            if (viewClient != null) {
                viewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
            boolean isLoadingPageUrl = TextUtils.equals(failingUrl, view.getUrl()) || TextUtils.equals(failingUrl, view.getOriginalUrl());
            if (isLoadingPageUrl) {
                hasLoadError = true;
                getTitleView().setTitle("网页无法打开");
                getTitleView().setProgressBarState(View.GONE);          //隐藏progressBar
                getErrorView().show();
            }
        }

        /**
         * The default WebViewClient implementation passes the request's URL to the String overload
         * below, so both paths share its rules.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            getWebLoadState().onShouldOverrideUrlLoading(url);
            if (viewClient != null) {
                if (viewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            if (isLoadTagWebview(url)) {
                // reserve web view to embed url
                return false;
            }
            if (url.startsWith("about:blank")) {
                return true;
            }
            if (loadInterceptor.intercept(HybridView.this, url) ) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        /**
         * True only on API 19, for URLs starting with "http" (https included) that carry
         * loadtag=webview as the first or a later query parameter.
         */
        private boolean isLoadTagWebview(final String url) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                return false;
            }
            if (!url.startsWith("http")) {
                return false;
            }
            return (url.contains("&loadtag=webview") || url.contains("?loadtag=webview"));
        }

        /**
         * The delegate is not consulted, so a client set through setWebViewClient cannot continue
         * past a certificate error.
         */
        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        /**
         * The delegate's response takes precedence. The offline package is asked only when the
         * delegate returns null and offline loading is enabled for the current load. A null result
         * lets the WebView fetch from the network.
         */
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse result = null;
            if (viewClient != null) {
                result = viewClient.shouldInterceptRequest(view, url);
            }
            if (result == null && offlineEnabled) {
                IOfflineResourceApi.InterceptResponse intercept = ImportSDKHelper.interceptRequest(url);
                if (intercept != null) {
                    result = new WebResourceResponse(intercept.getMimeType(), intercept.getEncoding(), intercept.getInputStream());
                }
            }
            return result;
        }

        /**
         * Same precedence as the String overload, with request headers passed to the offline
         * lookup. When the request carries an Origin header, the response is built with status 200
         * "OK" and CORS headers, so cross-origin page scripts can read the offline content.
         */
        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse result = null;
            if (viewClient != null) {
                result = viewClient.shouldInterceptRequest(view, request);
            }
            if (result == null && offlineEnabled) {
                IOfflineResourceApi.InterceptResponse intercept = ImportSDKHelper.interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
                if (intercept != null) {
                    if (request.getRequestHeaders() != null
                            && request.getRequestHeaders().containsKey("Origin")) {
                        final Map<String, String> headers = new HashMap<>();
                        headers.put("access-control-allow-credentials", "true");
                        headers.put("access-control-allow-methods", "GET, POST, OPTIONS");
                        headers.put("access-control-allow-origin", "*");
                        headers.put("Access-Control-Allow-Headers", "Content-Type");
                        result = new WebResourceResponse(intercept.getMimeType(), intercept.getEncoding(), 200, "OK", headers, intercept.getInputStream());
                    } else {
                        result = new WebResourceResponse(intercept.getMimeType(), intercept.getEncoding(), intercept.getInputStream());
                    }
                }
            }
            return result;
        }
    }

    /**
     * Set when the page's own URL fails, cleared in onPageStarted; it keeps the progress bar
     * hidden and stops onPageFinished from hiding the error view.
     */
    private boolean hasLoadError;

    /**
     * 定位是否长期有效
     */
    private boolean rememberPermission = true;
}
