/*
 * Shows a web page inside the app in a WebView, set up from the URL and title-bar flag that
 * newInstance stores in the arguments. initUi loads the URL, turns on JavaScript, DOM storage,
 * zoom and cookies, and attaches one JsBridge under the name nativeJsInterface. updateJsBridge
 * later detaches it and re-attaches it only while the page being opened is on the domain
 * isXimalayaHost accepts or shares the start URL's host. The WebViewClient replays saved cookies
 * plus an access_token cookie when a matching page starts, and saves that page's cookies under the
 * "wv-cookie" preference when it finishes. The back button walks the WebView history before
 * leaving the fragment.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AppConfig2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.JsBridge;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.AppJumpUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.DisplayUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Locale;

public class NativeHybridFragment extends BaseFragment2{

    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Created once in initUi and reused for every re-attach; stays null when initUi returns early,
     * which makes updateJsBridge do nothing.
     */
    private JsBridge jsBridge;

    @Override
    protected String getPageLogicName() {
        return "NativeHybridFragment";
    }

    /**
     * Passes false, so initUi leaves the title bar shown.
     */
    public static NativeHybridFragment newInstance(String url) {
        return newInstance(url, false);
    }

    public static NativeHybridFragment newInstance(String url, boolean isShowTitleBar) {
        NativeHybridFragment nativeHybridFragment = new NativeHybridFragment();
        Bundle bundle = new Bundle();
        // Both keys are read back in initUi, and key_url is read again in updateJsBridge as the
        // reference host for the bridge.
        bundle.putString("key_url", url);
        bundle.putBoolean("key_show_title", isShowTitleBar);
        nativeHybridFragment.setArguments(bundle);
        return nativeHybridFragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.framework_native_hybrid_web);
        progressBar = (ProgressBar) findViewById(R.id.framework_native_hybrid_progress);
        
        // 设置返回按钮点击事件
        getTitleBar().getActionView("back").setOnClickListener(v -> {
            // 如果WebView可以后退，则后退
            if (!goBack2()) {
                // Only reached when the WebView has no history left, so each back press undoes one
                // page load before the fragment itself is closed.
                performBack(false);
            }
        });
        
        if (getArguments() != null) {
            // A true flag hides the shared title bar and shifts the content container down by the
            // status bar height when the status bar is immersive.
            if (getArguments().getBoolean("key_show_title", false)) {
                getTitleBar().hideTitleBar();
                applyTitleBarMargin((ViewGroup) findViewById(R.id.framework_native_hybrid_container));
            }
            String url = getArguments().getString("key_url");
            // A null or empty URL closes the fragment and skips all WebView setup, so no clients
            // or bridge are attached.
            if (TextUtils.isEmpty(url)) {
                goBack();
                return;
            }
            webView.loadUrl(url);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
            // Applies on API levels above 21 and lets the WebView load some HTTP content, such as
            // images, inside an HTTPS page.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setBlockNetworkImage(false); // 是否禁止网络图像

            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            settings.setDisplayZoomControls(false);
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);
            jsBridge = new JsBridge();
            // Attached for the start page; updateJsBridge decides again on each later navigation
            // and on each back step.
            webView.addJavascriptInterface(jsBridge, "nativeJsInterface");


            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Third-party cookie acceptance is set per WebView and exists from API 21.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
        } else {
            goBack();
        }
    }

    /**
     * 处理WebView后退，如果WebView可回退，则执行回退操作
     * 如果不可以回退，则不处理
     * @return true:可以回退,false:不可以回退
     */
    public boolean goBack2() {
        // Before stepping back, the bridge is decided for the previous history entry (current
        // index minus one), so the page returned to only gets the bridge if its host qualifies.
        if (webView.canGoBack()) {
            WebBackForwardList list = webView.copyBackForwardList();
            updateJsBridge(list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Stops the page and takes the WebView out of the layout before it is destroyed.
     */
    private void releaseResources() {
        // The bridge is detached before the view leaves its parent, so no script can reach it
        // while the WebView is being torn down.
        webView.stopLoading();
        webView.removeJavascriptInterface("nativeJsInterface");
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        // webView is cleared after destroy so that updateJsBridge, which checks for null, does
        // nothing if called afterwards.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // The auditioning flag is true only between resume and pause of this page.
        PlaybackTracker.getInstance().setAuditioning(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaybackTracker.getInstance().setAuditioning(false);
    }

    @Override
    protected boolean isTopLevel() {
        return false;
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            // Cookies are written before the page's requests go out; syncCookies returns early for
            // hosts that do not match.
            syncCookies(getContext(), url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            // Only matching hosts are persisted, so pages from other sites never replace the
            // stored string that syncCookies replays.
            if (!isXimalayaHost(url)) {
                return;
            }
            // sync cookies
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookieString = cookieManager.getCookie(url);
            // Overwrites the previous value on each finished page; getCookie gives all cookies as
            // one "a=1; b=2" string, which syncCookies splits on ';'.
            SharedPreferencesUtil.getInstance(mContext).saveString("wv-cookie", cookieString);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            try {
                // Exact string comparison: any URL that differs, even by query text or case, falls
                // through to normal loading below.
                if (url.equals(ConstantsOpenSdk.OPEN_APP_ACTION)) {
                    AppJumpUtil.openUri(mContext, url);
                    return true;
                } else if (url.equals("http://open_ui_sdk_scheme/open_sdk/com.example.miyataopensdkdemo/pay_success")) {
                    // The URL is never loaded; instead the login info is fetched again, other
                    // screens are told to refresh by a local broadcast, and this page closes.
                    XimalayaApi.getUserInfo(new HashMap<>(), new IDataCallBack() {
                        // On failure nothing happens: the page stays open and no broadcast is
                        // sent.
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            handleLoginInfo((ResponseData<LoginInfoModelNew>) o);
                        }

                        public void handleLoginInfo(ResponseData<LoginInfoModelNew> responseData) {
                            // When the response carries no data the stored login info is kept, but
                            // the broadcast and goBack still run.
                            if (responseData != null && responseData.getData() != null) {
                                LoginInfoModelNew loginInfo = responseData.getData();
                                LoginManager.peekInstance().setLoginInfo(loginInfo);
                            }
                            Intent intent = new Intent("refresh_data_action");
                            //发送广播
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            goBack();
                        }
                    });
                    return true;
                }
            } catch (Exception e) {
                // An exception here, such as from a null url, is only printed and the URL then
                // takes the normal path below.
                e.printStackTrace();
            }

            // The bridge is decided for the new URL first; the default handling then lets the
            // WebView load it itself.
            updateJsBridge(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder mDialog = new AlertDialog.Builder(view.getContext());
            mDialog.setMessage(message).setPositiveButton("确定", null);
            mDialog.setCancelable(false);
            mDialog.create().show();
            // The alert is confirmed at once, so the script goes on without waiting for the
            // dialog, which only shows the message.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each title the page reports becomes the fragment title.
            setTitle(title);
            Logger2.d("sjc", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100; showing and hiding the bar is left to onPageStarted and
            // onPageFinished.
            progressBar.setProgress(newProgress);
        }
    };

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_native_hybrid;
    }

    private void applyTitleBarMargin(ViewGroup layout) {
        // Adds to the existing top margin, e.g. a 10 px margin with a 24 px status bar becomes 34
        // px; layouts without margin params are left unchanged.
        if (AppConfig2.immersiveStatusBar) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.topMargin += DisplayUtil.getStatusBarHeight(mContext);
                layout.setLayoutParams(marginParams);
            }
        }
    }

    /**
     * Compares the lowercased host: the bare domain or any host ending in a dot plus the domain
     * matches; a host that only ends in the domain text without that dot, an empty URL, or a URL
     * without a host does not.
     */
    private static boolean isXimalayaHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("ximalaya.com") || host.endsWith(".ximalaya.com");
    }

    private void updateJsBridge(String url) {
        if (webView == null || jsBridge == null) {
            return;
        }
        // Removing first means the bridge stays detached unless the check below passes.
        webView.removeJavascriptInterface("nativeJsInterface");
        // String.valueOf turns a null string into the text "null", which parses to a null host, so
        // a null URL never matches the start host.
        String startHost = getArguments() != null
                ? Uri.parse(String.valueOf(getArguments().getString("key_url"))).getHost() : null;
        String host = Uri.parse(String.valueOf(url)).getHost();
        // Example: with a start URL on host a.example, opening a.example/page keeps the bridge,
        // while opening b.example leaves it detached.
        if (isXimalayaHost(url) || (host != null && host.equalsIgnoreCase(startHost))) {
            webView.addJavascriptInterface(jsBridge, "nativeJsInterface");
        }
    }

    private void syncCookies(Context context, String url) {
        if (!isXimalayaHost(url)) {
            return;
        }
        try {
            //1、同步 cookies
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared before the stored cookies are replayed.
            cookieManager.removeSessionCookie();//移除
            String cookieString = SharedPreferencesUtil.getInstance(mContext).getString("wv-cookie");

            // Each stored "name=value" pair is set on its own, trimmed of the space that follows
            // each ';'.
            String[] cookieArray = cookieString.split(";");
            if (!TextUtils.isEmpty(cookieString)) {
                for (String string : cookieArray) {
                    cookieManager.setCookie(url, string.trim());
                }
            }
            // Set on every matching page start with the current token, scoped to the whole domain
            // with path /, so it replaces any replayed access_token of the same scope.
            cookieManager.setCookie(url,
                    "access_token=" + AccessTokenManager.getInstanse().getAccessToken() + ";domain=.ximalaya.com;path=/");

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            // Failures are only logged; the page still loads, just without these cookies.
            Logger2.d("NativeHybridFragment Cookie", e.toString());
        }
    }
}
