package com.ximalaya.ting.android.adsdk.hybridview.adapter;

import android.content.Context;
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

public final class WebViewAdapters {
    private static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    /**
     * Wraps a system WebView or an X5 WebView; returns null if the object is neither.
     */
    public static WebViewWrapper wrap(Object obj) {
        if (obj instanceof WebView) {
            final WebView webView = (WebView) obj;
            return new WebViewWrapper() {
                private IPageMonitor.ICopyBackForwardList backForwardList;

                @Override
                public final void destroy() {
                    webView.destroy();
                }

                @Override
                public final void loadUrl(String str) {
                    webView.loadUrl(str);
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
                public final boolean canGoBackOrForward(int i) {
                    return webView.canGoBackOrForward(i);
                }

                @Override
                public final void goBackOrForward(int i) {
                    webView.goBackOrForward(i);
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
                public final void setWebViewClient(Object obj) {
                    if (obj instanceof WebViewClient) {
                        webView.setWebViewClient((WebViewClient) obj);
                    }
                }

                @Override
                public final void setWebChromeClient(Object obj) {
                    if (obj instanceof WebChromeClient) {
                        webView.setWebChromeClient((WebChromeClient) obj);
                    }
                }

                @Override
                public final void addJavascriptInterface(Object obj, String str) {
                    webView.addJavascriptInterface(obj, str);
                }

                @Override
                public final void removeJavascriptInterface(String str) {
                    webView.removeJavascriptInterface(str);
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
                    if (Build.VERSION.SDK_INT >= 19) {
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
                    if (this.backForwardList == null) {
                        this.backForwardList = new IPageMonitor.ICopyBackForwardList() {
                            @Override
                            public final String getCurrentItemUrl() {
                                WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
                                if (copyBackForwardList != null && copyBackForwardList.getCurrentItem() != null) {
                                    return copyBackForwardList.getCurrentItem().getUrl();
                                }
                                return null;
                            }

                            @Override
                            public final int getCurrentIndex() {
                                WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
                                if (copyBackForwardList != null && copyBackForwardList.getCurrentItem() != null) {
                                    return copyBackForwardList.getCurrentIndex();
                                }
                                return 0;
                            }

                            @Override
                            public final int getSize() {
                                WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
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
        try {
            final com.tencent.smtt.sdk.WebView webView2 = (com.tencent.smtt.sdk.WebView) obj;
            return new WebViewWrapper() {
                private IPageMonitor.ICopyBackForwardList backForwardList;

                @Override
                public final void destroy() {
                    webView2.destroy();
                }

                @Override
                public final void loadUrl(String str) {
                    webView2.loadUrl(str);
                }

                @Override
                public final void stopLoading() {
                    webView2.stopLoading();
                }

                @Override
                public final void reload() {
                    webView2.reload();
                }

                @Override
                public final boolean canGoBack() {
                    return webView2.canGoBack();
                }

                @Override
                public final void goBack() {
                    webView2.goBack();
                }

                @Override
                public final boolean canGoForward() {
                    return webView2.canGoForward();
                }

                @Override
                public final void goForward() {
                    webView2.goForward();
                }

                @Override
                public final boolean canGoBackOrForward(int i) {
                    return webView2.canGoBackOrForward(i);
                }

                @Override
                public final void goBackOrForward(int i) {
                    webView2.goBackOrForward(i);
                }

                @Override
                public final String getUrl() {
                    return webView2.getUrl();
                }

                @Override
                public final String getTitle() {
                    return webView2.getTitle();
                }

                @Override
                public final int getProgress() {
                    return webView2.getProgress();
                }

                @Override
                public final void setWebViewClient(Object obj) {
                    try {
                        if (obj instanceof com.tencent.smtt.sdk.WebViewClient) {
                            webView2.setWebViewClient((com.tencent.smtt.sdk.WebViewClient) obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void setWebChromeClient(Object obj) {
                    try {
                        if (obj instanceof com.tencent.smtt.sdk.WebChromeClient) {
                            webView2.setWebChromeClient((com.tencent.smtt.sdk.WebChromeClient) obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void addJavascriptInterface(Object obj, String str) {
                    webView2.addJavascriptInterface(obj, str);
                }

                @Override
                public final void removeJavascriptInterface(String str) {
                    webView2.removeJavascriptInterface(str);
                }

                @Override
                public final String getOriginalUrl() {
                    return webView2.getOriginalUrl();
                }

                @Override
                public final void setDownloadListener(final DownloadListener downloadListener) {
                    webView2.setDownloadListener(new com.tencent.smtt.sdk.DownloadListener() {
                        @Override
                        public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
                            downloadListener.onDownloadStart(str, str2, str3, str4, j);
                        }
                    });
                }

                @Override
                public final View getView() {
                    return webView2;
                }

                @Override
                public final void executeScript(String script) {
                    // No result receiver is attached; results are only forwarded when one is set.
                    final android.webkit.ValueCallback<String> resultCallback = null;
                    webView2.evaluateJavascript(script, new ValueCallback<String>() {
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
                    webView2.onPause();
                }

                @Override
                public final void onResume() {
                    webView2.onResume();
                }

                @Override
                public final IPageMonitor.ICopyBackForwardList copyBackForwardList() {
                    if (this.backForwardList == null) {
                        this.backForwardList = new IPageMonitor.ICopyBackForwardList() {
                            @Override
                            public final String getCurrentItemUrl() {
                                com.tencent.smtt.sdk.WebBackForwardList copyBackForwardList = webView2.copyBackForwardList();
                                if (copyBackForwardList != null && copyBackForwardList.getCurrentItem() != null) {
                                    return copyBackForwardList.getCurrentItem().getUrl();
                                }
                                return null;
                            }

                            @Override
                            public final int getCurrentIndex() {
                                com.tencent.smtt.sdk.WebBackForwardList copyBackForwardList = webView2.copyBackForwardList();
                                if (copyBackForwardList != null && copyBackForwardList.getCurrentItem() != null) {
                                    return copyBackForwardList.getCurrentIndex();
                                }
                                return 0;
                            }

                            @Override
                            public final int getSize() {
                                com.tencent.smtt.sdk.WebBackForwardList copyBackForwardList = webView2.copyBackForwardList();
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
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
