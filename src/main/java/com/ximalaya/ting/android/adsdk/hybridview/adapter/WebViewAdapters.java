/*
 * Adapts either a platform android.webkit.WebView or a com.tencent.smtt.sdk (X5) WebView to the
 * WebViewWrapper interface, so the hybrid view code can drive both engines through one API. wrap
 * tests for the platform class first and otherwise casts to the X5 class inside a try. A failed
 * cast, or any Throwable from loading the X5 classes, is printed and turns into a null result.
 * Each returned wrapper captures its view and forwards almost every call to it unchanged. Client
 * setters silently ignore objects built for the other engine. Each wrapper also caches one history
 * accessor that re-reads the view's back/forward list on every query.
 */
package com.ximalaya.ting.android.adsdk.hybridview.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.ValueCallback;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;
import com.ximalaya.ting.android.adsdk.hybridview.WebViewWrapper;

/**
 * Holds only static helpers; wrap is the single public entry point.
 */
public final class WebViewAdapters {
    private static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Wraps a system WebView or an X5 WebView; returns null if the object is neither.
     */
    public static WebViewWrapper wrap(Object view) {
        // Checked first, so a platform view never reaches the X5 cast below.
        if (view instanceof WebView) {
            final WebView webView = (WebView) view;
            return new WebViewWrapper() {
                // Created on the first copyBackForwardList call and then reused; it stores no
                // history itself, because each getter asks the WebView afresh.
                private IPageMonitor.ICopyBackForwardList backForwardList;

                @Override
                public final void destroy() {
                    webView.destroy();
                }

                @Override
                public final void loadUrl(String url) {
                    webView.loadUrl(url);
                }

                @Override
                public final void stopLoading() {
                    webView.stopLoading();
                }

                @Override
                public final void reload() {
                    webView.reload();
                }

                @Override
                public final boolean canGoBack() {
                    return webView.canGoBack();
                }

                @Override
                public final void goBack() {
                    webView.goBack();
                }

                @Override
                public final boolean canGoForward() {
                    return webView.canGoForward();
                }

                @Override
                public final void goForward() {
                    webView.goForward();
                }

                @Override
                public final boolean canGoBackOrForward(int steps) {
                    return webView.canGoBackOrForward(steps);
                }

                @Override
                public final void goBackOrForward(int steps) {
                    webView.goBackOrForward(steps);
                }

                @Override
                public final String getUrl() {
                    return webView.getUrl();
                }

                @Override
                public final String getTitle() {
                    return webView.getTitle();
                }

                @Override
                public final int getProgress() {
                    return webView.getProgress();
                }

                @Override
                public final void setWebViewClient(Object client) {
                    // A client of the wrong engine type is dropped without error, so whatever
                    // client was set before stays in place.
                    if (client instanceof WebViewClient) {
                        webView.setWebViewClient((WebViewClient) client);
                    }
                }

                @Override
                public final void setWebChromeClient(Object client) {
                    if (client instanceof WebChromeClient) {
                        webView.setWebChromeClient((WebChromeClient) client);
                    }
                }

                @Override
                public final void addJavascriptInterface(Object javaInterface, String variableName) {
                    webView.addJavascriptInterface(javaInterface, variableName);
                }

                @Override
                public final void removeJavascriptInterface(String variableName) {
                    webView.removeJavascriptInterface(variableName);
                }

                @Override
                public final String getOriginalUrl() {
                    return webView.getOriginalUrl();
                }

                @Override
                public final void setDownloadListener(final DownloadListener downloadListener) {
                    webView.setDownloadListener(downloadListener);
                }

                @Override
                public final View getView() {
                    return webView;
                }

                @Override
                public final void executeScript(String script) {
                    // evaluateJavascript exists only from API 19 (KitKat); on older devices the
                    // script is dropped without running, and no other injection route is tried.
                    if (Build.VERSION.SDK_INT >= 19) {
                        // A null callback means the script's result is discarded.
                        webView.evaluateJavascript(script, null);
                    }
                }

                @Override
                public final void onPause() {
                    webView.onPause();
                }

                @Override
                public final void onResume() {
                    webView.onResume();
                }

                @Override
                public final IPageMonitor.ICopyBackForwardList copyBackForwardList() {
                    // Lazy creation keeps one accessor per wrapper, so repeated calls return the
                    // same object.
                    if (this.backForwardList == null) {
                        this.backForwardList = new IPageMonitor.ICopyBackForwardList() {
                            @Override
                            public final String getCurrentItemUrl() {
                                // copyBackForwardList returns a fresh copy on each call, so each
                                // getter sees the current history, and two getters called in turn
                                // can disagree if navigation happens between them.
                                WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
                                if (copyBackForwardList != null && copyBackForwardList.getCurrentItem() != null) {
                                    return copyBackForwardList.getCurrentItem().getUrl();
                                }
                                return null;
                            }

                            @Override
                            public final int getCurrentIndex() {
                                WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
                                // Returns 0 when there is no current item, for example before any
                                // page has loaded, which looks the same as being on the first
                                // entry; getSize returning 0 tells the two apart.
                                if (copyBackForwardList != null && copyBackForwardList.getCurrentItem() != null) {
                                    return copyBackForwardList.getCurrentIndex();
                                }
                                return 0;
                            }

                            @Override
                            public final int getSize() {
                                WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
                                // A missing list counts as empty, so callers get 0 instead of
                                // null.
                                if (copyBackForwardList != null) {
                                    return copyBackForwardList.getSize();
                                }
                                return 0;
                            }
                        };
                    }
                    return this.backForwardList;
                }
            };
        }
        // A non-X5 object throws ClassCastException here, and an absent X5 library raises a
        // linkage error; both are caught below.
        try {
            final com.tencent.smtt.sdk.WebView x5WebView = (com.tencent.smtt.sdk.WebView) view;
            return new WebViewWrapper() {
                private IPageMonitor.ICopyBackForwardList backForwardList;

                @Override
                public final void destroy() {
                    x5WebView.destroy();
                }

                @Override
                public final void loadUrl(String url) {
                    x5WebView.loadUrl(url);
                }

                @Override
                public final void stopLoading() {
                    x5WebView.stopLoading();
                }

                @Override
                public final void reload() {
                    x5WebView.reload();
                }

                @Override
                public final boolean canGoBack() {
                    return x5WebView.canGoBack();
                }

                @Override
                public final void goBack() {
                    x5WebView.goBack();
                }

                @Override
                public final boolean canGoForward() {
                    return x5WebView.canGoForward();
                }

                @Override
                public final void goForward() {
                    x5WebView.goForward();
                }

                @Override
                public final boolean canGoBackOrForward(int steps) {
                    return x5WebView.canGoBackOrForward(steps);
                }

                @Override
                public final void goBackOrForward(int steps) {
                    x5WebView.goBackOrForward(steps);
                }

                @Override
                public final String getUrl() {
                    return x5WebView.getUrl();
                }

                @Override
                public final String getTitle() {
                    return x5WebView.getTitle();
                }

                @Override
                public final int getProgress() {
                    return x5WebView.getProgress();
                }

                @Override
                public final void setWebViewClient(Object client) {
                    // Exceptions thrown by the X5 engine while setting the client are printed and
                    // swallowed, so the caller keeps running with the old client.
                    try {
                        if (client instanceof com.tencent.smtt.sdk.WebViewClient) {
                            x5WebView.setWebViewClient((com.tencent.smtt.sdk.WebViewClient) client);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void setWebChromeClient(Object client) {
                    try {
                        // As with the platform branch, only an X5 chrome client is accepted; a
                        // platform WebChromeClient is ignored.
                        if (client instanceof com.tencent.smtt.sdk.WebChromeClient) {
                            x5WebView.setWebChromeClient((com.tencent.smtt.sdk.WebChromeClient) client);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void addJavascriptInterface(Object javaInterface, String variableName) {
                    x5WebView.addJavascriptInterface(javaInterface, variableName);
                }

                @Override
                public final void removeJavascriptInterface(String variableName) {
                    x5WebView.removeJavascriptInterface(variableName);
                }

                @Override
                public final String getOriginalUrl() {
                    return x5WebView.getOriginalUrl();
                }

                // The X5 view needs its own listener type, so the platform listener is wrapped in
                // an adapter that forwards all five arguments unchanged. downloadListener must not
                // be null, because the adapter calls it without a check.
                @Override
                public final void setDownloadListener(final DownloadListener downloadListener) {
                    x5WebView.setDownloadListener(new com.tencent.smtt.sdk.DownloadListener() {
                        @Override
                        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                        }
                    });
                }

                @Override
                public final View getView() {
                    return x5WebView;
                }

                @Override
                public final void executeScript(String script) {
                    // No result receiver is attached; results are only forwarded when one is set.
                    final android.webkit.ValueCallback<String> resultCallback = null;
                    // X5 takes its own ValueCallback type, so the result is bridged through an
                    // adapter; unlike the platform branch there is no API-level check, so the
                    // script runs on every version.
                    x5WebView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public final void onReceiveValue(String value) {
                            if (resultCallback != null) {
                                resultCallback.onReceiveValue(value);
                            }
                        }
                    });
                }

                @Override
                public final void onPause() {
                    x5WebView.onPause();
                }

                @Override
                public final void onResume() {
                    x5WebView.onResume();
                }

                @Override
                public final IPageMonitor.ICopyBackForwardList copyBackForwardList() {
                    if (this.backForwardList == null) {
                        this.backForwardList = new IPageMonitor.ICopyBackForwardList() {
                            @Override
                            public final String getCurrentItemUrl() {
                                // Same rules as the platform accessor: null URL when there is no
                                // current item, and 0 for the index or size when there is no list.
                                com.tencent.smtt.sdk.WebBackForwardList copyBackForwardList = x5WebView.copyBackForwardList();
                                if (copyBackForwardList != null && copyBackForwardList.getCurrentItem() != null) {
                                    return copyBackForwardList.getCurrentItem().getUrl();
                                }
                                return null;
                            }

                            @Override
                            public final int getCurrentIndex() {
                                com.tencent.smtt.sdk.WebBackForwardList copyBackForwardList = x5WebView.copyBackForwardList();
                                if (copyBackForwardList != null && copyBackForwardList.getCurrentItem() != null) {
                                    return copyBackForwardList.getCurrentIndex();
                                }
                                return 0;
                            }

                            @Override
                            public final int getSize() {
                                com.tencent.smtt.sdk.WebBackForwardList copyBackForwardList = x5WebView.copyBackForwardList();
                                if (copyBackForwardList != null) {
                                    return copyBackForwardList.getSize();
                                }
                                return 0;
                            }
                        };
                    }
                    return this.backForwardList;
                }
            };
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
