package com.ximalaya.ting.android.adsdk.hybridview;

import android.view.View;
import android.webkit.DownloadListener;

import com.ximalaya.ting.android.adsdk.bridge.importsdk.IPageMonitor;

public interface WebViewWrapper {

    /**
     * 销毁WebView
     */
    void destroy();

    /**
     * 设置WebView downloadListener
     * @param listener {@link DownloadListener}
     */
    void setDownloadListener(DownloadListener listener);

    /**
     * 设置WebView client
     */
    void setWebViewClient(Object client);

    void setWebChromeClient(Object client);

    /**
     * 设置WebView Js Object
     */
    void addJavascriptInterface(Object javaInterface, String variableName);

    /**
     * 加载URL
     * @param url 支持本地和远程
     */
    void loadUrl(String url);

    /**
     * 判断指定的条数是否可以回退或前进
     * @param steps 步数
     */
    boolean canGoBackOrForward(int steps);

    /** 回退一步 */
    void goBack();

    /**
     * 移除引用了指定的WebView Js Object
     */
    void removeJavascriptInterface(String variableName);

    /**
     * 回退或前进到指定的步数
     */
    void goBackOrForward(int steps);

    /** 重新加载 */
    void reload();

    void executeScript(String script);

    /**
     * 判断是否还可以回退
     */
    boolean canGoBack();

    /** 停止加载 */
    void stopLoading();

    /**
     * 判断是否可以前进
     */
    boolean canGoForward();

    /** 前进 */
    void goForward();

    String getTitle();

    String getOriginalUrl();

    int getProgress();

    String getUrl();

    /**
     * 拿到原生的WebView对象
     */
    View getView();

    void onPause();

    void onResume();

    /**
     * 历史记录
     * @return {@link IPageMonitor.ICopyBackForwardList}
     */
    IPageMonitor.ICopyBackForwardList copyBackForwardList();
}
